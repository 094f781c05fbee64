/*
 * Wraps a J3DVRML shape built from an optional file name, and restores it from iShape after
 * deserialisation when no shape was kept.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DVRML;

import java.io.ObjectStreamException;

/**
 * The CustomShapeHelper class.
 */
public class CustomShapeHelper extends ShapeHelper
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	
	public CustomShapeHelper()
	{
		// The no-argument form passes a null file name to the VRML shape.
		this(null);
	}
	
	/**
	 * The Constructor.
	 */
	public CustomShapeHelper(String filename)
	{
		super();
		setName("Custom");
		J3DVRML shape = new J3DVRML();
		shape.setFilename(filename);
		setShape(shape);
	}

	
	/**
	 * Deserialisation method.
	 */
	public Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		if(getShape() == null && iShape != null)
		{
			setShape(new J3DVRML(iShape.getParameters()));
			getShape().setModifiers(iShape.getModifierList());
		}
		
		return this;
	}

	
}
