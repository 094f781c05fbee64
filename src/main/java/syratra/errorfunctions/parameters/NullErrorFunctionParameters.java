package syratra.errorfunctions.parameters;

import iras.parameters.Parameters;

/**
 * Parameters that are used by the error function.
 */
public class NullErrorFunctionParameters extends ErrorFunctionParameters {
	private static final long serialVersionUID = 1L;

	/**
	 * Make a copy of the parameters and assign it to the current parameter object.
	 */
	public void copy(Parameters param) {
		// Nothing to copy beyond the superclass fields; the type check keeps the same pattern as
		// the sibling parameter classes.
		super.copy(param);
		if(!(param instanceof NullErrorFunctionParameters)) return;
		NullErrorFunctionParameters c = (NullErrorFunctionParameters)param;
	}
}
