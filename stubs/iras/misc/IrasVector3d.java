// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import javax.vecmath.Vector3d;

/**
 * Vector helpers.
 */
public final class IrasVector3d {

    private IrasVector3d() {
    }

    /** True if a and b are parallel or anti-parallel (|a x b| ~ 0 relative to |a||b|). */
    public static boolean isParallel(Vector3d a, Vector3d b) {
        Vector3d c = new Vector3d();
        c.cross(a, b);
        return c.length() <= 1e-10 * a.length() * b.length();
    }

    /** (a x b) x c: perpendicular to c, in the plane of a and b. */
    public static Vector3d cross(Vector3d a, Vector3d b, Vector3d c) {
        Vector3d n = new Vector3d();
        n.cross(a, b);
        Vector3d r = new Vector3d();
        r.cross(n, c);
        return r;
    }

    /** Angle in (-pi, pi] turning from 'from' to 'to', positive counter-clockwise about normal. */
    public static double signedAngle(Vector3d from, Vector3d to, Vector3d normal) {
        Vector3d c = new Vector3d();
        c.cross(from, to);
        Vector3d n = new Vector3d(normal);
        n.normalize();
        return Math.atan2(c.dot(n), from.dot(to));
    }
}
