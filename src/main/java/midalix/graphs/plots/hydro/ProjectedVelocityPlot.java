/*
 * Plots the speed within the x-y plane: the length of the velocity with its z part dropped. For
 * example, (3, 4, 12) gives 5, whereas the full speed would be 13.
 */
package midalix.graphs.plots.hydro;

import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class ProjectedVelocityPlot extends HydroPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Projected Velocity (km/s)";
	}

	@Override
	public double getValue(HydroCell cell) {
		Vector3d vel = getVelocity(cell);
		
		Vector2d vel2D = new Vector2d(vel.x, vel.y);
		
		return vel2D.length();
	}

	
	
	
	
	
}
