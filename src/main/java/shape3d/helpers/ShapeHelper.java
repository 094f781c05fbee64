/*
 * Shape3DHelper that wraps one J3DShape and forwards modifier lists and panel creation to that
 * shape. Subclasses set the shape through setShape. It must be non-null before setModifierList,
 * getModifierList or getPanel is called.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DShape;
import iras.modifiers.ShapeModifierList;
import iras.shapes.IrasShape;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.swing.JPanel;

public abstract class ShapeHelper extends Shape3DHelper implements Serializable
{
    protected IrasShape iShape = null;
    private J3DShape shape = null;
    private static final long serialVersionUID = 1L;
    
    public ShapeHelper()
    {
        
    }
    
    protected void setShape(J3DShape shape)
    {
        this.shape = shape;
    }
    
    public J3DShape getShape()
    {
        return shape;
    }
    
    public void setModifierList(ShapeModifierList list)
    {
        shape.setModifiers(list);
    }
    
    public ShapeModifierList getModifierList()
    {
        return shape.getModifiers();
    }
    
    @Override
    protected JPanel createPanel()
    {
        return getShape().getPanel();
    }

    @Override
    protected Object readResolve() throws ObjectStreamException
    {
        // Rebuilds the transient change event. The sphere and torus helpers rebuild their shape
        // after this call returns.
        super.readResolve();
        return this;
    }
    
}
