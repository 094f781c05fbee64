package midalix.graphs.plots.hydro;

import javax.vecmath.Point3d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

/**
 * Plots the full three-dimensional distance of the cell from the origin, in camera coordinates.
 */
public class DistancePlot extends HydroPlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Distance";
	}

	@Override
	public double getValue(HydroCell cell) {
		// This is the Euclidean norm of the camera-space position. For example, (3, 4, 0) gives 5.
		Point3d pos = getPosition(cell);
		double r = Math.sqrt(pos.x * pos.x + pos.y * pos.y + pos.z * pos.z);
		return r;
	}
}
