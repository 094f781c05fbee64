// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.math.curves;

import javax.vecmath.Point3d;

/**
 * A cubic Bezier curve from p0 to p1 with control points c0 and c1.
 */
public class Bezier3d {

    private final Point3d p0, c0, c1, p1;

    /** Keeps copies of the points. */
    public Bezier3d(Point3d p0, Point3d c0, Point3d c1, Point3d p1) {
        this.p0 = new Point3d(p0);
        this.c0 = new Point3d(c0);
        this.c1 = new Point3d(c1);
        this.p1 = new Point3d(p1);
    }

    /** A new point on the curve at t in [0, 1]: t = 0 gives p0, t = 1 gives p1. */
    public Point3d get(double t) {
        double s = 1 - t;
        double a = s * s * s, b = 3 * s * s * t, c = 3 * s * t * t, d = t * t * t;
        return new Point3d(a * p0.x + b * c0.x + c * c1.x + d * p1.x,
                a * p0.y + b * c0.y + c * c1.y + d * p1.y,
                a * p0.z + b * c0.z + c * c1.z + d * p1.z);
    }
}
