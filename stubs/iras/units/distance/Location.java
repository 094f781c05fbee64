// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance;

import javax.vecmath.Point3d;

/**
 * A position (x, y, z) in given length units.
 */
public class Location {

    private final double x, y, z;
    private final DistanceUnits units;

    public Location(double x, double y, double z, DistanceUnits units) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.units = units;
    }

    /** A new point with the position converted to the given units. */
    public Point3d get(DistanceUnits to) {
        return new Point3d(DistanceUnits.convert(x, units, to), DistanceUnits.convert(y, units, to),
                DistanceUnits.convert(z, units, to));
    }
}
