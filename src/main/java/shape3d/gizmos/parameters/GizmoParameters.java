package shape3d.gizmos.parameters;

import iras.parameters.Parameters;

import java.io.Serializable;

/**
 * The GizmoParameters class.
 */
public class GizmoParameters extends Parameters implements Serializable
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The display flag. */
	public boolean display = false;
	
	/** The gizmo scale. */
	public double scale = 3;
	
	/**
	 * The Constructor.
	 */
	public GizmoParameters()
	{
		setDefault();
	}
	
	
	/**
	 * Sets the parameters to their default values.
	 */
	public void setDefault()
	{
		display = false;
		// Resets scale to 1, so any constructed instance ends with scale 1, not the field
		// initialiser's 3.
		scale = 1;
	}

	
	/**
	 * Copies a set of GizmoParameters to 'this'.
	 * 
	 * @param p the parameters to copy
	 */
	public void copy(Parameters p)
	{
		// A parameters object of another type is ignored, leaving this one unchanged.
		if(!(p instanceof GizmoParameters))
			return;
		
		GizmoParameters pP = (GizmoParameters)p;
		
		display = pP.display;
		scale = pP.scale;
	}
}
