// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Range;

import java.util.ArrayList;
import java.util.Comparator;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Ray/mesh and ray/box intersections.
 */
public class J3DIntersections {

    public J3DIntersections() {
    }

    /** All hits of the ray origin + t*dir (t >= 0) with the triangles of geo, nearest first. */
    public ArrayList<J3DIntersectionPoint> intersections(Point3d origin, Vector3d dir, J3DGeometry geo) {
        if (geo == null) {
            return new ArrayList<J3DIntersectionPoint>();
        }
        return intersections(origin, dir, geo.getTriangles());
    }

    /**
     * All hits of the ray origin + t*dir (t >= 0) with the faces, nearest first (an odd count
     * means the origin is inside a closed mesh). A ray through the shared edge of two faces that
     * both face the same way counts once. Empty when nothing is hit or faces is null.
     */
    public ArrayList<J3DIntersectionPoint> intersections(Point3d origin, Vector3d dir,
            ArrayList<J3DTriangle> faces) {
        ArrayList<J3DIntersectionPoint> result = new ArrayList<J3DIntersectionPoint>();
        if (faces == null || faces.isEmpty()) {
            return result;
        }
        ArrayList<double[]> hits = new ArrayList<double[]>();
        for (J3DTriangle face : faces) {
            Point3d p = face.intersection(origin, dir);
            if (p == null) {
                continue;
            }
            Vector3d n = face.calcNormal();
            double t = (p.x - origin.x) * dir.x + (p.y - origin.y) * dir.y + (p.z - origin.z) * dir.z;
            hits.add(new double[] {t, p.x, p.y, p.z, n.x, n.y, n.z});
        }
        hits.sort(Comparator.comparingDouble(h -> h[0]));
        double scale = dir.length();
        double[] last = null;
        for (double[] h : hits) {
            if (last != null) {
                double tol = 1e-9 * Math.max(1.0, Math.abs(h[0]) * scale) / Math.max(scale, 1e-300);
                double sLast = last[4] * dir.x + last[5] * dir.y + last[6] * dir.z;
                double sThis = h[4] * dir.x + h[5] * dir.y + h[6] * dir.z;
                if (h[0] - last[0] <= tol && Math.signum(sLast) == Math.signum(sThis)) {
                    continue;
                }
            }
            result.add(new J3DIntersectionPoint(new Point3d(h[1], h[2], h[3]), new Vector3d(h[4], h[5], h[6])));
            last = h;
        }
        return result;
    }

    /** Where the ray origin + t*dir (t >= 0) enters the box (origin itself if inside), or null. */
    public Point3d intersection(Point3d origin, Vector3d dir, Range box) {
        double t0 = 0, t1 = Double.POSITIVE_INFINITY;
        double[] o = {origin.x, origin.y, origin.z};
        double[] d = {dir.x, dir.y, dir.z};
        double[] lo = {box.xMin(), box.yMin(), box.zMin()};
        double[] hi = {box.xMax(), box.yMax(), box.zMax()};
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (o[i] < lo[i] || o[i] > hi[i]) {
                    return null;
                }
                continue;
            }
            double ta = (lo[i] - o[i]) / d[i];
            double tb = (hi[i] - o[i]) / d[i];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) {
                return null;
            }
        }
        Point3d p = new Point3d();
        p.scaleAdd(t0, dir, origin);
        return p;
    }

    /** Sorts the points in place by distance from ref. */
    public void sort(ArrayList<J3DIntersectionPoint> points, Point3d ref) {
        points.sort(Comparator.comparingDouble(p -> p.distanceSquared(ref)));
    }
}
