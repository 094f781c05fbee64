/*
 * Camera named Left. Each reset restores base defaults, then sets rotation (0, -90, 0).
 */
package shape3d.cameras;

public class LeftCamera extends Shape3DCamera {
	public LeftCamera() {
		reset();
	}
	
	@Override
	public final void reset() {
		name = "Left";
		super.reset();
		
		setRotation(0.0, -90.0, 0.0);
	}
}
