/*
 * Lazily created single instance that finds or creates the project particle system named "Motion"
 * and drives the motion calculator over it. calculate reads the motion parameters and resets the
 * animator when animation is on. At frame 0 it also resets the system, then hands the system to
 * the calculator for either a full run or one step. getMaxParticleRadius scans every project
 * system for the largest enabled, visible motion modifier reach; MotionInput stores this value on
 * reset.
 */
package jalmetra;

import java.util.ArrayList;

import shape3d.commands.AddSystemCommand;
import shape3d.helpers.SphereHelper;

import jalmetra.calculators.MotionCalculator;
import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionSystem;

import dramedex.Animator;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.MotionParameters;

public class MotionManager {

    private static final long serialVersionUID = 1L;

    private static MotionManager ref = null;
    private MotionCalculator motionCalculator = new MotionCalculator();
    private MotionSystem system = null;

    private MotionManager() {
    }

    //--------------------------------------------------------------------------
    // GETTERS AND SETTERS
    /** Singleton reference to the top instance. */
    public static MotionManager instance() {
        // Created on the first call; every later call returns the same object.
        if (ref == null) {
            ref = new MotionManager();
        }
        return ref;
    }

    //--------------------------------------------------------------------------
    //PUBLIC METHODS
    public void initialize() {
        this.system = getSystem();
    }

    public void reset() {
        // The system is fetched again before the reset, so the reset acts on the one currently in
        // the project and creates it if it is absent.
        system = getSystem();
        system.reset();
    }

    public void dispose()
    {
    }

    public void calculate(boolean singleStep) {
        MotionParameters param = Project.instance().getParameters().motionParameters;
        boolean animate = param.isAnimateEnabled();
        if (animate)
            Animator.instance().reset();
        // True only at frame 0; at that frame the system is reset, and the flag is also passed to
        // step.
        boolean start = param.getCurrentFrame() == 0;
        if (start)
            reset();
        // Runs on every path, so the calculator always receives the current system even when no
        // reset happened.
        initialize();
        motionCalculator.setSystem(system);
        if (!singleStep)
            motionCalculator.calculate();
        else
            motionCalculator.step(start);
    }

    private MotionSystem getSystem() {
        /* Check if a particle system with the name 'Motion' exists. */
        MotionSystem mSystem = (MotionSystem) Project.instance().getData().getParticleSystem("Motion");

        /* If the system does not exist it will be created. */
        if (mSystem == null) {
            // A new system gets a MotionInput and a sphere helper and is added through a command
            // so it joins the project data; the name "Motion" lets later lookups find it.
            mSystem = new MotionSystem();
            mSystem.setName("Motion");
            mSystem.getShapeParameters().setInput(new MotionInput());
            mSystem.setHelper(new SphereHelper());
            AddSystemCommand command = new AddSystemCommand();
            command.setSystem(mSystem);
            command.execute();
        }
        return mSystem;
    }

    public void pause()
    {
        motionCalculator.pause();
    }

    public double getMaxParticleRadius() {
        double maxR = 0;

        ShapeParticleSystem system;
        MotionModifier modifier;
        double r;

        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();

        for (int i = 0; i < systems.size(); i++) {
            system = systems.get(i);
            modifier = MotionCalculator.getMotionModifier(system);

            // Systems without a modifier, with a disabled modifier, or hidden are ignored; with
            // none left the result is 0.
            if (modifier != null && modifier.isEnabled() && system.getParameters().isVisible()) {
                // The reach is radius plus dRadius, e.g. 1.5 + 0.5 = 2.0.
                r = modifier.getRadius() + modifier.getdRadius();
                maxR = Math.max(r, maxR);
            }
        }
        return maxR;
    }
}
