package shape3d.helpers;

import iras.j3d.shapes.J3DSphere;
import iras.shapes.parameters.SphereParameters;

import java.awt.Color;
import java.io.ObjectStreamException;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * The EmitterHelper class.
 */
public class EmitterHelper extends ShapeHelper
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an emitter shape helper.
	 */
	public EmitterHelper()
	{
		super();
		setName("Emitter");
		J3DSphere s = new J3DSphere();
		setShape(s);
		// Fill type and colour are set after setShape, so reset is needed to apply them to the
		// displayed sphere.
		s.setFillType(2);
		s.setColor(new Color3f(Color.yellow));
		s.reset();
	}
	
	/**
	 * Sets the position
	 * 
	 * @param pos the pos
	 */
	public void setPosition(Tuple3d pos)
	{
		// Replaces the whole transform with a pure translation, discarding any rotation or scale
		// on the shape.
		Transform3D transform = new Transform3D();
		transform.set(new Vector3d(pos));
		getShape().setTransform(transform);
	}
	
	/**
	 * Gets the position.
	 * 
	 * @return the position
	 */
	public Vector3d getPosition()
	{
		Vector3d v = new Vector3d();
		
		Transform3D transform = getShape().getTransform();
		// Reads only the translation part of the transform.
		transform.get(v);
		
		return v;
	}
	
	/**
	 * Creates an empty editor panel for the Emitter helper.
	 */
	protected JPanel createPanel()
	{
		return new JPanel();
	}
	
	/**
	 * Deserialisation method.
	 */
	public Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		if(getShape() == null && iShape != null)
		{
			setShape(new J3DSphere((SphereParameters)iShape.getParameters()));
			getShape().setModifiers(iShape.getModifierList());
		}
		
		return this;
	}
	
}
