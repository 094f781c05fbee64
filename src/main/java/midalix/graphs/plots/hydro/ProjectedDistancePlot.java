/*
 * Plots a cell's distance from the z axis, which is the length of its position projected onto the
 * x-y plane. For example, a cell at (3, 4, 9) gives 5.
 */
package midalix.graphs.plots.hydro;

import javax.vecmath.Point3d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class ProjectedDistancePlot extends HydroPlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Projected Distance";
	}

	@Override
	public double getValue(HydroCell cell) {
		Point3d pos = getPosition(cell);
		double r = Math.sqrt(pos.x * pos.x + pos.y * pos.y);
		return r;
	}

	
	
	
	
	
}
