/*
 * Camera named Back. Each reset restores base defaults, then sets rotation (0, 180, 0).
 */
package shape3d.cameras;

public class BackCamera extends Shape3DCamera {
	public BackCamera() {
		reset();
	}
	
	@Override
	public final void reset() {
		name = "Back";
		super.reset();
		
		setRotation(0.0, 180.0, 0.0);
	}
}
