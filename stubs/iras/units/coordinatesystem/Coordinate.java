// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.coordinatesystem;

import javax.vecmath.Point3d;

/**
 * A point that knows its coordinate system; x, y, z hold its (u, v, w) in that system.
 */
public class Coordinate extends Point3d {

    private static final long serialVersionUID = 1L;

    private CoordinateSystemUnits units = new CartesianUnits();

    /** A Cartesian point. */
    public Coordinate(double x, double y, double z) {
        super(x, y, z);
    }

    /** Converts this point in place to the given system (after spherical, x = r). */
    public void convert(CoordinateSystemUnits to) {
        set(CoordinateSystemUnits.convert(this, units, to));
        units = to;
    }

    /** A new point: this point in the given system. */
    public Point3d get(CoordinateSystemUnits to) {
        return CoordinateSystemUnits.convert(new Point3d(this), units, to);
    }
}
