/*
 * Plots the cell's temperature exactly as getTemperature returns it, with no conversion and no
 * dependence on position.
 */
package midalix.graphs.plots.hydro;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class TemperaturePlot extends HydroPlot {

	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Temperature";
	}

	@Override
	public double getValue(HydroCell cell) {
		return cell.getTemperature();
	}

	
	
	
	
	
	
}
