/*
 * Plots a cell's first position coordinate after converting its Cartesian position to the chosen
 * units. Unlike YPlot, it applies no conversion from angles to degrees.
 */
package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;

import zenlato.grid.HydroCell;

public class XPlot extends CoordinatePlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return getUnits().uName();
	}

	@Override
	public double getValue(HydroCell cell) {
		Point3d pos = getPosition(cell);
		pos = CoordinateSystemUnits.convert(pos, fromUnits, getUnits());
		return pos.x;
	}

	
	
	
}
