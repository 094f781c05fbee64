/*
 * Wraps a J3DCylinder so its length, outer and inner radius can be read and set by name, and
 * rebuilds it after deserialisation. The id "outter radius" is the name both methods use for the
 * outer radius.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DCylinder;
import iras.shapes.parameters.CylinderParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A helper for Cylinder shapes.
 */
public class CylinderHelper extends ShapeHelper implements VariableObject
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a helper for Cylinder shapes.
	 */
	public CylinderHelper()
	{
		super();
		setName("Cylinder");
		setShape(new J3DCylinder());
	}
		
	/**
	 * Deserialisation method.
	 */
	public Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		// Rebuilding needs both a missing shape and a stored iShape; if iShape is also null the
		// helper is returned with no shape.
		if(getShape() == null && iShape != null)
		{
			setShape(new J3DCylinder((CylinderParameters)iShape.getParameters()));
			getShape().setModifiers(iShape.getModifierList());
		}
		
		
		return this;
	}
		/* (non-Javadoc)
	 * @see brirato.VariableObject#setVariableParameter(brirato.VariableParameter)
	 */
	public boolean setVariableParameter(VariableParameter param)
	{
		String id = param.getId();
		J3DCylinder c = (J3DCylinder)getShape();
		
		if(id.equals("length"))
		{
			c.setLength(param.getValue());
		}
		else if(id.equals("outter radius"))
		{
			c.setOuterRadius(param.getValue());
		}
		else if(id.equals("inner radius"))
		{
			c.setInnerRadius(param.getValue());
		}
		// Resets after any id, matched or not; the method reports true either way.
		c.reset();

		return true;
	}


	/* (non-Javadoc)
	 * @see brirato.VariableObject#getVariableParameters()
	 */
	public ArrayList<VariableParameter> getVariableParameters()
	{
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		J3DCylinder c = (J3DCylinder)getShape();

		// Published ids must stay identical to the strings setVariableParameter tests, or writes
		// through them change no size.
		String n = "length"; 
		double value = c.getLength();
		vList.add(new VariableParameter(this, n, value));

		n = "outter radius"; 
		value = c.getOuterRadius();
		vList.add(new VariableParameter(this, n, value));

		n = "inner radius"; 
		value = c.getInnerRadius();
		vList.add(new VariableParameter(this, n, value));
		
		return vList;
	}
}
