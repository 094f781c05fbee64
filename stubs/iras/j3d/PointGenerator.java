// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import iras.grid.IrasGrid;
import iras.j3d.shapes.geometry.J3DFace;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

/**
 * Finds the cells of a grid that lie on the surface of, or inside, a closed triangle mesh, by
 * casting rays along the grid columns and pairing the sorted hits as entry and exit.
 */
public class PointGenerator {

    /** Cells on the surface (each with the face crossing it); type 0: cells inside (each with its inside fraction). */
    public static final int SURFACE = 1;

    /** A grid cell found by the generator. */
    public static class IntersectionPoint implements Comparable<IntersectionPoint> {

        private Point3i index = new Point3i();
        private Point3d point = new Point3d();
        private double weight = 1;
        private boolean surface = false;
        private J3DFace face = null;

        public IntersectionPoint() {
        }

        /** The grid cell. */
        public Point3i getIndex() {
            return index;
        }

        public void setIndex(Point3i index) {
            this.index = new Point3i(index);
        }

        /** The hit point (surface cells) or the cell position. */
        public Point3d getIntersectionPoint() {
            return point;
        }

        public void setIntersectionPoint(Point3d p) {
            point = new Point3d(p);
        }

        /** Fraction of the cell inside the mesh, 0..1. */
        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public void setSurface(boolean surface) {
            this.surface = surface;
        }

        /** The face hit (null for interior cells). */
        public J3DFace getFace() {
            return face;
        }

        public void setFace(J3DFace face) {
            this.face = face;
        }

        /** Orders hits along a +z ray: by z of the point, then by cell z. */
        @Override
        public int compareTo(IntersectionPoint o) {
            int c = Double.compare(point.z, o.point.z);
            return c != 0 ? c : Integer.compare(index.z, o.index.z);
        }
    }

    private final J3DGeometry geo;
    private final IrasGrid<?> grid;

    /** A generator for this mesh (in grid coordinates) and grid. */
    public PointGenerator(J3DGeometry geo, IrasGrid<?> grid) {
        this.geo = geo;
        this.grid = grid;
    }

    /** The surface cells (type 1) or the inside cells (type 0) of the grid. */
    public ArrayList<IntersectionPoint> getPoints(int type) {
        ArrayList<J3DTriangle> tris = geo.getTriangles();
        if (type == SURFACE) {
            // cast along all three axes, so that faces parallel to one axis are still found
            HashMap<Point3i, IntersectionPoint> cells = new HashMap<Point3i, IntersectionPoint>();
            for (int axis = 0; axis < 3; axis++) {
                for (ArrayList<Hit> column : columns(tris, axis)) {
                    for (Hit h : column) {
                        Point3i index = grid.getIndex(h.point);
                        if (!inGrid(index) || cells.containsKey(index)) {
                            continue;
                        }
                        IntersectionPoint p = new IntersectionPoint();
                        p.setIndex(index);
                        p.setIntersectionPoint(h.point);
                        p.setFace(h.face);
                        p.setSurface(true);
                        cells.put(index, p);
                    }
                }
            }
            return new ArrayList<IntersectionPoint>(cells.values());
        }
        ArrayList<IntersectionPoint> result = new ArrayList<IntersectionPoint>();
        int n = grid.getSize();
        double dz = grid.getDxyz().z;
        Point3d min = grid.getMin();
        for (ArrayList<Hit> column : columns(tris, 2)) {
            if (column.size() < 2 || column.size() % 2 != 0) {
                continue;
            }
            Point3i col = grid.getIndex(column.get(0).point);
            for (int k = 0; k + 1 < column.size(); k += 2) {
                double z0 = column.get(k).point.z;
                double z1 = column.get(k + 1).point.z;
                int c0 = Math.max(0, (int) Math.floor((z0 - min.z) / dz));
                int c1 = Math.min(n - 1, (int) Math.floor((z1 - min.z) / dz));
                for (int z = c0; z <= c1; z++) {
                    double lo = min.z + z * dz;
                    double inside = Math.min(lo + dz, z1) - Math.max(lo, z0);
                    if (inside <= 0) {
                        continue;
                    }
                    IntersectionPoint p = new IntersectionPoint();
                    p.setIndex(new Point3i(col.x, col.y, z));
                    p.setIntersectionPoint(grid.getPosition(col.x + 0.5, col.y + 0.5, z + 0.5));
                    p.setWeight(Math.min(1, inside / dz));
                    p.setSurface(inside < dz);
                    result.add(p);
                }
            }
        }
        return result;
    }

    private boolean inGrid(Point3i i) {
        int n = grid.getSize();
        return i.x >= 0 && i.y >= 0 && i.z >= 0 && i.x < n && i.y < n && i.z < n;
    }

    /** One ray hit: point and face. */
    private static final class Hit implements Comparable<Hit> {
        final double t;
        final Point3d point;
        final J3DFace face;

        Hit(double t, Point3d point, J3DFace face) {
            this.t = t;
            this.point = point;
            this.face = face;
        }

        @Override
        public int compareTo(Hit o) {
            return Double.compare(t, o.t);
        }
    }

    /**
     * The sorted hits of a ray along +axis through the centre of every grid column (slightly off
     * centre, so it does not run along the mesh edges of regular meshes).
     */
    private ArrayList<ArrayList<Hit>> columns(ArrayList<J3DTriangle> tris, int axis) {
        int n = grid.getSize();
        int u = (axis + 1) % 3, v = (axis + 2) % 3;
        Point3d minP = grid.getMin();
        double[] lo = {minP.x, minP.y, minP.z};
        double[] d = {grid.getDxyz().x, grid.getDxyz().y, grid.getDxyz().z};
        // faces listed in every column their bounds cover
        @SuppressWarnings("unchecked")
        ArrayList<J3DTriangle>[][] buckets = new ArrayList[n][n];
        for (J3DTriangle t : tris) {
            Range r = t.getRange();
            double[] rMin = {r.xMin(), r.yMin(), r.zMin()};
            double[] rMax = {r.xMax(), r.yMax(), r.zMax()};
            int i0 = Math.max(0, (int) Math.floor((rMin[u] - lo[u]) / d[u]));
            int i1 = Math.min(n - 1, (int) Math.floor((rMax[u] - lo[u]) / d[u]));
            int j0 = Math.max(0, (int) Math.floor((rMin[v] - lo[v]) / d[v]));
            int j1 = Math.min(n - 1, (int) Math.floor((rMax[v] - lo[v]) / d[v]));
            for (int i = i0; i <= i1; i++) {
                for (int j = j0; j <= j1; j++) {
                    if (buckets[i][j] == null) {
                        buckets[i][j] = new ArrayList<J3DTriangle>();
                    }
                    buckets[i][j].add(t);
                }
            }
        }
        Range mr = geo.getRange();
        double[] meshMin = {mr.xMin(), mr.yMin(), mr.zMin()};
        Vector3d dir = new Vector3d();
        dir.x = axis == 0 ? 1 : 0;
        dir.y = axis == 1 ? 1 : 0;
        dir.z = axis == 2 ? 1 : 0;
        ArrayList<ArrayList<Hit>> result = new ArrayList<ArrayList<Hit>>();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (buckets[i][j] == null) {
                    continue;
                }
                double[] o = new double[3];
                o[axis] = Math.min(lo[axis], meshMin[axis]) - Math.abs(d[axis]);
                o[u] = lo[u] + (i + 0.5 + 1.37e-4) * d[u];
                o[v] = lo[v] + (j + 0.5 + 2.71e-4) * d[v];
                Point3d origin = new Point3d(o);
                ArrayList<Hit> hits = new ArrayList<Hit>();
                for (J3DTriangle t : buckets[i][j]) {
                    Point3d p = t.intersection(origin, dir);
                    if (p != null) {
                        hits.add(new Hit(p.x * dir.x + p.y * dir.y + p.z * dir.z, p, t));
                    }
                }
                Collections.sort(hits);
                if (!hits.isEmpty()) {
                    result.add(hits);
                }
            }
        }
        return result;
    }
}
