package shape3d.gizmos.parameters;

import iras.parameters.Parameters;

import java.io.Serializable;

/**
 * The SelectionGizmoParameters class.
 */
public class SelectionGizmoParameters extends GizmoParameters implements Serializable
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The height. */
	public double height = 0;
	
	/** The width. */
	public double width = 0;
	
	/** The depth. */
	public double depth = 0;
	
	/** Xaxis location. */
	public double x = 0;
	
	/** Yaxis location. */
	public double y = 0;
	
	/** Zaxis location. */
	public double z = 0;
	
	
	/**
	 * The Constructor.
	 */
	public SelectionGizmoParameters()
	{
		setDefault();
	}
	
	/**
	 * Sets the parameters to their default values.
	 */
	public void setDefault()
	{
		// Dimensions and location all reset to 0, giving an empty box at the origin.
		super.setDefault();
		
		height = 0;
		width = 0;
		depth = 0;
		x = 0;
		y = 0;
		z = 0;
	}
	
	
	/**
	 * Copies a set of SelectionGizmoParameters to 'this'.
	 * 
	 * @param p the parameters to copy
	 */
	public void copy(Parameters p)
	{
		super.copy(p);
		
		// With any other GizmoParameters, only display and scale are taken; size and location stay
		// as they were.
		if(!(p instanceof SelectionGizmoParameters))
		{
			return;
		}
		
		SelectionGizmoParameters c = (SelectionGizmoParameters)p;
		
		height = c.height;
		width = c.width;
		depth = c.depth;
		x = c.x;
		y = c.y;
		z = c.z;
	}

}
