package midalix.graphs.plots.hydro;

import iras.misc.Angle2D;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;

import zenlato.grid.HydroCell;

import midalix.graphs.plots.HydroPlot;

public class PositionAnglePlot extends HydroPlot {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getName() {
		return "Position Angle (deg)";
	}

	@Override
	public double getValue(HydroCell cell) {
		// Get the position in cartesian coordinates
		Point3d pos = getPosition(cell);
		
		Vector2d pos2D = new Vector2d(pos.x, pos.y);
		Vector2d axis = new Vector2d(0.0, 1.0);
		
		// Compute the angle between the position vector and the axis vector.
		double angle = 360.0 - Math.toDegrees(Angle2D.angle(pos2D, axis, Angle2D.COUNTERCLOCKWISE));
		
		return angle;
	}

	
	
}
