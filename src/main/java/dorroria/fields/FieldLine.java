package dorroria.fields;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * A FieldLine is a curve composed of Points.
 */
public class FieldLine extends ArrayList<Point3d> {
	/**
	 * Serial Version ID 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public FieldLine() {
		initialize();
	}

	private void initialize() {
	}

	/**
	 * Release resources.
	 */
	public void dispose() {
	}

	/**
	 * Get the length of the FieldLine.
	 * 
	 * @return Total length.
	 */
	public double distance() {
		// Sum of segment lengths between consecutive points; 0 for fewer than two points. Example:
		// (0,0,0), (3,4,0), (3,4,12) gives 5 + 12 = 17.
		double dTotal = 0.0D;

		for (int i = 0; i < size() - 1; i++) {
			double d = get(i).distance(get(i + 1));

			dTotal += d;
		}

		return dTotal;
	}

	/**
	 * Get the maximum distance from the origin for a point in the FieldLine.
	 * 
	 * @return Maximum distance.
	 */
	public double maxDistance() {
		// Measured from the origin, not from the first point; 0 for an empty line.
		double dMax = 0.0D;

		for (int i = 0; i < size(); i++) {
			Point3d p = get(i);
			double d = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);

			if (d > dMax) {
				dMax = d;
			}
		}

		return dMax;
	}
}
