/*
 * Returns the phase argument unchanged and ignores grid and path, so its value is exactly the
 * sampling parameter along the path.
 */
package midalix.graphs.plots.field;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

import midalix.graphs.plots.FieldPlot;

public class PhasePlot extends FieldPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Phase";
	}

	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		return phase;
	}

}
