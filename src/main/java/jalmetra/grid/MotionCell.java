/*
 * Holds the particles that overlap one grid cell and tracks whether all of them came from a single
 * particle system.
 */
package jalmetra.grid;

import iras.particlesystem.ParticleSystem;

import java.util.ArrayList;

import jalmetra.system.MotionParticle;

public class MotionCell {
	
	private static final long serialVersionUID = 1L;
	
	private ArrayList<MotionParticle> particles;
	private ParticleSystem commonSystem;
	
	public MotionCell() {
		initialize();
	}
	
	private void initialize() {
		particles = new ArrayList<MotionParticle>();
		commonSystem = null;
	}
	
	public void dispose() {
		clear();
	}
	
	public void clear() {
		particles.clear();
	}
	
	/**
	 * The first particle added to an empty cell sets the common system. Any later particle from
	 * another system sets it to null, and it stays null until the cell is emptied.
	 */
	public synchronized void add(MotionParticle particle) {
		if (particles.isEmpty()) {
			commonSystem = particle.getOriginalSystem();
		}
		particles.add(particle);
		
		if (particle.getOriginalSystem() != commonSystem) {
			commonSystem = null;
		}
	}
	
	public ArrayList<MotionParticle> getParticles() {
		return particles;
	}
	
	public ParticleSystem getCommonSystem() {
		return commonSystem;
	}
	
}
