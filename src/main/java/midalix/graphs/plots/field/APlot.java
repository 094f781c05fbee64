/*
 * Plots the length of the field vector that the inherited getVector returns for a grid, path and
 * phase, so the value is never negative.
 */
package midalix.graphs.plots.field;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

import midalix.graphs.plots.FieldPlot;

public class APlot extends FieldPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		// Magnitude plot: the length of the field vector.
		return "|A|";
	}

	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		return getVector(grid, path, phase).length();
	}

}
