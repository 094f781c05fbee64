// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.MeshBuilder;
import iras.shapes.parameters.TorusParameters;

import javax.vecmath.Point3d;

/**
 * A closed triangulated torus: a ring in the xz plane around the y axis, reaching from the inner
 * to the outer radius (tube radius (rOuter - rInner) / 2 centred at (rOuter + rInner) / 2).
 */
public class J3DTorus extends J3DShape {

    private static final long serialVersionUID = 1L;

    private static final int N_RING = 48, N_TUBE = 24;

    private double rInner = 25;
    private double rOuter = 50;

    public J3DTorus() {
        reset();
    }

    /** A torus with the values of older projects' parameters. */
    public J3DTorus(TorusParameters p) {
        if (p != null) {
            rInner = p.rInner;
            rOuter = p.rOuter;
        }
        reset();
    }

    @Override
    protected J3DGeometry createGeometry() {
        double ri = Math.max(0, Math.min(rInner, rOuter));
        double ro = Math.max(rInner, rOuter);
        double a = (ro - ri) / 2;
        double c = (ro + ri) / 2;
        if (a <= 0) {
            return new J3DGeometry();
        }
        Point3d[][] g = new Point3d[N_TUBE + 1][N_RING + 1];
        for (int i = 0; i <= N_TUBE; i++) {
            double v = 2 * Math.PI * (i % N_TUBE) / N_TUBE;
            for (int j = 0; j <= N_RING; j++) {
                double u = 2 * Math.PI * (j % N_RING) / N_RING;
                double d = c + a * Math.cos(v);
                g[i][j] = new Point3d(d * Math.cos(u), a * Math.sin(v), d * Math.sin(u));
            }
        }
        MeshBuilder b = new MeshBuilder(1e-7 * ro);
        b.addGrid(g);
        return b.toGeometry();
    }

    public double getrInner() {
        return rInner;
    }

    public void setrInner(double rInner) {
        this.rInner = rInner;
    }

    public double getrOuter() {
        return rOuter;
    }

    public void setrOuter(double rOuter) {
        this.rOuter = rOuter;
    }
}
