/*
 * Base for commands aimed at one particle system: it holds the target and fetches a modifier of a
 * given class from that system, adding a fresh instance when none exists.
 */
package shape3d.commands.system;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.modifiers.CompoundModifierList;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import shape3d.commands.AddModifierCommand;

import telnoro.project.data.ShapeParticleSystem;

public abstract class SystemCommand extends Command
{
    /**
     * Subclasses do nothing in execute or undo while this is null.
     */
    protected ShapeParticleSystem system = null;
    
    public SystemCommand()
    {
        super();
    }
    
    public SystemCommand(UndoStack stack)
    {
        super(stack);
    }
    
    public void setSystem(ShapeParticleSystem system)
    {
        this.system = system;
    }

    public ShapeParticleSystem getSystem()
    {
        return system;
    }
    
    /**
     * Creates a missing modifier with the no-argument constructor and adds it through an
     * AddModifierCommand built on this command's undo stack. Returns null when there is no system
     * or when any step throws, including the cast of the list to ModifierList.
     */
    public Modifier getModifier(Class c)
    {
        try
        {
            if(system == null)
            {
                return null;
            }
            CompoundModifierList list = system.getModifiers();
            Modifier m = list.getModifier(c);
            if(m == null)
            {
                m = (Modifier)c.newInstance();

                // Add the modifier
                AddModifierCommand command = new AddModifierCommand(getUndoStack());
                command.setModifier(m);
                command.setModifierList((ModifierList)list);
                command.execute();
            }
            return m;
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
