// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.geometry;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * An infinite plane: a point on it and a unit normal.
 */
public class J3DPlane implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Point3d point;
    private final Vector3d normal;

    /** The plane through a, b and c; normal = normalize((b - a) x (c - a)). */
    public J3DPlane(Point3d a, Point3d b, Point3d c) {
        point = new Point3d(a);
        Vector3d u = new Vector3d();
        Vector3d v = new Vector3d();
        u.sub(b, a);
        v.sub(c, a);
        normal = new Vector3d();
        normal.cross(u, v);
        if (normal.lengthSquared() > 0) {
            normal.normalize();
        }
    }

    /** The plane through a point with the given normal (normalised copy). */
    public J3DPlane(Point3d p, Vector3d n) {
        point = new Point3d(p);
        normal = new Vector3d(n);
        if (normal.lengthSquared() > 0) {
            normal.normalize();
        }
    }

    /** A copy of the unit normal. */
    public Vector3d getNormal() {
        return new Vector3d(normal);
    }

    /** A copy of the point the plane was built from. */
    public Point3d getPoint() {
        return new Point3d(point);
    }

    /** Turns the plane around (negates the normal). */
    public void flip() {
        normal.negate();
    }

    /** Signed distance of p from the plane, positive on the side the normal points to. */
    public double distance(Point3d p) {
        return (p.x - point.x) * normal.x + (p.y - point.y) * normal.y + (p.z - point.z) * normal.z;
    }

    /** Orthogonal projection of p onto the plane. */
    public Point3d projection(Point3d p) {
        Point3d q = new Point3d();
        q.scaleAdd(-distance(p), normal, p);
        return q;
    }
}
