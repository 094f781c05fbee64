package syratra.errorfunctions.parameters;

import iras.parameters.Parameters;

/**
 * Parameters that are used by the error function.
 */
public class ErrorFunctionParameters extends Parameters {
	private static final long serialVersionUID = 1L;

	/**
	 * The constructor runs setDefault, so every new instance starts from the values that
	 * setDefault assigns.
	 */
	public ErrorFunctionParameters() {
		setDefault();
	}
	
	public void setDefault() {
	}
	
	/**
	 * Make a copy of the parameters and assign it to the current parameter object.
	 */
	public void copy(Parameters param) {
		// Anything that is not an ErrorFunctionParameters is ignored silently, and nothing is
		// copied from it.
		if(!(param instanceof ErrorFunctionParameters)) return;
		ErrorFunctionParameters c = (ErrorFunctionParameters)param;
	}
}
