/*
 * Samples a magnetic field onto the grid. HDF inputs fall back to the base per-sample import.
 * Otherwise, when the system has field modifiers, every cell is created and its position is mapped
 * into the system's local frame by the inverse transform. The modifiers are applied there, and the
 * point is mapped back. Its vector is then passed through the forward transform, which for a
 * Vector3d applies only the rotation and scale part.
 */
package dorroria.grid;

import iras.threads.Task;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.inputs.HDFInput;
import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticleSystem;

import dorroria.modifiers.FieldModifierList;

public class BFieldGrid extends FieldGrid {
	
	public BFieldGrid(int size, Point3d min, Point3d max) throws Exception {
		super(size, min, max);
	}
	
	@Override
	public void importGridPoints(ShapeParticleSystem system, Task task) {
		if(system.getShapeParameters().getInput() instanceof HDFInput) {
			super.importGridPoints(system, task);
			return;
		}
		FieldModifierList mList = system.getFieldModifierList();
		// An empty modifier list leaves the grid untouched rather than cleared.
		if(mList.size() <= 0) return;
		Transform3D transform = system.getTransform();
		Transform3D iTransform = new Transform3D(transform);
		iTransform.invert();
		
		Point3d origin = new Point3d(0,0,0);
		// The system's local origin expressed in world coordinates, handed to the modifiers as
		// their reference point.
		transform.transform(origin);
		mList.setOrigin(origin);
		for(int x=0; x<size; x++) {
			for(int y=0; y<size; y++) {	
				for(int z=0; z<size; z++) {
					FieldPoint p = create(x,y,z);
					iTransform.transform(p);
					mList.apply(p, this);
					transform.transform(p);
					Vector3d vec = p.getVector();
					transform.transform(vec);
					p.setVector(vec);
				}				
			}
		}
	}
	
	@Override
	protected Vector3d getVector(VolumePoint p) {
		return p.getBField();
	}

}
