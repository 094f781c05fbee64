/*
 * Holds motion settings: particle radius and its random spread, collision radius, velocity and
 * gravity switches, time step, particle count, a start and end time, collision duration, mass,
 * last generation time and an action list. It is a particle modifier whose apply does nothing
 * here. Other code reads its values through the getters, and createPanel builds an editing panel
 * bound to this instance.
 */
package jalmetra.modifiers;

import iras.misc.IrasRandom;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.swing.JPanel;

import jalmetra.actions.ActionList;
import jalmetra.components.MotionModifierPanel;

public class MotionModifier extends ParticleModifier implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private double radius;
	/**
	 * Scale of the signed random offset that getRandomRadius adds to radius.
	 */
	private double dRadius;
	private double collisionRadius;
	private boolean useVelocity;
	private boolean useGravity;
	private int dt;
	private int numParticles;
	private double startTime;
	private double endTime;
	/**
	 * How long a collision lasts; MotionParticle.inCollision clears a collision older than this.
	 */
	private double duration;
	private ActionList actions;
	private double lastGeneration;
	private double mass;
	
	public MotionModifier() {
		initialize();
	}
	
	private void initialize() {
		radius = 1.0;
		dRadius = 1.0;
		collisionRadius = 1.0;
		useVelocity = true;
		useGravity = true;
		dt = 1;
		numParticles = 10;
		startTime = 0;
		// The huge end time leaves the window effectively open-ended by default.
		endTime = 1.0e100;
		duration = 0;
		actions = new ActionList();
		lastGeneration = 0;
		mass = 1.0e10;
		
		setTypeName("Motion");
	}
	
	public void dispose() {
		
	}
	
	@Override
	public void apply(Particle p) {

	}
	
	@Override
	public Object readResolve() throws ObjectStreamException {
		// A serialized stream written without the actions field leaves it null after reading, so
		// an empty ActionList is put in its place before this instance is returned.
		super.readResolve();
		if (getActions() == null) {
			actions = new ActionList();
		}
		return this;
	}
	
	public JPanel createPanel() {
		return new MotionModifierPanel(this);
	}
	
	public double getRadius() {
		return radius;
	}
	
	/**
	 * A new IrasRandom is built from seed on every call instead of being kept as state. For
	 * example, with radius 1.0, dRadius 0.5 and a draw of -0.4, the result is 0.8.
	 */
	public double getRandomRadius(int seed) {
		IrasRandom random = new IrasRandom(seed);
		return random.nextSignedDouble() * getdRadius() + radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public boolean isUseVelocity() {
		return useVelocity;
	}

	public void setUseVelocity(boolean useVelocity) {
		this.useVelocity = useVelocity;
	}

	public boolean isUseGravity() {
		return useGravity;
	}

	public void setUseGravity(boolean useGravity) {
		this.useGravity = useGravity;
	}

	public int getDt() {
		return dt;
	}

	public void setDt(int dt) {
		this.dt = dt;
	}

	public int getNumParticles() {
		return numParticles;
	}

	public void setNumParticles(int numParticles) {
		this.numParticles = numParticles;
	}

	public double getStartTime() {
		return startTime;
	}

	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}

	public double getEndTime() {
		return endTime;
	}

	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}

	public double getCollisionRadius() {
		return collisionRadius;
	}

	public void setCollisionRadius(double collisionRadius) {
		this.collisionRadius = collisionRadius;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public ActionList getActions() {
		return actions;
	}

	public double getLastGeneration() {
		return lastGeneration;
	}

	public void setLastGeneration(double lastGeneration) {
		this.lastGeneration = lastGeneration;
	}

	public double getMass() {
		return mass;
	}

	public void setMass(double mass) {
		this.mass = mass;
	}

	public double getdRadius() {
		return dRadius;
	}

	public void setdRadius(double dRadius) {
		this.dRadius = dRadius;
	}
	
}
