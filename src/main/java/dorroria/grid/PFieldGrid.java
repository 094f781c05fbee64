/*
 * Stores each sample's velocity, with its z part dropped, scaled by getN.
 */
package dorroria.grid;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

public class PFieldGrid extends FieldGrid {
	
	public PFieldGrid(int size, Point3d min, Point3d max) throws Exception {
		super(size, min, max);
	}
	

	@Override
	protected Vector3d getVector(VolumePoint p) {
		Vector3d vec = new Vector3d(p.getVelocity());
		vec.z = 0;
		vec.scale(p.getN());
		return vec;
	}

}
