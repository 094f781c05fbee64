package midalix.graphs.plots.field;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

public class YPlot extends FieldCoordinatePlot {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return getUnits().vName();
	}

	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		// The point's coordinate in the selected units, converted from Cartesian meters.
		return CoordinateSystemUnits.convert(getPointInMeters(path, phase), fromUnits, getUnits()).y;
	}

}
