/*
 * Records rotation angles and axes and applies them to the system's rotation modifier, creating
 * that modifier if it is absent; undo takes the angles back off.
 */
package shape3d.commands.system;

import iras.commands.UndoStack;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.ShapeRotationModifier;

public class RotationCommand extends SystemCommand
{
    private Vector3d angles = new Vector3d();
    private Vector3d initAngles = null;
    /**
     * The axes start as the x, y and z unit vectors.
     */
    private Vector3d u = new Vector3d(1,0,0);
    private Vector3d v = new Vector3d(0,1,0);
    private Vector3d w = new Vector3d(0,0,1);
    
    public RotationCommand()
    {
        super();
    }
    
    public RotationCommand(UndoStack stack)
    {
        super(stack);
    }
    
    public void addAngles(Vector3d angles)
    {
        // Replaces earlier angles rather than summing them, and stores a copy of the argument.
        this.angles = new Vector3d(angles);
    }
    
    public void setAxes(Vector3d u, Vector3d v, Vector3d w)
    {
        this.u = u;
        this.v = v;
        this.w = w;
    }
    
    public void setAxes(Matrix3d matrix)
    {
        // Copies the rows into the current axis vectors; after setAxes with vectors, it is the
        // caller's vectors that get overwritten.
        matrix.getRow(0, u);
        matrix.getRow(1, v);
        matrix.getRow(2, w);
    }
    
    @Override
    public void execute()
    {
        if(system == null)
        {
            return;
        }
        ShapeRotationModifier m = (ShapeRotationModifier)getModifier(ShapeRotationModifier.class);
        m.addAngles(angles);
        m.setAxes(u, v, w);
        m.fireChangedEvent();
    }
    
    @Override
    public void undo()
    {
        if(system == null)
        {
            return;
        }
        // Adds the negated angles, so (0, 90, 0) is undone by adding (0, -90, 0); the axes stay as
        // execute set them.
        ShapeRotationModifier m = (ShapeRotationModifier)getModifier(ShapeRotationModifier.class);
        Vector3d v = new Vector3d(angles);
        v.scale(-1);
        m.addAngles(v);
    }
}
