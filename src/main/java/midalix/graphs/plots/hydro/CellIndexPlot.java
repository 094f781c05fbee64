/*
 * Plots only the x component of a cell's integer grid index, widened to double, so the values move
 * in whole steps.
 */
package midalix.graphs.plots.hydro;

import javax.vecmath.Point3i;

import zenlato.grid.HydroCell;

import telnoro.project.Project;

import midalix.graphs.plots.HydroPlot;

public class CellIndexPlot extends HydroPlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Index";
	}

	@Override
	public double getValue(HydroCell cell) {
		double nX = Project.instance().getParameters().hydroParameters.getNx();
		Point3i p = cell.getIndex();
		
		// The y and z indices are not reported.
		int index = p.x;
		
		return index;
	}

	
	
	
	
	
	
}
