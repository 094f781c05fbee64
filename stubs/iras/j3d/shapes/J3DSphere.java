// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.MeshBuilder;
import iras.shapes.parameters.SphereParameters;

import javax.vecmath.Point3d;

/**
 * A closed triangulated sphere centred on the origin (pole on the z axis). With rMin > 0 it is a
 * shell between the two radii; limiting phi (azimuth, degrees, 0..360) or theta (polar angle from
 * +z, degrees, 0..180) cuts out a sector whose cut faces are closed by side walls.
 */
public class J3DSphere extends J3DShape {

    private static final long serialVersionUID = 1L;

    private static final int N_THETA = 24, N_PHI = 48, N_R = 4;

    private double rMin = 0;
    private double rMax = 50;
    private double minPhi = 0;
    private double maxPhi = 360;
    private double minTheta = 0;
    private double maxTheta = 180;

    public J3DSphere() {
        reset();
    }

    /** A sphere with the values of older projects' parameters. */
    public J3DSphere(SphereParameters p) {
        if (p != null) {
            rMin = p.rMin;
            rMax = p.rMax;
            minPhi = p.minPhi;
            maxPhi = p.maxPhi;
            minTheta = p.minTheta;
            maxTheta = p.maxTheta;
        }
        reset();
    }

    @Override
    protected J3DGeometry createGeometry() {
        double r0 = Math.max(0, Math.min(rMin, rMax));
        double r1 = Math.max(rMin, rMax);
        double p0 = Math.min(minPhi, maxPhi);
        double p1 = Math.min(Math.max(minPhi, maxPhi), p0 + 360);
        double t0 = Math.max(0, Math.min(minTheta, maxTheta));
        double t1 = Math.min(180, Math.max(minTheta, maxTheta));
        if (r1 <= 0 || p1 <= p0 || t1 <= t0) {
            return new J3DGeometry();
        }
        boolean fullCircle = p1 - p0 >= 360;
        int nP = Math.max(2, (int) Math.ceil(N_PHI * (p1 - p0) / 360));
        int nT = Math.max(2, (int) Math.ceil(N_THETA * (t1 - t0) / 180));
        double[] phi = new double[nP + 1];
        double[] theta = new double[nT + 1];
        double[] r = new double[N_R + 1];
        for (int j = 0; j <= nP; j++) {
            phi[j] = Math.toRadians(fullCircle && j == nP ? p0 : p0 + (p1 - p0) * j / nP);
        }
        for (int i = 0; i <= nT; i++) {
            theta[i] = Math.toRadians(t0 + (t1 - t0) * i / nT);
        }
        for (int k = 0; k <= N_R; k++) {
            r[k] = r0 + (r1 - r0) * k / N_R;
        }
        MeshBuilder b = new MeshBuilder(1e-7 * r1);
        Point3d[][] outer = new Point3d[nT + 1][nP + 1];
        Point3d[][] inner = new Point3d[nP + 1][nT + 1];
        for (int i = 0; i <= nT; i++) {
            for (int j = 0; j <= nP; j++) {
                outer[i][j] = point(r1, theta[i], phi[j]);
                inner[j][i] = point(r0, theta[i], phi[j]);
            }
        }
        b.addGrid(outer);
        b.addGrid(inner);
        // cone-shaped walls at the theta limits (they collapse onto the axis when the limit is a pole)
        Point3d[][] top = new Point3d[N_R + 1][nP + 1];
        Point3d[][] bottom = new Point3d[nP + 1][N_R + 1];
        for (int k = 0; k <= N_R; k++) {
            for (int j = 0; j <= nP; j++) {
                top[k][j] = point(r[k], theta[0], phi[j]);
                bottom[j][k] = point(r[k], theta[nT], phi[j]);
            }
        }
        b.addGrid(top);
        b.addGrid(bottom);
        // flat walls at the phi limits of a sector
        if (!fullCircle) {
            Point3d[][] start = new Point3d[nT + 1][N_R + 1];
            Point3d[][] end = new Point3d[N_R + 1][nT + 1];
            for (int i = 0; i <= nT; i++) {
                for (int k = 0; k <= N_R; k++) {
                    start[i][k] = point(r[k], theta[i], phi[0]);
                    end[k][i] = point(r[k], theta[i], phi[nP]);
                }
            }
            b.addGrid(start);
            b.addGrid(end);
        }
        return b.toGeometry();
    }

    private static Point3d point(double r, double theta, double phi) {
        double s = Math.sin(theta);
        return new Point3d(r * s * Math.cos(phi), r * s * Math.sin(phi), r * Math.cos(theta));
    }

    /** Outer radius. */
    public double getrMax() {
        return rMax;
    }

    public void setrMax(double rMax) {
        this.rMax = rMax;
    }

    /** Inner radius (0 = solid sphere). */
    public double getrMin() {
        return rMin;
    }

    public void setrMin(double rMin) {
        this.rMin = rMin;
    }

    /** Lower azimuth limit in degrees. */
    public double getMinPhi() {
        return minPhi;
    }

    public void setMinPhi(double minPhi) {
        this.minPhi = minPhi;
    }

    /** Upper azimuth limit in degrees. */
    public double getMaxPhi() {
        return maxPhi;
    }

    public void setMaxPhi(double maxPhi) {
        this.maxPhi = maxPhi;
    }

    /** Lower polar-angle limit in degrees (0 = +z pole). */
    public double getMinTheta() {
        return minTheta;
    }

    public void setMinTheta(double minTheta) {
        this.minTheta = minTheta;
    }

    /** Upper polar-angle limit in degrees (180 = -z pole). */
    public double getMaxTheta() {
        return maxTheta;
    }

    public void setMaxTheta(double maxTheta) {
        this.maxTheta = maxTheta;
    }
}
