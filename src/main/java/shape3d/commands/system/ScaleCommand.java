/*
 * Adds a stored scale vector to the system's size modifier, creating that modifier if needed, and
 * undo adds the vector's negation.
 */
package shape3d.commands.system;

import iras.commands.UndoStack;

import javax.vecmath.Vector3d;

import shape3d.modifiers.geometrymodifiers.ShapeSizeModifier;

public class ScaleCommand extends SystemCommand
{
    private Vector3d scale = new Vector3d();

    public ScaleCommand()
    {
        super();
    }
    
    public ScaleCommand(UndoStack stack)
    {
        super(stack);
    }
    
    public void addScale(Vector3d scale)
    {
        // Keeps a copy and replaces any earlier value rather than summing.
        this.scale = new Vector3d(scale);
    }
    
    @Override
    public void execute()
    {
        if(system == null)
        {
            return;
        }
        ShapeSizeModifier m = (ShapeSizeModifier)getModifier(ShapeSizeModifier.class);
        m.addScale(scale);
        m.fireChangedEvent();
    }
    
    @Override
    public void undo()
    {
        if(system == null)
        {
            return;
        }
        ShapeSizeModifier m = (ShapeSizeModifier)getModifier(ShapeSizeModifier.class);
        Vector3d v = new Vector3d(scale);
        // A stored scale of (0.5, 0, 0) is undone by passing (-0.5, 0, 0) to addScale; no change
        // event is fired here.
        v.scale(-1);
        m.addScale(v);
    }
}
