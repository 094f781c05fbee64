/*
 * Wraps a J3DCone, exposing its length and four radii as named variables and rebuilding the cone
 * from stored parameters after deserialisation. Reading and writing use the same five id strings,
 * so a name changed in one method must change in the other.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DCone;
import iras.shapes.parameters.ConeParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A helper for Cone shapes.
 */
public class ConeHelper extends ShapeHelper implements VariableObject
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a helper for Cone shapes.
	 */
	public ConeHelper()
	{
		super();
		setName("Cone");
		setShape(new J3DCone());
	}
		
	/**
	 * Deserialisation method.
	 */
	public Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		if(getShape() == null)
		{
			// Only when deserialisation left no shape: the cone is recreated from iShape's
			// parameters, cast to ConeParameters, and given iShape's modifiers.
			setShape(new J3DCone((ConeParameters)iShape.getParameters()));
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
		J3DCone cone = (J3DCone)getShape();
		
		// Ids are compared exactly and case-sensitively, including the spelling "outter", against
		// the strings getVariableParameters hands out.
		if(id.equals("length"))
		{
			cone.setLength(param.getValue());
		}
		else if(id.equals("max inner radius"))
		{
			cone.setMaxInnerRadius(param.getValue());
		}
		else if(id.equals("max outter radius"))
		{
			cone.setMaxOutterRadius(param.getValue());
		}
		else if(id.equals("min inner radius"))
		{
			cone.setMinInnerRadius(param.getValue());
		}
		else if(id.equals("min outter radius"))
		{
			cone.setMinOutterRadius(param.getValue());
		}
		// Applied after every call, even for an id that matched no branch, which still returns
		// true.
		cone.reset();

		return true;
	}


	/* (non-Javadoc)
	 * @see brirato.VariableObject#getVariableParameters()
	 */
	public ArrayList<VariableParameter> getVariableParameters()
	{
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		J3DCone cone = (J3DCone)getShape();

		// Entries are added in a fixed order: length, max inner, max outer, min inner, then min
		// outer radius.
		String n = "length"; 
		double value = cone.getLength();
		vList.add(new VariableParameter(this, n, value));

		n = "max inner radius"; 
		value = cone.getMaxInnerRadius();
		vList.add(new VariableParameter(this, n, value));

		n = "max outter radius"; 
		value = cone.getMaxOutterRadius();
		vList.add(new VariableParameter(this, n, value));
		
		n = "min inner radius"; 
		value = cone.getMinInnerRadius();
		vList.add(new VariableParameter(this, n, value));
		
		n = "min outter radius"; 
		value = cone.getMinOutterRadius();
		vList.add(new VariableParameter(this, n, value));
		
		return vList;
	}
}
