/*
 * Exposes a J3DTorus's inner and outer radius as two named variable parameters. After
 * deserialization it restores the torus from the stored IrasShape.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DTorus;
import iras.shapes.parameters.TorusParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

public class TorusHelper extends ShapeHelper implements VariableObject
{
    private static final long serialVersionUID = 1L;

    public TorusHelper()
    {
        setName("Torus");
        setShape(new J3DTorus());
    }
    
    @Override
    public Object readResolve() throws ObjectStreamException
    {
        super.readResolve();
        // Rebuilds the torus from iShape's parameters and modifiers only if deserialization left
        // the shape null, so a restored shape is kept as it is.
        if(getShape() == null && iShape != null)
        {
            setShape(new J3DTorus((TorusParameters)iShape.getParameters()));
            getShape().setModifiers(iShape.getModifierList());
        }
        return this;
    }
    
    @Override
    public boolean setVariableParameter(VariableParameter param)
    {
        String id = param.getId();
        J3DTorus t = (J3DTorus)getShape();
        if(id.equals("inner radius")) t.setrInner(param.getValue());
        else if(id.equals("outer radius")) t.setrOuter(param.getValue());
        // reset runs on every call, so an unknown id still resets the torus and returns true. The
        // cast requires the shape to be a J3DTorus.
        t.reset();
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters()
    {
        // The ids match those that setVariableParameter checks, so each value can round-trip.
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
        J3DTorus t = (J3DTorus)getShape();
        String n = "inner radius";
        double value = t.getrInner();
        vList.add(new VariableParameter(this, n, value));
        
        n = "outer radius";
        value = t.getrOuter();
        vList.add(new VariableParameter(this, n, value));
        return vList;
    }
    
}
