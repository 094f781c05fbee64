package midalix.graphs.plots.hydro;

import iras.misc.Angle2D;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class AngularDeviationPlot extends HydroPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Angular Deviation (deg)";
	}

	/**
	 * Result lies in the range -180 to 180, positive or negative by the sign convention of
	 * signedAngle.
	 */
	@Override
	public double getValue(HydroCell cell) {
		// Get the position in cartesian coordinates
		Point3d pos = getPosition(cell);
		
		// Get the velocity in cartesian coordinates
		Vector3d vel = getVelocity(cell);
		
		// Get the axis as a vector from (0, 0) to (pos.x, pos.y);
		Vector2d axis = new Vector2d(pos.x, pos.y);
		// A cell on the z axis has a zero-length axis, and normalizing it gives a vector without a
		// direction.
		axis.normalize();
		
		Vector2d vel2D = new Vector2d(vel.x, vel.y);
		
		// Compute the angle between the velocity vector and the axis vector.
		double angle = Math.toDegrees(Angle2D.signedAngle(vel2D, axis));
		
		// Map the angle between -180 and 180 degrees.
		if (angle > 180) angle -= 360;
		// Either shift is applied at most once, so this only handles angles within one turn of the
		// range.
		if (angle < -180) angle += 360;
		
		return angle;
	}

}
