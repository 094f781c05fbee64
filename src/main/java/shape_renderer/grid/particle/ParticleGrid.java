/*
 * Spatial index over a particle system, built on AdaptiveGrid. set runs a background task that
 * applies the system transform to each particle's position and adds the particle to the grid, then
 * waits on the task manager. shouldInclude tests whether a particle's cube of half-width equal to
 * its size overlaps this grid's range. get filters this cell's particles by their distance to a
 * point.
 */
package shape_renderer.grid.particle;

import iras.misc.Range;
import iras.particlesystem.grid.AdaptiveGrid;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public class ParticleGrid extends AdaptiveGrid<ShapeParticle> {
	private static final long serialVersionUID = 1L;

	public ParticleGrid(Point3d min, Point3d max, int maxCapacity) {
		super(min, max, maxCapacity); 
	}
	
	private ParticleGrid(Point3d min, Point3d max, int maxCapacity, AdaptiveGrid parent) {
		super(min, max, maxCapacity, parent);
	}
	
	public void set(final ShapeParticleSystem system){
		class SetTask extends Task{

			public void task() {
				// The loop works on a copy of the system transform.
				Transform3D transform = new Transform3D(system.getTransform());
				setName("Building Render Grid");
				setSteps(system.size());
				// advance(1) reports progress per particle; when it returns false the loop stops,
				// and the remaining particles are not added.
				for(int i = 0; i < system.size() && advance(1); i++){
					ShapeParticle mP = system.getParticle(i);
					transform.transform(mP.getPosition());
					ParticleGrid.this.add(mP);
				}
			}
			
		}
		TaskManager.run(new SetTask());
		// Waits on the task manager after starting the task, before set returns.
		TaskManager.instance().waitForTask();
	}

	@Override
	protected boolean shouldInclude(ShapeParticle particle) {
		Point3d pos = particle.getPosition();
		
		// The particle's size acts as a radius: a particle at (1,1,1) with size 0.5 spans the box
		// from (0.5,0.5,0.5) to (1.5,1.5,1.5).
		double r = particle.getSize();
		Point3d min = new Point3d(pos.x - r, pos.y - r, pos.z - r);
		Point3d max = new Point3d(pos.x + r, pos.y + r, pos.z + r);
		
		Range particleRange = new Range(min, max);
		
		if(particleRange.intersects(range))
			return true;
		return false;
	}
	
	/**
	 * The radius for each match comes from the particle's own size. The method returns null rather
	 * than an empty list when nothing matches.
	 */
	protected ArrayList<ShapeParticle> get(Point3d pos, double r2){
		ArrayList<ShapeParticle> list = null;
		for(int i = 0; i < getParticles().size(); i++){
			ShapeParticle particle = getParticles().get(i);
			
			double r = particle.getSize();
			// The size is squared so it can be compared with distanceSquared without a square
			// root. Size 2 gives 4, so a particle 1.9 away matches (3.61 is less than 4) and one
			// exactly 2 away does not.
			r *= r;
			if(particle.getPosition().distanceSquared(pos) < r){
				if(list == null)
					list = new ArrayList<ShapeParticle>();
				list.add(particle);
			}
		}
		return list;
	}

	/**
	 * Children are ParticleGrids linked to this grid as parent, so subdivided cells keep the same
	 * inclusion and lookup rules.
	 */
	protected AdaptiveGrid newChild(Point3d min, Point3d max, int capacity) {
		return new ParticleGrid(min, max, capacity, this);
	}

	@Override
	protected ShapeParticle newParticle() {
		return new ShapeParticle();
	}
}
