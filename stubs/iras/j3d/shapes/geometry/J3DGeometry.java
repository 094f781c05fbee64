// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.geometry;

import iras.misc.Range;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * The vertex data of a shape: a list of points, line segments (vertex pairs) or triangles
 * (vertex triples, optionally through an index array so that triangles share their corners), with
 * a colour per vertex. Also extracts the faces and does boolean operations on closed meshes.
 */
public class J3DGeometry implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Geometry types. */
    public static final int POINTS = 1, LINES = 2, TRIANGLES = 3;

    /** Boolean operations of {@link #mergeGeometry}. */
    public static final int UNION = 0, DIFFERENCE = 1;

    private int type = TRIANGLES;
    private Point3d[] coordinates;
    private Color3f[] colors;
    /** Triangle corners as vertex indices; null when the vertices are used in order. */
    private int[] indices;
    private boolean useIndividualColors = false;

    private transient ArrayList<J3DTriangle> triangles;

    /** An empty triangle geometry. */
    public J3DGeometry() {
    }

    /** An empty geometry of the given type (1 points, 2 lines, 3 triangles). */
    public J3DGeometry(int type) {
        this.type = type;
    }

    /** Allocates n vertices at (0,0,0) with black colours; drops any index array. */
    public void create(int numVertices) {
        coordinates = new Point3d[numVertices];
        colors = new Color3f[numVertices];
        for (int i = 0; i < numVertices; i++) {
            coordinates[i] = new Point3d();
            colors[i] = new Color3f();
        }
        indices = null;
        update();
    }

    /** Whether vertices are allocated. */
    public boolean isValid() {
        return coordinates != null && coordinates.length > 0;
    }

    public int getNumVertices() {
        return coordinates == null ? 0 : coordinates.length;
    }

    /** The live coordinate array (null before create). */
    public Point3d[] getCoordinates() {
        return coordinates;
    }

    /** The live colour array (null before create). */
    public Color3f[] getColors() {
        return colors;
    }

    /** The triangle index array, or null when the vertices are used in order. */
    public int[] getIndices() {
        return indices;
    }

    /** Sets the triangle index array (null: vertices in order). */
    void setIndices(int[] indices) {
        this.indices = indices;
        update();
    }

    /** A copy of vertex i. */
    public Point3d getCoordinate(int i) {
        return new Point3d(coordinates[i]);
    }

    public void getCoordinate(int i, Point3d out) {
        out.set(coordinates[i]);
    }

    /** Moves vertex i to p (values copied). */
    public void setCoordinate(int i, Point3d p) {
        coordinates[i].set(p);
        triangles = null;
    }

    public void setColor(int i, Color c) {
        colors[i].set(c);
    }

    public void setColor(int i, Color3f c) {
        colors[i].set(c);
    }

    public int getGeometryType() {
        return type;
    }

    public void setGeometryType(int type) {
        this.type = type;
        update();
    }

    public boolean isUseIndividualColors() {
        return useIndividualColors;
    }

    /** Whether the vertex colours are drawn instead of the shape colour. */
    public void setUseIndividualColors(boolean value) {
        useIndividualColors = value;
    }

    /** Call after editing the arrays directly: drops the cached faces. */
    public void update() {
        triangles = null;
    }

    /** A deep copy. */
    public J3DGeometry copy() {
        J3DGeometry g = new J3DGeometry(type);
        g.useIndividualColors = useIndividualColors;
        if (coordinates != null) {
            g.coordinates = new Point3d[coordinates.length];
            for (int i = 0; i < coordinates.length; i++) {
                g.coordinates[i] = new Point3d(coordinates[i]);
            }
        }
        if (colors != null) {
            g.colors = new Color3f[colors.length];
            for (int i = 0; i < colors.length; i++) {
                g.colors[i] = new Color3f(colors[i]);
            }
        }
        if (indices != null) {
            g.indices = indices.clone();
        }
        return g;
    }

    /**
     * Transforms every vertex in place. A mirroring transform also reverses the triangle winding,
     * so the faces keep pointing outwards.
     */
    public void transform(Transform3D t) {
        if (coordinates == null) {
            return;
        }
        for (Point3d p : coordinates) {
            t.transform(p);
        }
        if (type == TRIANGLES && t.determinant() < 0) {
            if (indices != null) {
                for (int k = 0; k + 2 < indices.length; k += 3) {
                    int s = indices[k + 1];
                    indices[k + 1] = indices[k + 2];
                    indices[k + 2] = s;
                }
            } else {
                for (int k = 0; k + 2 < coordinates.length; k += 3) {
                    Point3d s = coordinates[k + 1];
                    coordinates[k + 1] = coordinates[k + 2];
                    coordinates[k + 2] = s;
                    Color3f c = colors[k + 1];
                    colors[k + 1] = colors[k + 2];
                    colors[k + 2] = c;
                }
            }
        }
        update();
    }

    public void dispose() {
        coordinates = null;
        colors = null;
        indices = null;
        triangles = null;
    }

    /** Bounding box of the vertices (an empty range when there are none). */
    public Range getRange() {
        if (!isValid()) {
            return new Range();
        }
        Point3d[] mm = minMax();
        return new Range(mm[0], mm[1]);
    }

    /** Bounding box of the vertices as a Java3D bounds object. */
    public BoundingBox getBounds() {
        if (!isValid()) {
            return new BoundingBox(new Point3d(), new Point3d());
        }
        Point3d[] mm = minMax();
        return new BoundingBox(mm[0], mm[1]);
    }

    private Point3d[] minMax() {
        Point3d min = new Point3d(coordinates[0]);
        Point3d max = new Point3d(coordinates[0]);
        for (Point3d p : coordinates) {
            min.x = Math.min(min.x, p.x);
            min.y = Math.min(min.y, p.y);
            min.z = Math.min(min.z, p.z);
            max.x = Math.max(max.x, p.x);
            max.y = Math.max(max.y, p.y);
            max.z = Math.max(max.z, p.z);
        }
        return new Point3d[] {min, max};
    }

    /** The triangles (empty unless this is a triangle geometry). Cached until the next edit. */
    private synchronized ArrayList<J3DTriangle> triangleCache() {
        ArrayList<J3DTriangle> list = triangles;
        if (list != null) {
            return list;
        }
        list = new ArrayList<J3DTriangle>();
        if (type == TRIANGLES && coordinates != null) {
            int n = indices != null ? indices.length : coordinates.length;
            for (int k = 0; k + 2 < n; k += 3) {
                int a = indices != null ? indices[k] : k;
                int b = indices != null ? indices[k + 1] : k + 1;
                int c = indices != null ? indices[k + 2] : k + 2;
                J3DTriangle t = new J3DTriangle(coordinates[a], coordinates[b], coordinates[c]);
                t.index = list.size();
                list.add(t);
            }
        }
        triangles = list;
        return list;
    }

    /** The faces of the mesh (the same face objects until the geometry changes). */
    public ArrayList<J3DFace> getFaces() {
        return new ArrayList<J3DFace>(triangleCache());
    }

    /** The triangles of the mesh. */
    public ArrayList<J3DTriangle> getTriangles() {
        return new ArrayList<J3DTriangle>(triangleCache());
    }

    /**
     * Replaces this geometry with the boolean combination of two closed meshes: operation 0 union,
     * 1 difference (a minus b), 2 intersection. With subtract set the operands are swapped (so the
     * difference is b minus a). The result is a welded triangle mesh.
     */
    public void mergeGeometry(J3DGeometry a, J3DGeometry b, int operation, boolean subtract) {
        if (subtract) {
            J3DGeometry t = a;
            a = b;
            b = t;
        }
        Range r = new Range();
        r.include(a.getRange());
        r.include(b.getRange());
        double size = a.isValid() || b.isValid() ? Math.max(r.getDiagonal(), 1e-9) : 1.0;
        double eps = 1e-7 * size;
        ArrayList<Csg.Polygon> pa = polygons(a);
        ArrayList<Csg.Polygon> pb = polygons(b);
        ArrayList<Csg.Polygon> result;
        Csg csg = new Csg(eps);
        if (operation == UNION) {
            result = pa.isEmpty() ? pb : pb.isEmpty() ? pa : csg.union(pa, pb);
        } else if (operation == DIFFERENCE) {
            result = pa.isEmpty() || pb.isEmpty() ? pa : csg.difference(pa, pb);
        } else {
            result = pa.isEmpty() || pb.isEmpty() ? new ArrayList<Csg.Polygon>() : csg.intersection(pa, pb);
        }
        MeshBuilder builder = new MeshBuilder(eps);
        for (Csg.Polygon p : result) {
            int first = builder.addVertex(p.v[0]);
            int prev = builder.addVertex(p.v[1]);
            for (int i = 2; i < p.v.length; i++) {
                int next = builder.addVertex(p.v[i]);
                builder.addTriangle(first, prev, next);
                prev = next;
            }
        }
        J3DGeometry g = builder.toGeometry();
        type = TRIANGLES;
        coordinates = g.coordinates;
        colors = g.colors;
        indices = g.indices;
        update();
    }

    private static ArrayList<Csg.Polygon> polygons(J3DGeometry g) {
        ArrayList<Csg.Polygon> list = new ArrayList<Csg.Polygon>();
        for (J3DTriangle t : g.getTriangles()) {
            Csg.Polygon p = Csg.Polygon.of(t.vertices[0], t.vertices[1], t.vertices[2]);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }
}
