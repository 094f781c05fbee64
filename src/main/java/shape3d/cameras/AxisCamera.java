/*
 * Camera named Axis, with scene antialiasing on, whose view transform is a pure rotation copied
 * from another transform. It is paired with a CameraAxis for display.
 */
package shape3d.cameras;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

public class AxisCamera extends Shape3DCamera {
	private CameraAxis axis = new CameraAxis();
	private Transform3D transform = new Transform3D();
	
	public AxisCamera() {
		getView().setSceneAntialiasingEnable(true);
		reset();
	}
	
	@Override
	public final void reset() {
		name = "Axis";
		super.reset();
	}
	
	@Override
	public Transform3D getTransform() {
		// A call made before field initializers run, such as one during the superclass
		// constructor, would see null here.
		if (transform == null) {
			transform = new Transform3D();
		}
		
		return transform;
	}
	
	@Override
	public Transform3D calcTransform() {
		return transform;
	}
	
	public void setTransform(Transform3D t) {
		if (transform == null) {
			return;
		}
		// Keeps only the rotation part of t, so the axis view turns with t but stays at the
		// origin.
		transform.set(t);
		transform.setTranslation(new Vector3d(0.0, 0.0, 0.0));
		refresh();
	}
	
	public CameraAxis getAxis() {
		return axis;
	}
}
