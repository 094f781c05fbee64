package shape3d.gizmos.parameters;

import iras.parameters.Parameters;

import java.io.Serializable;

/**
 * The ProtractorGizmoParameters class.
 */
public class ProtractorGizmoParameters extends GizmoParameters implements Serializable
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The height. */
	public double height = 10;
	
	/** The width. */
	public double width = 10;
	
	/** The length. */
	public double length = 200;
	
	/** The extend flag. */
	public boolean extend = false;
	
	/** The angle. */
	public double angle = 90;
	
	
	/**
	 * The Constructor.
	 */
	public ProtractorGizmoParameters()
	{
		setDefault();
	}
	
	/**
	 * Sets the parameters to their default values.
	 */
	public void setDefault()
	{
		// Called from both constructors (base and this), so these values are assigned twice on
		// construction.
		super.setDefault();
		
		height = 10;
		width = 10;
		length = 200;
		angle = 90;
		extend = false;
	}
	
	
	/**
	 * Copies a set of ProtractorGizmoParameters to 'this'.
	 * 
	 * @param p the parameters to copy
	 */
	public void copy(Parameters p)
	{
		super.copy(p);
		
		// With a non-protractor source, only the base display and scale are copied.
		if(!(p instanceof ProtractorGizmoParameters))
			return;
		
		ProtractorGizmoParameters c = (ProtractorGizmoParameters)p;
		
		height = c.height;
		width = c.width;
		length = c.length;
		angle = c.angle;
		extend = c.extend;
	}

}
