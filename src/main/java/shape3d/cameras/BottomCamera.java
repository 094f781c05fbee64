/*
 * Camera named Bottom. Each reset restores base defaults, then sets rotation (90, 0, 0).
 */
package shape3d.cameras;

public class BottomCamera extends Shape3DCamera {
	public BottomCamera() {
		reset();
	}
	
	@Override
	public final void reset() {
		name = "Bottom";
		super.reset();
		
		setRotation(90.0, 0.0, 0.0);
	}
}
