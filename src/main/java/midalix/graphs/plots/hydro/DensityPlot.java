/*
 * Plots the cell's density exactly as getDensity returns it, with no conversion and no dependence
 * on position.
 */
package midalix.graphs.plots.hydro;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class DensityPlot extends HydroPlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Density";
	}

	@Override
	public double getValue(HydroCell cell) {
		return cell.getDensity();
	}

	
	
	
	
	
	
}
