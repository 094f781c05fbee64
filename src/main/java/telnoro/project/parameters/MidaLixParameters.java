/*
 * Holds a list of MidaLix graphs and a column count; copy replaces both from another instance of
 * this class and then calls update, while input of any other type is ignored.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.util.ArrayList;

import midalix.graphs.MidaLix;

/**
 * MidaLix parameters.
 */
public class MidaLixParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public ArrayList<MidaLix> graphs = new ArrayList<MidaLix>();
	public int columns = 1;

	/**
	 * Creator
	 */
	public MidaLixParameters() {
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public void setDefault() {
		columns = 1;
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof MidaLixParameters)) {
			return;
		}
		MidaLixParameters c = (MidaLixParameters) p;
		// The list is cleared and refilled rather than replaced, so the graph objects themselves
		// end up shared with the source.
		graphs.clear();
		graphs.addAll(c.graphs);
		columns = c.columns;
		update();
	}

}
