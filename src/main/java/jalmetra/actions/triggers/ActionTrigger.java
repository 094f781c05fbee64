package jalmetra.actions.triggers;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import jalmetra.system.MotionParticle;

/**
 * A trigger defines some condition that will inspire an action to be performed.
 */
@SuppressWarnings("warning")
abstract public class ActionTrigger implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Holds one prototype instance per trigger type and is shared by all callers. Static fields
     * are not serialized.
     */
    private static transient ArrayList<ActionTrigger> types;

    /**
     * After deserialization this is null, so getPanel builds a new panel.
     */
    private transient JPanel panel = null;

    /**
     * Default Constructor.
     */
    public ActionTrigger()
    {
        this.initialize();
    }

    /**
     * Creates any objects that cannot be saved.
     */
    private void initialize()
    {
    }

    /**
     * Disposes any resources that are necessary.
     */
    public void dispose()
    {
    }

    /**
     * Returns a list of all the empty constructor action triggers.
     * @return list of all the empty constructor action triggers.
     */
    public static ArrayList<ActionTrigger> getTypes()
    {
        if(types == null)
        {
            // The order of this list defines the indices returned by getIndex: 0 is Collision and
            // 1 is Time.
            types = new ArrayList<ActionTrigger>();
            types.add(new CollisionTrigger());
            types.add(new TimeTrigger());
        }

        return types;
    }

    /**
     * Returns the index of the trigger class in the type list.
     * @param trigger the trigger
     * @return index of the trigger class
     */
    public static int getIndex(ActionTrigger trigger)
    {
        ArrayList<ActionTrigger> list = getTypes();

        for(int i = 0; i < list.size(); i++)
        {
            // This compares exact classes, so a subclass of a listed type does not match.
            if(trigger.getClass() == list.get(i).getClass())
            {
                return i;
            }
        }

        // Returned for any trigger type that is not in the list.
        return -1;
    }

    /**
     * Returns the name of the trigger.
     * @return name of the trigger.
     */
    public String toString()
    {
        return this.getName();
    }

    /**
     * Returns a JPanel which can be used to adjust attributes of the trigger.
     * The same JPanel is returned each time.
     * @return a panel used to adjust trigger properties
     */
    public JPanel getPanel()
    {
        // Built once per instance. A copy made with copy() starts with no panel and builds its
        // own.
        if(panel == null){panel = createPanel();}

        return panel;
    }

    /**
     * Returns the name of the trigger.
     * @return the name of the trigger
     */
    public abstract String getName();

    /**
     * Returns true if the trigger condition is true.
     * Returns false otherwise.
     * @param p the particle to check
     * @return true if the trigger is tripped
     */
    public abstract boolean isTripped(MotionParticle p);

    /**
     * Creates and returns a JPanel which can adjust the trigger's properties.
     * @return the panel
     */
    public abstract JPanel createPanel();

    /**
     * Returns a copy of this trigger.
     * @return copy of this trigger
     */
    public abstract ActionTrigger copy();
}
