package syratra.errorfunctions.parameters;

import iras.parameters.Parameters;

/**
 * Parameters that are used by the error function.
 */
public class ImageErrorFunctionParameters extends ErrorFunctionParameters {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Valid values for mode; mode is plain int storage and is never range checked, so any other
	 * value is stored unchanged.
	 */
	final public static int IMAGE_MODE = 0;
	final public static int PV_MODE = 1;
	
	/**
	 * Part of the volume model that we want to compare to the optimize it.
	 */
	public int mode = IMAGE_MODE;

	public ImageErrorFunctionParameters() {
		setDefault();
	}
	
	public void setDefault() {
		mode = IMAGE_MODE;
	}
	
	/**
	 * Make a copy of the parameters and assign it to the current parameter object.
	 */
	public void copy(Parameters param) {
		// The superclass copies its own fields first, and this class then adds the mode.
		super.copy(param);
		
		// Only another ImageErrorFunctionParameters supplies a mode; any other type leaves mode
		// unchanged.
		if(!(param instanceof ImageErrorFunctionParameters)) return;
		ImageErrorFunctionParameters c = (ImageErrorFunctionParameters)param;
		
		this.mode = c.mode;
	}
}
