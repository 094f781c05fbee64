/*
 * Wraps a J3DBox so its width, height and depth can be read and set by name through the
 * VariableObject interface, and rebuilds the box after deserialisation when no shape came back.
 * getVariableParameters publishes the three values under the same ids that setVariableParameter
 * matches.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DBox;
import iras.shapes.parameters.BoxParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A helper for Box shapes.
 */
public class BoxHelper extends ShapeHelper implements VariableObject
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a helper for Box shapes.
	 */
	public BoxHelper()
	{
		super();
		setName("Box");
		// The box is created here, so the casts to J3DBox in the variable methods assume the shape
		// is still a J3DBox.
		setShape(new J3DBox());
	}
		
	
	/**
	 * Deserialisation method.
	 */
	public Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		if(getShape() == null)
		{
			// Rebuilds the box from the parameters held by iShape, which must be BoxParameters or
			// the cast fails, then carries over iShape's modifiers.
			setShape(new J3DBox((BoxParameters)iShape.getParameters()));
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
		J3DBox box = (J3DBox)getShape();
		
		if(id.equals("width"))
		{
			box.setWidth(param.getValue());
		}
		else if(id.equals("height"))
		{
			box.setHeight(param.getValue());
		}
		else if(id.equals("depth"))
		{
			box.setDepth(param.getValue());
		}
		// Runs for any id, so an unrecognised id changes no size yet still resets the box and
		// reports true.
		box.reset();

		return true;
	}


	/* (non-Javadoc)
	 * @see brirato.VariableObject#getVariableParameters()
	 */
	public ArrayList<VariableParameter> getVariableParameters()
	{
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		J3DBox box = (J3DBox)getShape();

		String n = "width"; 
		double value = box.getWidth();
		vList.add(new VariableParameter(this, n, value));

		n = "height"; 
		value = box.getHeight();
		vList.add(new VariableParameter(this, n, value));
		
		n = "depth"; 
		value = box.getDepth();
		vList.add(new VariableParameter(this, n, value));

		return vList;
	}
}
