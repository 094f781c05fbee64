/*
 * Exposes a J3DSphere's radii and angle limits as named variable parameters that can be read and
 * written by id. After deserialization it rebuilds the sphere when only the stored IrasShape is
 * present.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DSphere;
import iras.shapes.parameters.SphereParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

public class SphereHelper extends ShapeHelper implements VariableObject
{
    private static final long serialVersionUID = 1L;

    public SphereHelper()
    {
        setName("Sphere");
        setShape(new J3DSphere());
    }
    
    @Override
    public Object readResolve() throws ObjectStreamException
    {
        super.readResolve();
        // Runs only when no shape came back but iShape did. A new sphere is then built from
        // iShape's parameters and given its modifier list, so the helper is usable again.
        if(getShape() == null && iShape != null)
        {
            setShape(new J3DSphere((SphereParameters)iShape.getParameters()));
            getShape().setModifiers(iShape.getModifierList());
        }
        return this;
    }
    
    @Override
    public boolean setVariableParameter(VariableParameter param)
    {
        String id = param.getId();
        J3DSphere s = (J3DSphere)getShape();
        // Every test runs even after a match. An unknown id changes nothing but still resets the
        // sphere and returns true. The cast requires the shape to be a J3DSphere.
        if(id.equals("radius")) s.setrMax(param.getValue());
        if(id.equals("r_min")) s.setrMin(param.getValue());
        if(id.equals("Theta min")) s.setMinPhi(param.getValue());
        if(id.equals("Theta max")) s.setMaxPhi(param.getValue());
        if(id.equals("Phi min")) s.setMinTheta(param.getValue());
        if(id.equals("Phi max")) s.setMaxTheta(param.getValue());
        s.reset();
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters()
    {
        // Lists six parameters whose ids are exactly the ones setVariableParameter accepts, in a
        // fixed order. Each value can therefore be read here and written back unchanged.
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
        J3DSphere s = (J3DSphere)getShape();
        String n = "radius";
        double value = s.getrMax();
        vList.add(new VariableParameter(this, n, value));
        
        n = "r_min";
        value = s.getrMin();
        vList.add(new VariableParameter(this, n, value));
        
        n = "Theta min";
        value = s.getMinPhi();
        vList.add(new VariableParameter(this, n, value));
        
        n = "Theta max";
        value = s.getMaxPhi();
        vList.add(new VariableParameter(this, n, value));
        
        n = "Phi min";
        value = s.getMinTheta();
        vList.add(new VariableParameter(this, n, value));
        
        n = "Phi max";
        value = s.getMaxTheta();
        vList.add(new VariableParameter(this, n, value));
        return vList;
    }
    
}
