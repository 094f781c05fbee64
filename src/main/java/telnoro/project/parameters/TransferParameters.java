package telnoro.project.parameters;

import iras.parameters.Parameters;

/**
 * TransferParameters
 */
public class TransferParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	/**
	 * Creator
	 */
	public TransferParameters() {
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public void setDefault() {

	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		// Holds no values; copy only fires update() for a matching type.
		if (!(p instanceof TransferParameters)) {
			return;
		}
		TransferParameters pP = (TransferParameters) p;
		update();
	}

}
