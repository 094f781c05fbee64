// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.MeshBuilder;
import iras.shapes.parameters.BoxParameters;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A closed triangulated box centred on the origin, width x height x depth along x/y/z. Each face
 * is subdivided so that the deformers have vertices to move.
 */
public class J3DBox extends J3DShape {

    private static final long serialVersionUID = 1L;

    private static final int N = 8;

    private double width = 100;
    private double height = 100;
    private double depth = 100;

    public J3DBox() {
        reset();
    }

    /** A box with the values of older projects' parameters. */
    public J3DBox(BoxParameters p) {
        if (p != null) {
            width = p.width;
            height = p.height;
            depth = p.depth;
        }
        reset();
    }

    @Override
    protected J3DGeometry createGeometry() {
        double w = Math.abs(width) / 2, h = Math.abs(height) / 2, d = Math.abs(depth) / 2;
        if (w == 0 || h == 0 || d == 0) {
            return new J3DGeometry();
        }
        MeshBuilder b = new MeshBuilder(1e-7 * Math.max(w, Math.max(h, d)));
        // each face: a corner and two edge vectors whose cross product points outwards
        face(b, new Point3d(w, -h, -d), new Vector3d(0, 2 * h, 0), new Vector3d(0, 0, 2 * d));
        face(b, new Point3d(-w, -h, -d), new Vector3d(0, 0, 2 * d), new Vector3d(0, 2 * h, 0));
        face(b, new Point3d(-w, h, -d), new Vector3d(0, 0, 2 * d), new Vector3d(2 * w, 0, 0));
        face(b, new Point3d(-w, -h, -d), new Vector3d(2 * w, 0, 0), new Vector3d(0, 0, 2 * d));
        face(b, new Point3d(-w, -h, d), new Vector3d(2 * w, 0, 0), new Vector3d(0, 2 * h, 0));
        face(b, new Point3d(-w, -h, -d), new Vector3d(0, 2 * h, 0), new Vector3d(2 * w, 0, 0));
        return b.toGeometry();
    }

    private static void face(MeshBuilder b, Point3d corner, Vector3d u, Vector3d v) {
        Point3d[][] g = new Point3d[N + 1][N + 1];
        for (int i = 0; i <= N; i++) {
            for (int j = 0; j <= N; j++) {
                Point3d p = new Point3d(corner);
                p.scaleAdd((double) i / N, u, p);
                p.scaleAdd((double) j / N, v, p);
                g[i][j] = p;
            }
        }
        b.addGrid(g);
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

    public double getDepth() {
        return depth;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }
}
