package midalix.graphs.plots.hydro;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class RadialSpeedPlot extends HydroPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Radial Speed (km/s)";
	}

	@Override
	public double getValue(HydroCell cell) {
		// Get the position in cartesian coordinates
		Point3d pos = getPosition(cell);
		
		// Get the velocity in cartesian coordinates
		Vector3d vel = getVelocity(cell);
		
		// Get the axis as a vector from (0, 0) to (pos.x, pos.y);
		Vector2d axis = new Vector2d(pos.x, pos.y);
		// Cells on the z axis have no radial direction.
		axis.normalize();
		
		Vector2d vel2D = new Vector2d(vel.x, vel.y);
		
		// Absolute value, so inflow and outflow report the same speed.
		double value = Math.abs(vel2D.dot(axis));
		
		return value;
	}

	
	
	
	
	
}
