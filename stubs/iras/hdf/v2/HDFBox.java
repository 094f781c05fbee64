// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.hdf.v2;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * An axis-aligned box that a ray can be tested against.
 */
public class HDFBox {

    private final double[] min;
    private final double[] max;

    public HDFBox(Point3d min, Point3d max) {
        this.min = new double[] {min.x, min.y, min.z};
        this.max = new double[] {max.x, max.y, max.z};
    }

    /** True if the ray from origin along dir (t &gt;= 0) meets the box (slab test). */
    public boolean intersect(Point3d origin, Vector3d dir) {
        double[] o = {origin.x, origin.y, origin.z};
        double[] d = {dir.x, dir.y, dir.z};
        double tNear = 0;
        double tFar = Double.POSITIVE_INFINITY;
        for (int a = 0; a < 3; a++) {
            if (d[a] == 0) {
                if (o[a] < min[a] || o[a] > max[a]) {
                    return false;
                }
                continue;
            }
            double t0 = (min[a] - o[a]) / d[a];
            double t1 = (max[a] - o[a]) / d[a];
            tNear = Math.max(tNear, Math.min(t0, t1));
            tFar = Math.min(tFar, Math.max(t0, t1));
            if (tNear > tFar) {
                return false;
            }
        }
        return true;
    }
}
