// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.geometry;

import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3d;

/**
 * Collects the vertices and triangles of a closed mesh. Vertices closer than the tolerance are
 * welded into one, and triangles that lose a corner by welding are dropped, so grids whose rows
 * meet (seams, poles, collapsed rings) give a watertight indexed mesh.
 */
public class MeshBuilder {

    private record Cell(long x, long y, long z) {
    }

    private final double tol;
    private final ArrayList<Point3d> points = new ArrayList<Point3d>();
    private final HashMap<Cell, ArrayList<Integer>> cells = new HashMap<Cell, ArrayList<Integer>>();
    private int[] tris = new int[96];
    private int numIndices = 0;

    /** A builder that welds vertices closer than tol (must be positive). */
    public MeshBuilder(double tol) {
        this.tol = tol > 0 ? tol : 1e-12;
    }

    /** Adds a vertex, or returns the index of an existing one within the tolerance. */
    public int addVertex(double x, double y, double z) {
        long cx = (long) Math.floor(x / tol);
        long cy = (long) Math.floor(y / tol);
        long cz = (long) Math.floor(z / tol);
        double tol2 = tol * tol;
        for (long i = cx - 1; i <= cx + 1; i++) {
            for (long j = cy - 1; j <= cy + 1; j++) {
                for (long k = cz - 1; k <= cz + 1; k++) {
                    ArrayList<Integer> list = cells.get(new Cell(i, j, k));
                    if (list == null) {
                        continue;
                    }
                    for (int index : list) {
                        Point3d p = points.get(index);
                        double dx = p.x - x, dy = p.y - y, dz = p.z - z;
                        if (dx * dx + dy * dy + dz * dz <= tol2) {
                            return index;
                        }
                    }
                }
            }
        }
        int index = points.size();
        points.add(new Point3d(x, y, z));
        cells.computeIfAbsent(new Cell(cx, cy, cz), c -> new ArrayList<Integer>()).add(index);
        return index;
    }

    public int addVertex(Point3d p) {
        return addVertex(p.x, p.y, p.z);
    }

    /** Adds the triangle abc (counter-clockwise seen from outside); dropped if degenerate. */
    public void addTriangle(int a, int b, int c) {
        if (a == b || b == c || a == c) {
            return;
        }
        if (numIndices + 3 > tris.length) {
            tris = java.util.Arrays.copyOf(tris, tris.length * 2);
        }
        tris[numIndices++] = a;
        tris[numIndices++] = b;
        tris[numIndices++] = c;
    }

    /** Adds the quad abcd as two triangles (abc, acd). */
    public void addQuad(int a, int b, int c, int d) {
        addTriangle(a, b, c);
        addTriangle(a, c, d);
    }

    /**
     * Adds a grid surface: quads (g[i][j], g[i+1][j], g[i+1][j+1], g[i][j+1]). Their front (outer)
     * side is the one (d/di x d/dj) points to.
     */
    public void addGrid(Point3d[][] g) {
        int[][] id = new int[g.length][];
        for (int i = 0; i < g.length; i++) {
            id[i] = new int[g[i].length];
            for (int j = 0; j < g[i].length; j++) {
                id[i][j] = addVertex(g[i][j]);
            }
        }
        for (int i = 0; i < g.length - 1; i++) {
            for (int j = 0; j < g[i].length - 1; j++) {
                addQuad(id[i][j], id[i + 1][j], id[i + 1][j + 1], id[i][j + 1]);
            }
        }
    }

    /** The triangle geometry built so far (only vertices used by a triangle are kept). */
    public J3DGeometry toGeometry() {
        int[] map = new int[points.size()];
        java.util.Arrays.fill(map, -1);
        int n = 0;
        for (int i = 0; i < numIndices; i++) {
            if (map[tris[i]] < 0) {
                map[tris[i]] = n++;
            }
        }
        J3DGeometry geo = new J3DGeometry(J3DGeometry.TRIANGLES);
        geo.create(n);
        Point3d[] coords = geo.getCoordinates();
        for (int i = 0; i < points.size(); i++) {
            if (map[i] >= 0) {
                coords[map[i]].set(points.get(i));
            }
        }
        int[] indices = new int[numIndices];
        for (int i = 0; i < numIndices; i++) {
            indices[i] = map[tris[i]];
        }
        geo.setIndices(indices);
        return geo;
    }
}
