package telnoro.project.parameters;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.parameters.Parameters;

/**
 * ShapeParameters
 */
public abstract class ShapeParameters extends Parameters implements ParametersChangedListener {

	private static final long serialVersionUID = -8532263225419566623L;

	public ShapeParameters() {
		addChangedListener(this);
	}

	public void parametersChanged(ParametersChangedEvent evt) {
		verify();
	}

	/**
	 * Verify that the parameters are valid. Reset any parameters to proper values here.
	 */
	public void verify() {

	}

}
