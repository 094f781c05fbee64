// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.MeshBuilder;
import iras.shapes.parameters.ConeParameters;

import javax.vecmath.Point3d;

/**
 * A closed, possibly hollow, truncated cone along the y axis, centred on the origin. The outer and
 * the inner radius go linearly from their min value (at y = -length/2) to their max value (at
 * y = +length/2); an inner radius of 0 gives a solid cone. Annular caps close both ends.
 */
public class J3DCone extends J3DShape {

    private static final long serialVersionUID = 1L;

    private static final int N_PHI = 48, N_Y = 8, N_R = 4;

    private double length = 100;
    private double minInnerRadius = 0;
    private double maxInnerRadius = 0;
    private double minOutterRadius = 0;
    private double maxOutterRadius = 25;

    public J3DCone() {
        reset();
    }

    /** A cone with the values of older projects' parameters. */
    public J3DCone(ConeParameters p) {
        if (p != null) {
            length = p.length;
            minInnerRadius = p.minInnerRadius;
            maxInnerRadius = p.maxInnerRadius;
            minOutterRadius = p.minOutterRadius;
            maxOutterRadius = p.maxOutterRadius;
        }
        reset();
    }

    @Override
    protected J3DGeometry createGeometry() {
        return lathe(length, minOutterRadius, maxOutterRadius, minInnerRadius, maxInnerRadius);
    }

    /**
     * The solid between two coaxial cones (y axis, y from -length/2 to +length/2): outer radius
     * out0..out1, inner radius in0..in1 (each clamped to 0..outer), closed by annular caps.
     */
    static J3DGeometry lathe(double length, double out0, double out1, double in0, double in1) {
        double h = Math.abs(length) / 2;
        out0 = Math.max(0, out0);
        out1 = Math.max(0, out1);
        in0 = Math.max(0, Math.min(in0, out0));
        in1 = Math.max(0, Math.min(in1, out1));
        double size = Math.max(h, Math.max(out0, out1));
        if (h == 0 || (out0 == 0 && out1 == 0)) {
            return new J3DGeometry();
        }
        Point3d[][] outer = new Point3d[N_Y + 1][N_PHI + 1];
        Point3d[][] inner = new Point3d[N_PHI + 1][N_Y + 1];
        for (int i = 0; i <= N_Y; i++) {
            double f = (double) i / N_Y;
            double y = -h + 2 * h * f;
            for (int j = 0; j <= N_PHI; j++) {
                double phi = 2 * Math.PI * (j % N_PHI) / N_PHI;
                outer[i][j] = point(out0 + (out1 - out0) * f, y, phi);
                inner[j][i] = point(in0 + (in1 - in0) * f, y, phi);
            }
        }
        Point3d[][] top = new Point3d[N_PHI + 1][N_R + 1];
        Point3d[][] bottom = new Point3d[N_R + 1][N_PHI + 1];
        for (int k = 0; k <= N_R; k++) {
            double f = (double) k / N_R;
            for (int j = 0; j <= N_PHI; j++) {
                double phi = 2 * Math.PI * (j % N_PHI) / N_PHI;
                top[j][k] = point(in1 + (out1 - in1) * f, h, phi);
                bottom[k][j] = point(in0 + (out0 - in0) * f, -h, phi);
            }
        }
        MeshBuilder b = new MeshBuilder(1e-7 * size);
        b.addGrid(outer);
        b.addGrid(inner);
        b.addGrid(top);
        b.addGrid(bottom);
        return b.toGeometry();
    }

    private static Point3d point(double r, double y, double phi) {
        return new Point3d(r * Math.cos(phi), y, r * Math.sin(phi));
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    /** Inner radius at y = -length/2. */
    public double getMinInnerRadius() {
        return minInnerRadius;
    }

    public void setMinInnerRadius(double r) {
        minInnerRadius = r;
    }

    /** Inner radius at y = +length/2. */
    public double getMaxInnerRadius() {
        return maxInnerRadius;
    }

    public void setMaxInnerRadius(double r) {
        maxInnerRadius = r;
    }

    /** Outer radius at y = -length/2. */
    public double getMinOutterRadius() {
        return minOutterRadius;
    }

    public void setMinOutterRadius(double r) {
        minOutterRadius = r;
    }

    /** Outer radius at y = +length/2. */
    public double getMaxOutterRadius() {
        return maxOutterRadius;
    }

    public void setMaxOutterRadius(double r) {
        maxOutterRadius = r;
    }
}
