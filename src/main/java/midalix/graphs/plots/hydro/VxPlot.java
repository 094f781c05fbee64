/*
 * Plots the first velocity component in the chosen coordinate system. The Cartesian velocity from
 * getVelocity is converted at the cell's position, which is looked up by index in the current
 * output grid.
 */
package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class VxPlot extends CoordinatePlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "v" + getUnits().uName() + " (km/s)";
	}

	@Override
	public double getValue(HydroCell cell) {
		// Depends on the grid held by the HydroOutput singleton, so the cell's index must be valid
		// for that grid.
		HydroGrid grid = HydroOutput.instance().getGrid();
		Point3i index = cell.getIndex();
		Point3d pos = grid.getPosition(index.x, index.y, index.z);
		
		Vector3d vel = getVelocity(cell);
		
		vel = CoordinateSystemUnits.convert(vel, pos, fromUnits, getUnits());
		
		return vel.x;
	}

	
}
