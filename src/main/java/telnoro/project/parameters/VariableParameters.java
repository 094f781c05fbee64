package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.util.ArrayList;

import brirato.VariableParameter;

/**
 * VariableParameters object. Maintains an array of variable parameters.
 */
public class VariableParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public ArrayList<VariableParameter> params = new ArrayList<VariableParameter>();

	/**
	 * Creator
	 */
	public VariableParameters() {
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public void setDefault() {
		// Replaces the list, so any outside reference to the old list no longer tracks this
		// object.
		params = new ArrayList<VariableParameter>();
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof VariableParameters)) {
			return;
		}
		VariableParameters c = (VariableParameters) p;
		// A null source list leaves the current entries in place; elements are shared, not
		// duplicated.
		if (c.params != null) {
			params.clear();
			params.addAll(c.params);
		}
		update();
	}

}
