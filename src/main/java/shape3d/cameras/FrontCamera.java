/*
 * Camera named Front. Each reset restores base defaults, then sets rotation (0, 0, 0).
 */
package shape3d.cameras;

public class FrontCamera extends Shape3DCamera {
	public FrontCamera() {
		reset();
	}
	
	@Override
	public final void reset() {
		name = "Front";
		super.reset();
		
		setRotation(0.0, 0.0, 0.0);
	}
}
