// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.geometry;

import iras.misc.Range;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A line segment between two points.
 */
public class J3DEdge {

    private Point3d a;
    private Point3d b;

    /** The segment from a to b (points copied). */
    public J3DEdge(Point3d a, Point3d b) {
        this.a = new Point3d(a);
        this.b = new Point3d(b);
    }

    public double getLength() {
        return a.distance(b);
    }

    public double getLengthSquared() {
        return a.distanceSquared(b);
    }

    /** The two end points [a, b]. */
    public ArrayList<Point3d> getVerticies() {
        ArrayList<Point3d> list = new ArrayList<Point3d>();
        list.add(a);
        list.add(b);
        return list;
    }

    /** b - a. */
    public Vector3d getVector() {
        Vector3d v = new Vector3d();
        v.sub(b, a);
        return v;
    }

    /** Parameter of the foot of the perpendicular from p on the line, 0 at a and 1 at b. */
    private double param(Point3d p) {
        double len2 = getLengthSquared();
        if (len2 == 0) {
            return 0;
        }
        return ((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y) + (p.z - a.z) * (b.z - a.z)) / len2;
    }

    /** Squared distance from p to the nearest point of the segment. */
    public double distanceSq(Point3d p) {
        double t = Math.max(0, Math.min(1, param(p)));
        Point3d q = new Point3d();
        q.interpolate(a, b, t);
        return q.distanceSquared(p);
    }

    /** Foot of the perpendicular from p when it falls on the segment, else null. */
    public Point3d projection(Point3d p) {
        double t = param(p);
        if (t < 0 || t > 1) {
            return null;
        }
        Point3d q = new Point3d();
        q.interpolate(a, b, t);
        return q;
    }

    /** Whether the segment touches the box (slab clipping). */
    public boolean intersection(Range box) {
        double t0 = 0, t1 = 1;
        double[] o = {a.x, a.y, a.z};
        double[] d = {b.x - a.x, b.y - a.y, b.z - a.z};
        double[] lo = {box.xMin(), box.yMin(), box.zMin()};
        double[] hi = {box.xMax(), box.yMax(), box.zMax()};
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (o[i] < lo[i] || o[i] > hi[i]) {
                    return false;
                }
                continue;
            }
            double ta = (lo[i] - o[i]) / d[i];
            double tb = (hi[i] - o[i]) / d[i];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) {
                return false;
            }
        }
        return true;
    }

    public void dispose() {
        a = null;
        b = null;
    }
}
