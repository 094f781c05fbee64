/*
 * Holds the particles assigned to one grid cell in a list that callers read directly through
 * getParticles; dispose just empties it.
 */
package shape_renderer.grid.particle;

import java.util.ArrayList;

import telnoro.project.data.ShapeParticle;

public class ParticleCell {
	private static final long serialVersionUID = 1L;

	private ArrayList<ShapeParticle> particles = new ArrayList<ShapeParticle>();
	
	public ParticleCell() {
		initialize();
	}

	private void initialize() {
	}

	public void dispose(){
		clear();
	}
	
	public void clear(){
		particles.clear();
	}
	
	/**
	 * Synchronized so that several threads can add to the same cell without corrupting the list.
	 */
	public synchronized void add(ShapeParticle particle){
		particles.add(particle);
	}
	
	public ArrayList<ShapeParticle> getParticles() {
		return particles;
	}
}
