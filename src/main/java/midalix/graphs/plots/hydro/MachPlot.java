package midalix.graphs.plots.hydro;

import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class MachPlot extends HydroPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Mach";
	}

	@Override
	public double getValue(HydroCell cell) {
		// Get the adiabatic index
		double gamma = cell.getGamma();
		
		// Get the density, pressure, and velocity.
		double n = cell.getDensity();
		double P = cell.getPressure();
		Vector3d vel = cell.getVelocity();
		
		// Compute the adiabatic speed of sound.
		if (n <= 0) return 0.0;
		// Example: gamma 5/3, P 3, n 1 gives c = sqrt(5) ≈ 2.24.
		double c = Math.sqrt(gamma * P / n);
		
		// Compute the velocity 'speed'
		double s = vel.length();
		
		// Compute the Mach number
		double m = s / c;
		
		return m;
	}

	
	
	
	
	
	
}
