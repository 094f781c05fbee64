// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.geometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A half-line from an origin along a direction.
 */
public class J3DRay {

    private final Point3d origin;
    private final Vector3d dir;

    /** The ray from origin along dir (both copied; dir normalised). */
    public J3DRay(Point3d origin, Vector3d dir) {
        this.origin = new Point3d(origin);
        this.dir = new Vector3d(dir);
        this.dir.normalize();
    }

    /**
     * Where this ray and another (coplanar) ray meet: the midpoint of the closest points of the two
     * lines. Null when they are parallel, do not meet (gap above a small tolerance), or meet behind
     * either origin or farther than maxDistance from it.
     */
    public Point3d intersection(J3DRay other, double maxDistance) {
        Vector3d w = new Vector3d();
        w.sub(origin, other.origin);
        double b = dir.dot(other.dir);
        double d = dir.dot(w);
        double e = other.dir.dot(w);
        double denom = 1 - b * b;
        if (denom < 1e-12) {
            return null;
        }
        double s = (b * e - d) / denom;
        double t = (e - b * d) / denom;
        if (s < 0 || t < 0 || s > maxDistance || t > maxDistance) {
            return null;
        }
        Point3d p = new Point3d();
        p.scaleAdd(s, dir, origin);
        Point3d q = new Point3d();
        q.scaleAdd(t, other.dir, other.origin);
        double scale = Math.max(1.0, Math.max(s, t));
        if (p.distance(q) > 1e-6 * scale) {
            return null;
        }
        p.interpolate(q, 0.5);
        return p;
    }
}
