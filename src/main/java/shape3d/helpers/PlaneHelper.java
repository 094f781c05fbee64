/*
 * Wraps a J3DPlane, exposing its width and height as named variables and restoring the plane from
 * iShape after deserialisation when no shape survived.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DPlane;
import iras.shapes.parameters.PlaneParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A helper for Plane shapes.
 */
public class PlaneHelper extends ShapeHelper implements VariableObject
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a helper for Plane shapes.
	 */
	public PlaneHelper()
	{
		super();
		setName("Plane");
		setShape(new J3DPlane());
	}
		
	
	/**
	 * Deserialisation method.
	 */
	public Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		if(getShape() == null && iShape != null)
		{
			// The stored parameters must be PlaneParameters; the modifier list from iShape is
			// reapplied to the new plane.
			setShape(new J3DPlane((PlaneParameters)iShape.getParameters()));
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
		J3DPlane p = (J3DPlane)getShape();
		
		if(id.equals("width"))
		{
			p.setWidth(param.getValue());
		}
		else if(id.equals("height"))
		{
			p.setHeight(param.getValue());
		}
		// Resets the plane after any id; an id other than width or height leaves both sizes as
		// they were but still yields true.
		p.reset();

		return true;
	}


	/* (non-Javadoc)
	 * @see brirato.VariableObject#getVariableParameters()
	 */
	public ArrayList<VariableParameter> getVariableParameters()
	{
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		J3DPlane p = (J3DPlane)getShape();

		// Returns width then height, each holding the plane's current value at call time.
		String n = "width"; 
		double value = p.getWidth();
		vList.add(new VariableParameter(this, n, value));

		n = "height"; 
		value = p.getHeight();
		vList.add(new VariableParameter(this, n, value));

		return vList;
	}
}
