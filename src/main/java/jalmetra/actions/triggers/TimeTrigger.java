package jalmetra.actions.triggers;

import javax.swing.JPanel;

import jalmetra.system.MotionParticle;

import telnoro.project.Project;

/**
 * A time trigger trips when the simulation time step reaches the set time.
 */
@SuppressWarnings("warning")
public class TimeTrigger extends ActionTrigger
{
    private static final long serialVersionUID = 1L;
    /**
     * With the default of 0.0, the trigger trips in whichever step's window contains 0.
     */
    private double time = 0.0;

    /**
     * Default Constructor.
     */
    public TimeTrigger()
    {
        super();
    }

    /*
     * (non-Javadoc)
     * @see jalmetra.actions.triggers.ActionTrigger#getName()
     */
    @Override
    public String getName()
    {
        return "Time";
    }

    /*
     * (non-Javadoc)
     * @see jalmetra.actions.triggers.ActionTrigger#isTripped(jalmetra.system.MotionParticle)
     */
    @Override
    public boolean isTripped(MotionParticle p)
    {
        double currentTime = Project.instance().getParameters().motionParameters.getTime();
        double dt = Project.instance().getParameters().motionParameters.getDt();
        // The window includes its start but not its end, and the particle is ignored. So every particle
        // trips in the same step. If the set time falls exactly on a step boundary, it trips only on
        // the step that starts there: with time 1.0 and dt 0.5, only the step at 1.0 matches.
        if(currentTime <= getTime() && getTime() < currentTime+dt){return true;}
        return false;
    }

    /*
     * (non-Javadoc)
     * @see jalmetra.actions.triggers.ActionTrigger#createPanel()
     */
    @Override
    public JPanel createPanel()
    {
        return new JPanel();
    }

    /*
     * (non-Javadoc)
     * @see jalmetra.actions.triggers.ActionTrigger#copy()
     */
    @Override
    public ActionTrigger copy()
    {
        TimeTrigger t = new TimeTrigger();
        // Only the time is copied; the panel is rebuilt on demand.
        t.setTime(getTime());
        return t;
    }
    
    /**
     * Returns the time to begin the trigger.
     * @return time to begin the trigger
     */
    public double getTime() {
        return time;
    }
    
    /**
     * Sets the time to begin the trigger.
     * @param time the time to activate the trigger
     */
    public void setTime(double time) {
        this.time = time;
    }
}
