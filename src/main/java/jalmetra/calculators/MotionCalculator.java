/*
 * Moves the particles of one motion system through time, one step per nextStep call. calculate
 * runs the steps in a background task until the end time, until the task's advance call returns
 * false, or until pause is called; step runs a single step. Both calculate and a step with start
 * set first call initialize, which adds the particles of the emitting systems to the motion
 * system. Each step updates velocities, either from the gravity fields of the project's systems or
 * from the emitting system's own velocity, and moves the positions. It then emits new particles,
 * solves collisions, applies each particle's actions and advances time, animation, autosave and
 * rendering. setSystem must be called first, since the motion system is used without a null check.
 */
package jalmetra.calculators;

import iras.misc.IrasTimer;
import iras.misc.Range;
import iras.modifiers.ParticleModifierList;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.units.SI;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.commands.system.DistributeCommand;

import talriro.commands.RenderCommand;
import talriro.commands.SaveProjectCommand;

import jalmetra.actions.ActionList;
import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

import dramedex.Animator;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.AnimationParameters;
import telnoro.project.parameters.MotionParameters;

import dorroria.modifiers.GFieldModifier;

public class MotionCalculator {

	/**
	 * Frame last applied by animate. A run sets it to -1, so animate treats the first frame it
	 * sees as new unless the animator reports -1.
	 */
	private int currentFrame = 0;
	/**
	 * Test mass of every particle. getForce multiplies by it and calculate divides by it, so it
	 * drops out of the velocity change.
	 */
	private double mass = 1e+20;

	/**
	 * Receives every moving particle, and setSystem shares it with the collision calculator.
	 */
	private MotionSystem mSystem;

	private CollisionCalculator collisionCalculator = new CollisionCalculator();

	/**
	 * Parameters of the current run, taken from the project by initialize. nextStep works on the
	 * parameters passed to it instead.
	 */
	private MotionParameters param	= null;
	/**
	 * Set by pause and read by the run loop, which stops on its next pass. It is cleared when a
	 * run initializes.
	 */
	private transient boolean paused  = false;

	/**
	 * Both commands are created once and reused for every autosave and render in nextStep.
	 */
	private SaveProjectCommand saveCommand = new SaveProjectCommand();
	private RenderCommand 	   renderCommand = new RenderCommand();

	//==================================================================
	/**
	* Constructs a motion calculator
	*/
	//------------------------------------------------------------------
	public MotionCalculator() {}

	//==================================================================
	/**
	* @param system
	*/
	//------------------------------------------------------------------
	public void setSystem(MotionSystem system) {
		// The collision calculator gets the same system, so collisions act on the particles this
		// class moves.
		this.mSystem = system;
		collisionCalculator.setSystem(system);
	}

	//==================================================================
	/**
	* Run the motion simulation as a background task
	*/
	//------------------------------------------------------------------
	public void calculate() {

		class CalculateTask extends Task {
			public void task() {
				initialize();

				// Step count for the task's progress, e.g. end time 10 with dt 0.1 gives 100. The
				// current step starts from the present time, so a run that goes on from a later
				// time shows its progress from there.
				double steps = (param.getEndTime()/param.getDt());
				currentFrame = -1;
				setName("Running simulation");
				setSteps((int) steps);
				setCurrent((int) (param.getTime()/param.getDt()));

				IrasTimer.instance().start("motion","Motion Calculation");

				// The loop's own t only bounds the number of passes; nextStep moves the
				// parameters' time forward by dt on each pass.
				for (double t = param.getTime(); t <= param.getEndTime(); t += param.getDt()) {
					if (!advance(1))
						break;
					if (paused)
						break;

					nextStep(param);
				}

				IrasTimer.instance().stop("motion");

				System.out.println(IrasTimer.instance().getDisplayString("motion"));
				System.out.println("Total particles in simulation: " + mSystem.size());
			}
		}

		TaskManager.run(new CalculateTask());

		paused = false;
	}

	//==================================================================
	/**
	* Run one step as a background task, so it comes after the reset of the system queued before
	* it. A step from the start first takes in the particles of the emitting systems, as a run does.
	*/
	//------------------------------------------------------------------
	public void step(final boolean start) {

		class StepTask extends Task {
			public void task() {
				setName("Running simulation");
				if (start)
					initialize();
				// Uses the project's current motion parameters, so a step without start works even
				// before any run has set param.
				nextStep(Project.instance().getParameters().motionParameters);
			}
		}

		TaskManager.run(new StepTask());
	}

	//==================================================================
	/**
	* Initialize the simulation (re-generate the system)
	*/
	//------------------------------------------------------------------
	private void initialize() {
		paused = false;

		collisionCalculator.initialize();

		param = Project.instance().getParameters().motionParameters;

		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();

		for (int i = 0; i < systems.size(); i++) {
			ShapeParticleSystem system = systems.get(i);

			// The motion system itself may be in the project's list. It is skipped so that its own
			// particles are not copied into it again.
			if (system != mSystem)
				initialize(system);
		}
	}

	//==================================================================
	/**
	* @param time
	* @return true if the frame has changed
	*/
	//------------------------------------------------------------------
	private boolean animate(double time) {
		// Parameters are applied only when the frame number changes, so several steps within one
		// frame apply them once.
		int newFrame = Animator.instance().getFrame(time);

		if (newFrame == currentFrame)
			return false;

		currentFrame = newFrame;

		AnimationParameters aParam = Project.instance().getParameters().animationParameters;
		Animator.instance().animate(aParam.getParams(),currentFrame);

		return true;
	}

	//==================================================================
	/**
	* @param param
	*/
	//------------------------------------------------------------------
	public void nextStep(MotionParameters param) {

		// t is the time before the step. Collisions and animation use it, while the parameters
		// move on to t + dt.
		double t  = param.getTime();
		double dt = param.getDt();

		// Calculate the particles
		calculate(dt);

		// Generate new particles
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		// New particles are added after the move, so they keep their starting position for this
		// step and begin to move on the next.
		for (int i = 0; i < systems.size(); i++) {
			ShapeParticleSystem system = systems.get(i);

			if (isGenerate(system))
				generate(system);
		}

		// Solve collisions
		if (param.isCollisions())
			collisionCalculator.calculate(t);

		// Do the actions
		doActions();

		// Update the parameters
		param.setTime(t + dt);
		// After the update, the autosave and render checks below use the updated frame. They run
		// only for intervals above zero, which also keeps the modulo from dividing by zero; an
		// interval of 10 fires at frames 0, 10, 20 and so on.
		param.update();

		// Update the animation
		if (param.isAnimate())
			animate(t);

		// Autosave
		if (param.getAutoSave() > 0)
			if (param.getCurrentFrame()%param.getAutoSave() == 0)
				saveCommand.execute();

		// Render
		if (param.getRender() > 0)
			if (param.getCurrentFrame()%param.getRender() == 0)
				renderCommand.execute();
	}

	//==================================================================
	/**
	* @param dt
	*/
	//------------------------------------------------------------------
	private void calculate(double dt) {
		// Calculate
		for (int i = 0; i < mSystem.size(); i++)
			calculate(i,dt);

		// Rebuild
		mSystem.rebuild();
	}

	//==================================================================
	/**
	* @param index
	* @param dt
	*/
	//------------------------------------------------------------------
	private void calculate(int index, double dt) {

		// Particles that are not MotionParticles are neither accelerated nor moved.
		ShapeParticle oParticle = mSystem.getOriginalParticle(index);

		if (!(oParticle instanceof MotionParticle))
			return;

		MotionParticle mParticle    = (MotionParticle) oParticle;
		MotionModifier modifier     = mParticle.getMotionModifier();

		Point3d wPos = mParticle.getPosition();
		// Positions are worked on in meters and turned back into world units at the end.
		Point3d mPos = ShapeUnits.worldToMeters(wPos.x,wPos.y,wPos.z);
		Vector3d vel = mParticle.getVelocity();

		if (modifier.isUseGravity()) {

			Vector3d force = getForce(mPos);

			// With test mass m the step adds dt/m times G*M*m/(d²+ε)/d times the offset, so m
			// cancels. The result is dt*G*M*dx/(d*(d²+ε)), then divided by 1000.
			double dtom = dt/mass;

			// velocity (m/s)
			vel.x += dtom*force.x/1000.0;
			vel.y += dtom*force.y/1000.0;
			vel.z += dtom*force.z/1000.0;
		}

		// Use velocity
		if (modifier.isUseVelocity()) {
			// Bewaren oude position, set nieuwe velocity
			ShapeParticle particle = new ShapeParticle();

			// Let op die Transform is voor ONDER systeem
			Point3d sPos = new Point3d(wPos);
			// The inverse of the emitting system's transform takes the world position into that
			// system's local frame, where getParticle evaluates its velocity.
			Transform3D transform = new Transform3D(mParticle.getOriginalSystem().getTransform());
			transform.invert();
			transform.transform(sPos);

			// Seeding the scratch particle with the current velocity (in the local frame) keeps
			// the gravity change if getParticle does not set a velocity.
			Vector3d sVel = new Vector3d(vel);
			transform.transform(sVel);
			particle.setVelocity(sVel.x, sVel.y, sVel.z);

			particle.setPosition(sPos.x,sPos.y,sPos.z);
			mParticle.getOriginalSystem().getParticle(particle);
			// The velocity is copied out of the scratch particle and turned back to world by the
			// system's transform.
			vel = new Vector3d(particle.getVelocity());
			// Back from the local frame to world, as in generate and initialize.
			mParticle.getOriginalSystem().getTransform().transform(vel);
		}

		// Position advances by velocity times dt times 1000; e.g. a velocity of 2 with dt 0.5
		// moves 1000 meters.
		mPos.x += vel.x*dt*1000;
		mPos.y += vel.y*dt*1000;
		mPos.z += vel.z*dt*1000;

		wPos = ShapeUnits.metersToWorld(mPos.x,mPos.y,mPos.z);

		oParticle.setPosition(wPos.x,wPos.y,wPos.z);
	}

	//==================================================================
	/**
	* Apply the actions of each particle and remove the flagged ones
	*/
	//------------------------------------------------------------------
	private void doActions() {

		// size() is read on every pass because removals shrink the system.
		for (int i = 0; i < mSystem.size(); i++) {
			MotionParticle p = (MotionParticle) mSystem.getOriginalParticle(i);

			MotionModifier modifier =  p.getMotionModifier();
			ActionList actions 		= modifier.getActions();

			actions.apply(p);

			// A flag of 1 marks a particle for removal. i is stepped back so the particle that
			// shifts into slot i is not skipped.
			if (p.getFlag() == 1)
				mSystem.removeParticle(i--);
		}
	}


	//==================================================================
	/**
	* @param system
	* @return true if it should be generated
	*/
	//------------------------------------------------------------------
	private boolean isGenerate(ShapeParticleSystem system) {

		MotionModifier modifier = getMotionModifier(system);

		if (modifier != null && modifier.isEnabled()) {

			MotionParameters param = Project.instance().getParameters().motionParameters;

			// Emits only inside the modifier's start-to-end window, both ends included.
			if (modifier.getStartTime() <= param.getTime() && param.getTime() <= modifier.getEndTime()) {
				double timePast = param.getTime() - modifier.getLastGeneration();

				// A last generation below zero, as set by initialize, emits at once. Otherwise the
				// time since the last emission must exceed the modifier's dt: with dt 0.5 and a
				// last emission at 1.0, it emits at 1.6 but not at 1.5. The time is recorded here,
				// so each true result starts a new interval.
				if (modifier.getLastGeneration() < 0 || timePast > modifier.getDt()) {
					modifier.setLastGeneration(param.getTime());

					return true;
				}
			} else
				return false;
		} else
			return false;

		return false;
	}

	//==================================================================
	/**
	* @param mPos
	* @return the gravitational force at the position
	*/
	//------------------------------------------------------------------
	private Vector3d getForce(Point3d mPos) {
		Vector3d force = new Vector3d();
		Range mRange = new Range(Project.instance().getParameters().imageParam.getRange());
		ShapeUnits.worldToMeters(mRange);

		// One percent of the image range's width in meters is added to every squared distance, so
		// the force stays finite near a source; with a width of 100, the denominator at distance 1
		// is 2 instead of 1.
		double epsilon = 0.01*mRange.getWidth();

		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();

		for (int i = 0; i < systems.size(); i++) {
			ShapeParticleSystem system = systems.get(i);

			GFieldModifier modifier = (GFieldModifier) system.getFieldModifierList().getModifier(GFieldModifier.class);

			if (modifier != null && modifier.isEnabled()) {
				double sourceMass = modifier.getMass();

				// Each system with an enabled G-field modifier pulls toward its own origin, found
				// by transforming (0,0,0) to world and then to meters. Systems without such a
				// modifier add nothing.
				Point3d sPos = new Point3d(0.0,0.0,0.0);

				system.getTransform().transform(sPos);

				sPos = ShapeUnits.worldToMeters(sPos.x,sPos.y,sPos.z);

				double dx = sPos.x - mPos.x;
				double dy = sPos.y - mPos.y;
				double dz = sPos.z - mPos.z;

				double dist2 = (dx*dx+dy*dy+dz*dz);
				// A particle exactly at a source gets no pull from it, which avoids dividing by a
				// zero distance.
				if (dist2 != 0) {
					double dist  = Math.sqrt(dist2);
					double magnitude = SI.G*sourceMass*mass/(dist2+epsilon);
					// Dividing the magnitude by the distance scales the offset (dx, dy, dz) into a
					// vector of that magnitude pointing at the source.
					double fod = magnitude/dist;

					force.x += fod*dx;
					force.y += fod*dy;
					force.z += fod*dz;
				}
			}
		}

		return force;
	}

	//==================================================================
	/**
	* @param system
	* @return the motion modifier of the system, or null
	*/
	//------------------------------------------------------------------
	public static MotionModifier getMotionModifier(ShapeParticleSystem system) {
		ParticleModifierList pList = system.getParticleModifierList();
		// Callers treat a null result as a system that takes no part in the motion.
		MotionModifier modifier = (MotionModifier) pList.getModifier(MotionModifier.class);

		return modifier;
	}

	//==================================================================
	/**
	* @param system
	*/
	//------------------------------------------------------------------
	private void generate(ShapeParticleSystem system) {

		MotionModifier modifier = getMotionModifier(system);

		// Disabled or hidden systems emit nothing.
		if (modifier != null && modifier.isEnabled() && system.getParameters().isVisible()) {

			DistributeCommand command = new DistributeCommand();
			command.setSystem(system);

			// The distribute command supplies the positions of the requested number of new
			// particles; a null or empty result ends the call.
			ArrayList<ShapeParticle> particles = command.getParticles(modifier.getNumParticles());

			if (particles == null || particles.isEmpty())
				return;

			int count = 0;

			for (int i = 0; i < particles.size(); i++) {
				ShapeParticle dParticle = particles.get(i);
				Point3d pos = dParticle.getPosition();
				dParticle.dispose();

				MotionParticle particle = new MotionParticle();
				particle.setOriginalSystem(system);
				particle.setPosition(pos.x,pos.y,pos.z);
				// getParticle sees the position in the system's local frame. Velocity and position
				// are then moved to world by the same transform.
				system.getParticle(particle);

				Color3f c = new Color3f(system.getParameters().getColor());

				particle.setColor(c.x,c.y,c.z);

				Vector3d vel = particle.getVelocity();
				system.getTransform().transform(vel);
				particle.setVelocity(vel.x,vel.y,vel.z);

				system.getTransform().transform(pos);
				particle.setPosition(pos.x,pos.y,pos.z);

				// Ids count from 0 within each emission, so particles from different emissions
				// share ids.
				particle.setIds(new double[] {count++});

				mSystem.addParticle(particle);
			}

		} else
			return;
	}

	//==================================================================
	/**
	* @param system
	*/
	//------------------------------------------------------------------
	private void initialize(ShapeParticleSystem system) {
		MotionModifier modifier = getMotionModifier(system);

		if (modifier != null && modifier.isEnabled() && system.getParameters().isVisible()) {

			// -1 makes isGenerate emit on the first step inside the modifier's time window.
			modifier.setLastGeneration(-1);

			for (int i = 0; i < system.size(); i++) {
				ShapeParticle oParticle = system.getOriginalParticle(i);

				MotionParticle particle = new MotionParticle();
				// Ids here start at 1 and follow the particle's index in the emitting system.
				particle.setIds(new double[] { i + 1 });
				// The position is copied, so transforming it leaves the emitting system's particle
				// unchanged.
				Point3d pos = new Point3d(oParticle.getPosition());
				particle.setOriginalSystem(system);
				particle.setPosition(pos.x,pos.y,pos.z);
				system.getParticle(particle);

				Color3f c = new Color3f(system.getParameters().getColor());

				Vector3d vel = new Vector3d(particle.getVelocity());
				system.getTransform().transform(vel);
				particle.setVelocity(vel.x,vel.y,vel.z);

				system.getTransform().transform(pos);
				particle.setPosition(pos.x,pos.y,pos.z);

				particle.setColor(c.x,c.y,c.z);

				mSystem.addParticle(particle);
			}
		}
	}

	//==================================================================
	/**
	* Pause the running simulation
	*/
	//------------------------------------------------------------------
	public void pause() {
		// Only a running calculate loop reads the flag, and it stops on its next pass; step does
		// not check it.
		paused = true;
	}
}
