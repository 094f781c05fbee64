// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

/**
 * Trilinear interpolation.
 */
public final class Interpolator {

    private Interpolator() {
    }

    /**
     * Trilinear interpolation at (x, y, z) in the cell [x0,x1] x [y0,y1] x [z0,z1]. vABC is the value
     * at corner (xA, yB, zC), e.g. v001 at (x0, y0, z1). A degenerate axis (x0 == x1) uses the
     * lower corner.
     */
    public static double triLerp(double x, double y, double z, double v000, double v001,
            double v010, double v011, double v100, double v101, double v110, double v111,
            double x0, double x1, double y0, double y1, double z0, double z1) {
        double fx = fraction(x, x0, x1);
        double fy = fraction(y, y0, y1);
        double fz = fraction(z, z0, z1);
        double v00 = v000 + (v001 - v000) * fz;
        double v01 = v010 + (v011 - v010) * fz;
        double v10 = v100 + (v101 - v100) * fz;
        double v11 = v110 + (v111 - v110) * fz;
        double v0 = v00 + (v01 - v00) * fy;
        double v1 = v10 + (v11 - v10) * fy;
        return v0 + (v1 - v0) * fx;
    }

    private static double fraction(double v, double v0, double v1) {
        return v1 == v0 ? 0.0 : (v - v0) / (v1 - v0);
    }
}
