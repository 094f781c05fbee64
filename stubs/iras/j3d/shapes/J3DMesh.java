// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.MeshBuilder;
import iras.shapes.parameters.MeshParameters;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * A closed surface around a point cloud: the points are counted on a gridSize^3 grid over their
 * bounding box, cells holding at least threshold points are solid, and every face between a solid
 * and an empty cell becomes part of the surface.
 */
public class J3DMesh extends J3DShape {

    private static final long serialVersionUID = 1L;

    private ArrayList<Point3d> points = new ArrayList<Point3d>();
    private int gridSize = 20;
    private int threshold = 1;

    public J3DMesh() {
        reset();
    }

    /** A mesh with the values of older projects' parameters. */
    public J3DMesh(MeshParameters p) {
        if (p != null) {
            gridSize = p.gridSize;
            threshold = p.threshold;
            for (Point3d q : p.points) {
                points.add(new Point3d(q));
            }
        }
        reset();
    }

    /** Builds the mesh around these points (copied). */
    public void create(ArrayList<Point3d> list) {
        ArrayList<Point3d> copy = new ArrayList<Point3d>();
        for (Point3d p : list) {
            copy.add(new Point3d(p));
        }
        points = copy;
        reset();
    }

    @Override
    protected J3DGeometry createGeometry() {
        int n = Math.max(1, gridSize);
        if (points.isEmpty()) {
            return new J3DGeometry();
        }
        Point3d min = new Point3d(points.get(0));
        Point3d max = new Point3d(points.get(0));
        for (Point3d p : points) {
            min.x = Math.min(min.x, p.x);
            min.y = Math.min(min.y, p.y);
            min.z = Math.min(min.z, p.z);
            max.x = Math.max(max.x, p.x);
            max.y = Math.max(max.y, p.y);
            max.z = Math.max(max.z, p.z);
        }
        double size = Math.max(max.x - min.x, Math.max(max.y - min.y, max.z - min.z));
        if (size == 0) {
            size = 1;
        }
        // a flat extent still gets cells of some thickness
        double[] lo = {min.x, min.y, min.z};
        double[] cell = new double[3];
        double[] ext = {max.x - min.x, max.y - min.y, max.z - min.z};
        for (int a = 0; a < 3; a++) {
            if (ext[a] < size / n) {
                lo[a] -= (size / n - ext[a]) / 2;
                ext[a] = size / n;
            }
            cell[a] = ext[a] / n;
        }
        int[][][] count = new int[n][n][n];
        for (Point3d p : points) {
            count[index(p.x, lo[0], cell[0], n)][index(p.y, lo[1], cell[1], n)][index(p.z, lo[2], cell[2], n)]++;
        }
        int t = Math.max(1, threshold);
        MeshBuilder b = new MeshBuilder(1e-7 * size);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                for (int k = 0; k < n; k++) {
                    if (count[i][j][k] < t) {
                        continue;
                    }
                    int[] c = {i, j, k};
                    for (int axis = 0; axis < 3; axis++) {
                        for (int side = 0; side < 2; side++) {
                            int[] nb = c.clone();
                            nb[axis] += side == 0 ? -1 : 1;
                            if (nb[axis] >= 0 && nb[axis] < n && count[nb[0]][nb[1]][nb[2]] >= t) {
                                continue;
                            }
                            addFace(b, c, axis, side, lo, cell);
                        }
                    }
                }
            }
        }
        return b.toGeometry();
    }

    private static int index(double v, double lo, double cell, int n) {
        return Math.max(0, Math.min(n - 1, (int) Math.floor((v - lo) / cell)));
    }

    /** The face of cell c on the given side of the axis, wound so its normal points out of c. */
    private static void addFace(MeshBuilder b, int[] c, int axis, int side, double[] lo, double[] cell) {
        int u = (axis + 1) % 3;
        int v = (axis + 2) % 3;
        int[] corner = c.clone();
        corner[axis] += side;
        int[] ids = new int[4];
        int[][] offsets = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int q = 0; q < 4; q++) {
            double[] p = new double[3];
            int[] g = corner.clone();
            g[u] += offsets[q][0];
            g[v] += offsets[q][1];
            for (int a = 0; a < 3; a++) {
                p[a] = lo[a] + g[a] * cell[a];
            }
            ids[q] = b.addVertex(p[0], p[1], p[2]);
        }
        // (u x v) = +axis: counter-clockwise for the upper side, reversed for the lower side
        if (side == 1) {
            b.addQuad(ids[0], ids[1], ids[2], ids[3]);
        } else {
            b.addQuad(ids[0], ids[3], ids[2], ids[1]);
        }
    }

    public int getGridSize() {
        return gridSize;
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    /** Number of points a cell needs to be solid. */
    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
