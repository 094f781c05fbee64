/*
 * Plots the first component of the field vector after it is converted from Cartesian fromUnits to
 * the plot's selected units. The sample point in meters is passed along because the conversion
 * takes a position as well as the vector.
 */
package midalix.graphs.plots.field;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.ShapePath;

import dorroria.grid.FieldGrid;

public class AXPlot extends FieldCoordinatePlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "A " + getUnits().uName();
	}

	@Override
	public double getValue(FieldGrid grid, ShapePath path, double phase) {
		Point3d pos = getPointInMeters(path, phase);
		
		Vector3d v = getVector(grid, path, phase);
		// The position is taken from the same path and phase as the vector, so both describe one
		// sample point.
		Vector3d nVec = CoordinateSystemUnits.convert(v, pos, fromUnits, getUnits());
		
		return nVec.x;
	}

}
