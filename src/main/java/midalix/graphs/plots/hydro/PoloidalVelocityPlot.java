package midalix.graphs.plots.hydro;

import iras.misc.Angle2D;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class PoloidalVelocityPlot extends HydroPlot {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Poloidal Velocity (km/s)";
	}

	@Override
	public double getValue(HydroCell cell) {
		// Get the position in cartesian coordinates
		Point3d pos = getPosition(cell);
		
		// Get the velocity in cartesian coordinates
		Vector3d vel = getVelocity(cell);
		
		// Get the axis as a vector from (0, 0) to (pos.x, pos.y);
		Vector2d axis = new Vector2d(pos.x, pos.y);
		// On the z axis the radial direction is undefined.
		axis.normalize();
		
		Vector2d vel2D = new Vector2d(vel.x, vel.y);
		
		// Compute the tangent direction.
		axis.set(Angle2D.perpendicular(axis, Angle2D.COUNTERCLOCKWISE));
		
		// Figure out how much of the velocity is in the tangent direction.
		double value = vel2D.dot(axis);
		
		return value;
	}

	
}
