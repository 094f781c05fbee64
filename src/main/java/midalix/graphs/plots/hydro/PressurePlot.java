/*
 * Plots the cell's pressure exactly as getPressure returns it, with no conversion and no
 * dependence on position.
 */
package midalix.graphs.plots.hydro;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class PressurePlot extends HydroPlot {

	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Pressure";
	}

	@Override
	public double getValue(HydroCell cell) {
		return cell.getPressure();
	}

	
	
	
	
	
	
}
