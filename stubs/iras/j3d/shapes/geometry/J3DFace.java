// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.geometry;

import iras.misc.Range;

import java.io.Serializable;
import java.util.Random;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A flat convex polygon of a geometry (its corners in order, counter-clockwise seen from the side
 * the normal points to). Gives the geometric queries the samplers and ray casters need.
 */
public class J3DFace implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The corners (copies, owned by the face). */
    protected final Point3d[] vertices;

    /** Position of the face in its geometry; mixed into the random seed. */
    int index;

    /** Generator for random surface points; seeded once per seed value. */
    private transient Random random;
    private transient int randomSeed;

    /** Creates a face from its corners (copied). */
    public J3DFace(Point3d... corners) {
        vertices = new Point3d[corners.length];
        for (int i = 0; i < corners.length; i++) {
            vertices[i] = new Point3d(corners[i]);
        }
    }

    /** Bounding box of the corners. */
    public Range getRange() {
        Point3d min = new Point3d(vertices[0]);
        Point3d max = new Point3d(vertices[0]);
        for (Point3d p : vertices) {
            min.x = Math.min(min.x, p.x);
            min.y = Math.min(min.y, p.y);
            min.z = Math.min(min.z, p.z);
            max.x = Math.max(max.x, p.x);
            max.y = Math.max(max.y, p.y);
            max.z = Math.max(max.z, p.z);
        }
        return new Range(min, max);
    }

    /** A new plane through the face, its normal following the winding. */
    public J3DPlane getPlane() {
        return new J3DPlane(vertices[0], calcNormal());
    }

    /** Unit normal from the winding of the corners (Newell's method, robust for polygons). */
    public Vector3d calcNormal() {
        Vector3d n = new Vector3d();
        for (int i = 0; i < vertices.length; i++) {
            Point3d a = vertices[i];
            Point3d b = vertices[(i + 1) % vertices.length];
            n.x += (a.y - b.y) * (a.z + b.z);
            n.y += (a.z - b.z) * (a.x + b.x);
            n.z += (a.x - b.x) * (a.y + b.y);
        }
        if (n.lengthSquared() > 0) {
            n.normalize();
        }
        return n;
    }

    /**
     * Where the ray origin + t*dir (t >= 0) meets the face, or null. Both sides of the face are hit.
     */
    public Point3d intersection(Point3d origin, Vector3d dir) {
        for (int i = 1; i < vertices.length - 1; i++) {
            double t = rayTriangle(origin, dir, vertices[0], vertices[i], vertices[i + 1]);
            if (t >= 0) {
                Point3d p = new Point3d();
                p.scaleAdd(t, dir, origin);
                return p;
            }
        }
        return null;
    }

    /**
     * Ray parameter t >= 0 where origin + t*dir crosses triangle abc (Moller-Trumbore), or -1.
     */
    static double rayTriangle(Point3d o, Vector3d d, Point3d a, Point3d b, Point3d c) {
        double e1x = b.x - a.x, e1y = b.y - a.y, e1z = b.z - a.z;
        double e2x = c.x - a.x, e2y = c.y - a.y, e2z = c.z - a.z;
        double px = d.y * e2z - d.z * e2y;
        double py = d.z * e2x - d.x * e2z;
        double pz = d.x * e2y - d.y * e2x;
        double det = e1x * px + e1y * py + e1z * pz;
        double scale = (Math.abs(e1x) + Math.abs(e1y) + Math.abs(e1z))
                * (Math.abs(e2x) + Math.abs(e2y) + Math.abs(e2z))
                * (Math.abs(d.x) + Math.abs(d.y) + Math.abs(d.z));
        if (Math.abs(det) <= 1e-14 * scale || det == 0) {
            return -1;
        }
        double inv = 1.0 / det;
        double tx = o.x - a.x, ty = o.y - a.y, tz = o.z - a.z;
        double u = (tx * px + ty * py + tz * pz) * inv;
        if (u < 0 || u > 1) {
            return -1;
        }
        double qx = ty * e1z - tz * e1y;
        double qy = tz * e1x - tx * e1z;
        double qz = tx * e1y - ty * e1x;
        double v = (d.x * qx + d.y * qy + d.z * qz) * inv;
        if (v < 0 || u + v > 1) {
            return -1;
        }
        double t = (e2x * qx + e2y * qy + e2z * qz) * inv;
        return t >= 0 ? t : -1;
    }

    /**
     * A uniformly distributed point on the face. The generator is seeded once per seed value and
     * per face, so repeated calls with the same seed give new points.
     */
    public Point3d getRandomSurfacePoint(int seed) {
        if (random == null || randomSeed != seed) {
            random = new Random(seed * 1000003L + index);
            randomSeed = seed;
        }
        // pick a fan triangle by area, then a uniform point in it
        double r = random.nextDouble() * surfaceArea();
        int k = 1;
        for (; k < vertices.length - 2; k++) {
            r -= triangleArea(vertices[0], vertices[k], vertices[k + 1]);
            if (r <= 0) {
                break;
            }
        }
        double u = random.nextDouble();
        double v = random.nextDouble();
        if (u + v > 1) {
            u = 1 - u;
            v = 1 - v;
        }
        Point3d a = vertices[0], b = vertices[k], c = vertices[k + 1];
        return new Point3d(a.x + u * (b.x - a.x) + v * (c.x - a.x),
                a.y + u * (b.y - a.y) + v * (c.y - a.y),
                a.z + u * (b.z - a.z) + v * (c.z - a.z));
    }

    /** Area of the face. */
    public double surfaceArea() {
        double area = 0;
        for (int i = 1; i < vertices.length - 1; i++) {
            area += triangleArea(vertices[0], vertices[i], vertices[i + 1]);
        }
        return area;
    }

    static double triangleArea(Point3d a, Point3d b, Point3d c) {
        Vector3d u = new Vector3d();
        Vector3d v = new Vector3d();
        u.sub(b, a);
        v.sub(c, a);
        Vector3d n = new Vector3d();
        n.cross(u, v);
        return 0.5 * n.length();
    }
}
