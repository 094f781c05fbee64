package shape3d.helpers;

import iras.j3d.shapes.J3DGeneric;

import java.io.ObjectStreamException;

/**
 * A helper for generic shapes.
 */
public class GenericHelper extends ShapeHelper
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a helper for generic shapes.
	 */
	public GenericHelper()
	{
		super();
		setName("Generic");
		setShape(new J3DGeneric());
	}
		
	
	/**
	 * Deserialisation method.
	 */
	public Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		if(getShape() == null && iShape != null)
		{
			setShape(new J3DGeneric(iShape.getParameters()));
			getShape().setModifiers(iShape.getModifierList());
		}
		// Runs even when iShape is null and no shape exists, which then throws.
		getShape().reset();
		
		return this;
	}

	
}
