package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;

import zenlato.grid.HydroCell;

public class YPlot extends CoordinatePlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return getUnits().vName();
	}

	@Override
	public double getValue(HydroCell cell) {
		Point3d pos = getPosition(cell);
		// Converts the Cartesian position before the second coordinate is read.
		pos = CoordinateSystemUnits.convert(pos, fromUnits, getUnits());
		// For unit types 1 and 2 the second coordinate is an angle; report it in degrees.
		if (getUnits().getType() == 1 ||
			getUnits().getType() == 2) pos.y = Math.toDegrees(pos.y);
		return pos.y;
	}

	
	
	
	
	
}
