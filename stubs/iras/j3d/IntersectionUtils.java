// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Ray intersection helpers.
 */
public final class IntersectionUtils {

    private IntersectionUtils() {
    }

    /**
     * The first point (smallest t >= 0) where the ray origin + t*dir meets the sphere, or null when
     * it misses. From inside the sphere this is the exit point.
     */
    public static Point3d intersection(Point3d origin, Vector3d dir, Point3d center, double radius) {
        double ox = origin.x - center.x, oy = origin.y - center.y, oz = origin.z - center.z;
        double a = dir.dot(dir);
        double b = 2 * (ox * dir.x + oy * dir.y + oz * dir.z);
        double c = ox * ox + oy * oy + oz * oz - radius * radius;
        double disc = b * b - 4 * a * c;
        if (a == 0 || disc < 0) {
            return null;
        }
        double sq = Math.sqrt(disc);
        double t = (-b - sq) / (2 * a);
        if (t < 0) {
            t = (-b + sq) / (2 * a);
        }
        if (t < 0) {
            return null;
        }
        Point3d p = new Point3d();
        p.scaleAdd(t, dir, origin);
        return p;
    }
}
