package syratra.errorfunctions.parameters;

import iras.parameters.Parameters;

/**
 * Parameters that are used by the error function.
 */
public class GraphErrorFunctionParameters extends ErrorFunctionParameters {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The external file that is used for the comparison.
	 */
	public String externalFilename = "";

	/**
	 * Calls setDefault explicitly, and the override also runs once through the superclass
	 * constructor, so both calls leave the same empty filename.
	 */
	public GraphErrorFunctionParameters() {
		setDefault();
	}
	
	public void setDefault() {
		externalFilename = "";
	}
	
	/**
	 * Make a copy of the parameters and assign it to the current parameter object.
	 */
	public void copy(Parameters param) {
		// The superclass copies its own fields first, and this class then adds the filename.
		super.copy(param);
		
		// Parameters of another subclass are ignored here, so externalFilename keeps its current
		// value.
		if(!(param instanceof GraphErrorFunctionParameters)) return;
		GraphErrorFunctionParameters c = (GraphErrorFunctionParameters)param;
		
		// Throws NullPointerException if the source filename was set to null.
		this.externalFilename = new String(c.externalFilename);
	}
}
