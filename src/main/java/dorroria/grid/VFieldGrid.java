/*
 * Velocity field grid. In all-space mode, every cell is filled by asking the system for its
 * particle at that cell's position in the system's local frame. Otherwise it falls back to the
 * base per-sample import of velocities.
 */
package dorroria.grid;

import iras.threads.Task;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public class VFieldGrid extends FieldGrid {
	
	public VFieldGrid(int size, Point3d min, Point3d max) throws Exception {
		super(size, min, max);
	}
	
	@Override
	protected Vector3d getVector(VolumePoint p) {
		Vector3d v = new Vector3d(p.getVelocity());
		return v;
	}
	
	@Override
	public void importGridPoints(ShapeParticleSystem system, Task task) {		
		
		if(!system.getFieldParameters().isAllSpace()) {
			super.importGridPoints(system,task);
			return;
		}

		Transform3D transform = system.getTransform();
		Transform3D iTransform = new Transform3D(transform);
		iTransform.invert();
		
		// One particle object is reused for every cell; only its position is reset before each
		// query.
		ShapeParticle particle = new ShapeParticle();
		for(int x=0; x<size; x++) {
			for(int y=0; y<size; y++) {
				for(int z=0; z<size; z++) {
					FieldPoint p = create(x, y, z);
					Point3d pos = new Point3d(p);
					// Copies the position first so the cell point itself is not moved by the
					// inverse transform.
					iTransform.transform(pos);
					particle.setPosition(pos.x, pos.y, pos.z);					
					system.getParticle(particle);
					p.setVector(particle.getVelocity());					
				}
			}
		}
	}

}
