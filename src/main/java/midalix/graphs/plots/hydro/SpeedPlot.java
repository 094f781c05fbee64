/*
 * Plots the full three-dimensional speed, the length of the vector from the inherited getVelocity.
 * For example, (2, 3, 6) gives 7.
 */
package midalix.graphs.plots.hydro;

import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class SpeedPlot extends HydroPlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Speed (km/s)";
	}

	@Override
	public double getValue(HydroCell cell) {
		Vector3d vel = getVelocity(cell);
		return vel.length();
	}

	
	
	
	
	
}
