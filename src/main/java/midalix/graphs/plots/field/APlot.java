package midalix.graphs.plots.field;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

import midalix.graphs.plots.FieldPlot;

public class APlot extends FieldPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		// Magnitude plot; getValue returns 0.0 for every grid, path and phase.
		return "|A|";
	}

	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		return 0.0;
	}

}
