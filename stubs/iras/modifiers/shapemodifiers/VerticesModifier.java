// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Per-vertex edits made with the vertex tools. Vertex i (shape coordinates) is scaled by
 * (1 + scale) per axis and rotated by rot (degrees about x, then y, then z) about the shape
 * origin, then moved by trans.
 */
public class VerticesModifier extends ShapeModifier {

    private static final long serialVersionUID = 1L;

    /** The edit of one geometry vertex. */
    public static class Vertex implements Serializable {

        private static final long serialVersionUID = 1L;

        /** The geometry vertex index. */
        public int index;
        /** Offset added last. */
        public Vector3d trans = new Vector3d();
        /** Rotation angles in degrees about x, y and z. */
        public Vector3d rot = new Vector3d();
        /** Scale change per axis (the factor is 1 + scale). */
        public Vector3d scale = new Vector3d();

        public Vertex(int index) {
            this.index = index;
        }

        Vertex copy() {
            Vertex v = new Vertex(index);
            v.trans.set(trans);
            v.rot.set(rot);
            v.scale.set(scale);
            return v;
        }
    }

    private ArrayList<Vertex> vertices = new ArrayList<Vertex>();

    public VerticesModifier() {
        setTypeName("Vertices");
    }

    /** The entry of geometry vertex index, created (with no change) when there is none. */
    public Vertex add(int index) {
        for (Vertex v : vertices) {
            if (v.index == index) {
                return v;
            }
        }
        Vertex v = new Vertex(index);
        vertices.add(v);
        return v;
    }

    /** Drops an entry: the vertex goes back to its place. */
    public void remove(Vertex v) {
        vertices.remove(v);
    }

    @Override
    protected void modify(J3DGeometry geo) {
        Point3d p = new Point3d();
        int n = geo.getNumVertices();
        for (Vertex v : vertices) {
            if (v.index < 0 || v.index >= n) {
                continue;
            }
            geo.getCoordinate(v.index, p);
            p.x *= 1 + v.scale.x;
            p.y *= 1 + v.scale.y;
            p.z *= 1 + v.scale.z;
            Transform3D r = new Transform3D();
            r.rotZ(Math.toRadians(v.rot.z));
            Transform3D t = new Transform3D();
            t.rotY(Math.toRadians(v.rot.y));
            r.mul(t);
            t.rotX(Math.toRadians(v.rot.x));
            r.mul(t);
            r.transform(p);
            p.add(v.trans);
            geo.setCoordinate(v.index, p);
        }
    }

    /** Copies the base state and deep copies of the entries. */
    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof VerticesModifier && m != this) {
            vertices.clear();
            for (Vertex v : ((VerticesModifier) m).vertices) {
                vertices.add(v.copy());
            }
        }
    }
}
