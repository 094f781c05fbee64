package shape3d.gizmos.parameters;

import iras.parameters.Parameters;
import iras.shapes.parameters.ArrowParameters;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The ModifierGizmoParameters class.
 */
public class ModifierGizmoParameters extends GizmoParameters implements Serializable
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/** The arrow parameters. */
	public ArrowParameters arrowParameters = new ArrowParameters();
	
	
	/**
	 * The Constructor.
	 */
	public ModifierGizmoParameters()
	{
		setDefault();
	}
	
	
	/**
	 * Sets the parameters to their default values.
	 */
	public void setDefault()
	{
		super.setDefault();
		
		// Needed because the superclass constructor calls this override before the field
		// initialiser has run, so arrowParameters is still null then.
		if(arrowParameters == null)
			arrowParameters = new ArrowParameters();
		
		arrowParameters.setDefault();
		// These arrow sizes override the arrow defaults just restored, so they must come after
		// setDefault.
		arrowParameters.baseLength = 1;
		arrowParameters.baseRadius = .05;
		arrowParameters.headLength = .3;
		arrowParameters.headRadius = .2;
	}

	
	/**
	 * Copies a set of ModifierGizmoParameters to 'this'.
	 * 
	 * @param p the parameters to copy
	 */
	public void copy(Parameters p)
	{
		super.copy(p);
		
		// The base fields are already copied by super, so a plain GizmoParameters source still
		// updates display and scale.
		if(!(p instanceof ModifierGizmoParameters))
			return;
		
		ModifierGizmoParameters pP = (ModifierGizmoParameters)p;
		
		arrowParameters.copy(pP.arrowParameters);
	}
	
	/**
	 * Creates a set of ModifierGizmoParameters from a read object stream.
	 * 
	 * @return the object
	 */
	protected Object readResolve() throws ObjectStreamException 
	{
	    super.readResolve();
		// A stream without arrow values gets the default arrow sizes; saved display, scale and
		// arrow values are kept.
		if(arrowParameters == null)
			arrowParameters = new ModifierGizmoParameters().arrowParameters;
		return this;
	}	
}
