package midalix.graphs.plots.field;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

public class ZPlot extends FieldCoordinatePlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return getUnits().wName();
	}

	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		// Returns 0.0 for every input; only the label follows the selected units.
		return 0.0;
	}

}
