/*
 * Trips an action for any particle that has a recorded collision time, such as the one the
 * collision calculator sets when two particles collide; the trigger holds no settings of its own.
 */
package jalmetra.actions.triggers;

import javax.swing.JPanel;

import jalmetra.system.MotionParticle;

/**
 * A collision trigger determines when there is a collision.
 */
@SuppressWarnings("warning")
public class CollisionTrigger extends ActionTrigger
{
    private static final long serialVersionUID = 1L;

    /**
     * Default Constructor.
     */
    public CollisionTrigger()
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
        return "Collision";
    }

    /*
     * (non-Javadoc)
     * @see jalmetra.actions.triggers.ActionTrigger#isTripped(jalmetra.system.MotionParticle)
     */
    @Override
    public boolean isTripped(MotionParticle p)
    {
        // A negative collision time means no collision; zero or more trips, so a hit at time 0
        // counts too, and the current time is not compared.
        if(p.getCollisionTime() < 0){return false;}
        return true;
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
        // With no fields to carry over, a fresh instance is a complete copy.
        CollisionTrigger t = new CollisionTrigger();
        return t;
    }
}
