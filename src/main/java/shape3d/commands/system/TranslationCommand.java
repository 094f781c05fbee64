/*
 * Adds a stored offset to the system's translation modifier, creating the modifier if it is
 * missing, and undo adds the negated offset.
 */
package shape3d.commands.system;

import iras.commands.UndoStack;

import javax.vecmath.Vector3d;

import shape3d.modifiers.ShapeTranslationModifier;

public class TranslationCommand extends SystemCommand
{
    private Vector3d pos = new Vector3d();

    public TranslationCommand()
    {
        super();
    }
    
    public TranslationCommand(UndoStack stack)
    {
        super(stack);
    }
    
    public void addTranslation(Vector3d pos)
    {
        // Keeps a copy and replaces any earlier offset rather than summing.
        this.pos = new Vector3d(pos);
    }
    
    @Override
    public void execute()
    {
        if(system == null)
        {
            return;
        }
        ShapeTranslationModifier m = (ShapeTranslationModifier)getModifier(ShapeTranslationModifier.class);
        m.add(pos);
        m.fireChangedEvent();
    }
    
    @Override
    public void undo()
    {
        if(system == null)
        {
            return;
        }
        ShapeTranslationModifier m = (ShapeTranslationModifier)getModifier(ShapeTranslationModifier.class);
        Vector3d p = new Vector3d(pos);
        p.scale(-1);
        // An offset of (1, 2, 0) is undone by adding (-1, -2, 0); unlike execute, this fires no
        // change event.
        m.add(p);
    }
}
