/*
 * Adaptive grid of motion particles, filled from a motion system by a task run through the task
 * manager. set queues a task that adds each particle of the system and then blocks until the
 * manager's wait returns. A particle is kept when the box around it, sized by its own radius,
 * intersects the grid's range. Children built by newChild are of this same class, so that rule
 * holds at every level.
 */
package jalmetra.grid;

import iras.misc.Range;
import iras.particlesystem.grid.AdaptiveGrid;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

public class MotionRenderGrid extends AdaptiveGrid<MotionParticle> {

	private static final long serialVersionUID = 1L;
	
	public MotionRenderGrid(Point3d min, Point3d max, int maxCapacity) {
		super(min, max, maxCapacity);
	}
	
	private MotionRenderGrid(Point3d min, Point3d max, int maxCapacity,
                             AdaptiveGrid parent) {
		super(min, max, maxCapacity, parent);
	}
	
	public void set(MotionSystem system) {
		class SetTask extends Task {
			public void task() {
				setName("Building Render Grid");
				setSteps(system.size());
				
				// The loop ends as soon as advance(1) returns false, which can leave the grid only
				// partly filled.
				for(int i = 0; i < system.size() && advance(1); i++) {
					MotionParticle mP = (MotionParticle) system.getOriginalParticle(i);
					MotionRenderGrid.this.add(mP);
				}
				System.out.println("Grid Depth: " + MotionRenderGrid.this.getDepth());
			}
		}
		TaskManager.run(new SetTask());
		TaskManager.instance().waitForTask();
	}
	
	@Override
	protected boolean shouldInclude(MotionParticle particle) {
		Point3d pos = particle.getPosition();
		double r = particle.getRadius();
		Point3d min = new Point3d(pos.x - r, pos.y - r, pos.z - r);
		Point3d max = new Point3d(pos.x + r, pos.y + r, pos.z + r);
		Range particleRange = new Range(min, max);
		
		if (particleRange.intersects(range)) {
			return true;
		}
		
		return false;
	}
	
	protected ArrayList<MotionParticle> get(Point3d pos, double radius) {
		// Stays null when nothing matches, so callers get null rather than an empty list.
		ArrayList<MotionParticle> list = null;
		for(int i = 0; i < getParticles().size(); i++) {
			MotionParticle particle = getParticles().get(i);
			// A particle matches when pos lies strictly inside the sphere of that particle's own
			// radius.
			if (particle.getPosition().distanceSquared(pos) < particle.getRadius() * particle.getRadius()) {
				if (list == null) {
					list = new ArrayList<MotionParticle>();
				}
				list.add(particle);
			}
		}
		
		return list;
	}
	
	protected AdaptiveGrid newChild(Point3d min, Point3d max, int capacity) {
		return new MotionRenderGrid(min, max, capacity, this);
	}

	@Override
	protected MotionParticle newParticle() {
		return new MotionParticle();
	}

}
