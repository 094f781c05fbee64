/*
 * Free-form camera whose rotation is copied from the project on each reset and can then be orbited
 * by offsets.
 */
package shape3d.cameras;

import iras.misc.Calculator;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RotationParameters;

public class PerspectiveCamera extends Shape3DCamera implements RotationCamera {
	
	public PerspectiveCamera() {
		reset();
	}
	
	@Override
	public final void reset() {
		name = "Free-Form";
		super.reset();
		
		synch();
	}
	
	@Override
	public void orbit(Point3d offset) {
		Point3d angles = getRotation();
		// An offset with only z set rolls about z. Otherwise offset.y turns x and offset.x turns
		// y, and z is ignored. For example, offset (5, 2, 0) adds (2, 5, 0) to the angles.
		if (((offset.z != 0.0) && (offset.x == 0.0) && (offset.y == 0.0))) {
			angles.z += offset.z;
		} else {
			angles.x += offset.y;
			angles.y += offset.x;
		}
		setRotation(angles.x, angles.y, angles.z);
		refresh();
	}
	
	public void synch() {
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		RotationParameters rParam = Project.instance().getParameters().rotParam;
		
		setRotation(rParam.getWorldRotX(), rParam.getWorldRotY(), rParam.getWorldRotZ());
		
		Transform3D transform = Project.instance().getRotationTransform(0);
		Vector3d rot = Calculator.getEulerXYZ(transform);
		// Euler angles of rotation transform 0 are passed with y and z swapped, so rot.z becomes
		// the camera's y angle; this call sets the final rotation.
		setRotation(rot.x, rot.z, rot.y);
	}
}
