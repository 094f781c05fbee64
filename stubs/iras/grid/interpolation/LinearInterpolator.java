// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.grid.interpolation;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import iras.grid.IrasGrid;

/**
 * Trilinear interpolation between the values at the eight grid nodes around the position; the
 * value of node (i, j, k) sits at grid.getPosition(i, j, k).
 */
public class LinearInterpolator extends Interpolator {

    private static final long serialVersionUID = 1L;

    @Override
    @SuppressWarnings("rawtypes")
    public double interpolate(IrasGrid grid, InterpolatorFunction f, Point3d pos) {
        Point3i i = grid.getIndex(pos);
        Point3d p0 = grid.getPosition(i.x, i.y, i.z);
        Point3d p1 = grid.getPosition(i.x + 1, i.y + 1, i.z + 1);
        double tx = fraction(pos.x, p0.x, p1.x);
        double ty = fraction(pos.y, p0.y, p1.y);
        double tz = fraction(pos.z, p0.z, p1.z);
        double sum = 0;
        for (int c = 0; c < 8; c++) {
            int ox = c & 1, oy = (c >> 1) & 1, oz = (c >> 2) & 1;
            double w = (ox == 1 ? tx : 1 - tx) * (oy == 1 ? ty : 1 - ty) * (oz == 1 ? tz : 1 - tz);
            if (w != 0)
                sum += w * f.getValue(grid, i.x + ox, i.y + oy, i.z + oz);
        }
        return sum;
    }

    private static double fraction(double v, double a, double b) {
        return b == a ? 0 : (v - a) / (b - a);
    }

    @Override
    public String toString() {
        return "Linear";
    }
}
