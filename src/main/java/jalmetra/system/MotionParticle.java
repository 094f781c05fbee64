/*
 * Particle that remembers the system it came from and reaches that system's motion modifier
 * through it, so its radius and collision duration follow that modifier. It also keeps a collision
 * timestamp and a status flag.
 */
package jalmetra.system;

import iras.particlesystem.Particle;

import jalmetra.calculators.MotionCalculator;
import jalmetra.modifiers.MotionModifier;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public class MotionParticle extends ShapeParticle {
	
	public static final int NONE_FLAG = 0;
	public static final int REMOVE_FLAG = 1;
	public static final int MODIFIED_FLAG = 2;
	
	private static final long serialVersionUID = 6768055329480579499L;
	
	private ShapeParticleSystem originalSystem;
	private double collisionTime;
	private int flag;
	
	public MotionParticle() {
		// A negative collision time means no collision, and inCollision treats any negative value
		// that way.
		collisionTime = -1.0;
		flag = NONE_FLAG;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		originalSystem = null;
	}
	
	public ShapeParticleSystem getOriginalSystem() {
		return originalSystem;
	}

	@Override
	public void add(Particle p) {
		super.add(p);
		// Merging another particle also takes that particle's original system, so p must be a
		// MotionParticle or the cast throws.
		setOriginalSystem(((MotionParticle) p).getOriginalSystem());
	}
	
	public void setOriginalSystem(ShapeParticleSystem originalSystem) {
		this.originalSystem = originalSystem;
	}
	
	public MotionModifier getMotionModifier() {
		MotionModifier modifier = MotionCalculator.getMotionModifier(originalSystem);
		return modifier;
	}
	
	public double getCollisionTime() {
		return collisionTime;
	}

	public void setCollisionTime(double collisionTime) {
		this.collisionTime = collisionTime;
	}
	
	public boolean inCollision(double time) {
		//Particle hasn't been in a collision so obviously it's not in one
		if (collisionTime < 0) {
			return false;
		}
		
		//Particle's collision has expired
		if (time - collisionTime > getMotionModifier().getDuration()) {
			// Expiry resets the timestamp, so this check changes state. With a collision at 5.0
			// and a duration of 2.0, time 7.0 still counts as in collision, while time 7.5 clears
			// it.
			collisionTime = -1.0;
			return false;
		}
		
		//Particle in collision
		return true;
	}
	
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public double getRadius() {
		// Seeds the modifier's random radius with the first id cast to int.
		return getMotionModifier().getRandomRadius((int) getIds()[0]);
	}
	
}
