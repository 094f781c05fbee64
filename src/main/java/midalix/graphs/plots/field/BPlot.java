/*
 * Plots a constant zero for every grid, path and phase, under the fixed label "B". All three
 * arguments are ignored.
 */
package midalix.graphs.plots.field;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

import midalix.graphs.plots.FieldPlot;

public class BPlot extends FieldPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "B";
	}

	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		return 0.0;
	}

}
