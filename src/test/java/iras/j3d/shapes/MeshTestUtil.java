package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;

import java.util.HashMap;

import javax.vecmath.Point3d;

/** Mesh measurements shared by the shape tests. */
public final class MeshTestUtil {

    private MeshTestUtil() {
    }

    /** Enclosed volume by the divergence theorem (positive for outward-facing triangles). */
    public static double volume(J3DGeometry geo) {
        double v = 0;
        for (J3DTriangle t : geo.getTriangles()) {
            Point3d c = t.getCenter();
            javax.vecmath.Vector3d n = t.calcNormal();
            // Each triangle adds area times (c · n) / 3, its signed cone volume from the origin,
            // with n of unit length. A unit cube at the origin gets 1/3 from each far face and 0
            // from the others, totalling 1.
            v += t.surfaceArea() * (c.x * n.x + c.y * n.y + c.z * n.z) / 3.0;
        }
        return v;
    }

    /**
     * Null when every directed edge of the indexed mesh is used once and its reverse once (a
     * closed, consistently wound surface), else a description of the first bad edge.
     */
    public static String openEdge(J3DGeometry geo) {
        int[] idx = geo.getIndices();
        if (idx == null) {
            return "not indexed";
        }
        HashMap<Long, Integer> edges = new HashMap<Long, Integer>();
        for (int k = 0; k < idx.length; k += 3) {
            for (int e = 0; e < 3; e++) {
                // The from-index goes in the high 32 bits and the to-index in the low; indices
                // must be non-negative or the sign-extended low int overwrites the high half.
                long key = ((long) idx[k + e] << 32) | idx[k + (e + 1) % 3];
                edges.merge(key, 1, Integer::sum);
            }
        }
        for (java.util.Map.Entry<Long, Integer> e : edges.entrySet()) {
            long key = e.getKey();
            long rev = ((key & 0xffffffffL) << 32) | (key >>> 32);
            // Calling equals on Integer 1 also covers a missing reverse edge, where get returns
            // null.
            if (e.getValue() != 1 || !Integer.valueOf(1).equals(edges.get(rev))) {
                return "edge " + (key >>> 32) + "->" + (key & 0xffffffffL) + " used " + e.getValue()
                        + " times, reverse " + edges.get(rev);
            }
        }
        return null;
    }
}
