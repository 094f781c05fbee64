/*
 * Holds only system commands and runs both execute and undo over them from the last added to the
 * first.
 */
package shape3d.commands.system;

import iras.commands.Command;
import iras.commands.CompoundCommand;
import iras.commands.UndoStack;

import telnoro.project.data.ShapeParticleSystem;

/**
 * A compound command grouping commands that act on particle
 * systems. 
 */
public class SystemCompoundCommand extends CompoundCommand
{
    /**
     * The no-argument form sets only the name; the other form also passes the undo stack to the
     * parent.
     */
    public SystemCompoundCommand()
    {
        setName("System Compound");
    }
    
    public SystemCompoundCommand(UndoStack stack)
    {
        super(stack);
        setName("System Compound");
    }
    
    public void execute()
    {
        ShapeParticleSystem system = null;
        // Execute walks the list in reverse insertion order, the same order undo uses.
        for(int i = list.size() - 1; i >= 0; i--)
        {
            if(list.get(i) instanceof SystemCommand)
            {
                SystemCommand command = (SystemCommand)list.get(i);
                system = command.getSystem();
                command.execute();
            }
        }
    }
    
    public void undo()
    {
        ShapeParticleSystem system = null;
        for(int i = list.size() - 1; i >= 0; i--)
        {
            if(list.get(i) instanceof SystemCommand)
            {
                SystemCommand command = (SystemCommand)list.get(i);
                system = command.getSystem();
                command.undo();
            }
        }
    }
    
    /**
     * Anything that is not a SystemCommand is dropped without notice.
     */
    public void addCommand(Command c)
    {
        if(c instanceof SystemCommand)
        {
            list.add(c);
        }
    }
}
