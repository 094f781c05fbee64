// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import iras.j3d.shapes.geometry.J3DPlane;
import iras.misc.Range;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Partial volumes of boxes cut by planes.
 */
public final class Volumes {

    private Volumes() {
    }

    /**
     * Volume of the part of the box on the side the plane's normal points to. The box is split
     * into n x n columns along the axis closest to the normal, and each column is cut exactly by
     * the plane at its centre line.
     */
    public static double volume(Range box, J3DPlane plane, int n) {
        n = Math.max(1, n);
        Vector3d nv = plane.getNormal();
        Point3d p0 = plane.getPoint();
        double[] nn = {nv.x, nv.y, nv.z};
        double[] p = {p0.x, p0.y, p0.z};
        double[] lo = {box.xMin(), box.yMin(), box.zMin()};
        double[] hi = {box.xMax(), box.yMax(), box.zMax()};
        int a = 0;
        for (int i = 1; i < 3; i++) {
            if (Math.abs(nn[i]) > Math.abs(nn[a])) {
                a = i;
            }
        }
        if (nn[a] == 0) {
            return 0;
        }
        int u = (a + 1) % 3, v = (a + 2) % 3;
        double du = (hi[u] - lo[u]) / n, dv = (hi[v] - lo[v]) / n;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            double cu = lo[u] + (i + 0.5) * du;
            for (int j = 0; j < n; j++) {
                double cv = lo[v] + (j + 0.5) * dv;
                // coordinate along a where the plane crosses this column's centre line
                double cut = p[a] - (nn[u] * (cu - p[u]) + nn[v] * (cv - p[v])) / nn[a];
                double len = nn[a] > 0 ? hi[a] - Math.max(lo[a], cut) : Math.min(hi[a], cut) - lo[a];
                sum += Math.max(0, Math.min(hi[a] - lo[a], len));
            }
        }
        return sum * du * dv;
    }
}
