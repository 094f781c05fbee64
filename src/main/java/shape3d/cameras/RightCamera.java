/*
 * Camera named Right. Each reset restores base defaults, then sets rotation (0, 90, 0).
 */
package shape3d.cameras;

public class RightCamera extends Shape3DCamera {
	public RightCamera() {
		super();
		reset();
	}
	
	@Override
	public final void reset() {
		name = "Right";
		super.reset();
		
		setRotation(0.0, 90.0, 0.0);
	}
}
