// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.MeshBuilder;
import iras.shapes.parameters.PlaneParameters;

import javax.vecmath.Point3d;

/**
 * A flat subdivided rectangle, width x height in the xy plane, centred on the origin (normal +z).
 * An open surface: no point is inside it.
 */
public class J3DPlane extends J3DShape {

    private static final long serialVersionUID = 1L;

    private static final int N = 10;

    private double width = 100;
    private double height = 100;

    public J3DPlane() {
        reset();
    }

    /** A plane with the values of older projects' parameters. */
    public J3DPlane(PlaneParameters p) {
        if (p != null) {
            width = p.width;
            height = p.height;
        }
        reset();
    }

    @Override
    protected J3DGeometry createGeometry() {
        double w = Math.abs(width) / 2, h = Math.abs(height) / 2;
        if (w == 0 || h == 0) {
            return new J3DGeometry();
        }
        Point3d[][] g = new Point3d[N + 1][N + 1];
        for (int i = 0; i <= N; i++) {
            for (int j = 0; j <= N; j++) {
                g[i][j] = new Point3d(-w + 2 * w * i / N, -h + 2 * h * j / N, 0);
            }
        }
        MeshBuilder b = new MeshBuilder(1e-7 * Math.max(w, h));
        b.addGrid(g);
        return b.toGeometry();
    }

    /** Always false: a plane encloses no volume. */
    @Override
    public boolean isPointInVolume(Point3d p) {
        return false;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
