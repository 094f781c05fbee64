// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.geometry;

import javax.vecmath.Point3d;

/**
 * The three-corner face used by the intersection code.
 */
public class J3DTriangle extends J3DFace {

    private static final long serialVersionUID = 1L;

    /** Creates the triangle abc (points copied). */
    public J3DTriangle(Point3d a, Point3d b, Point3d c) {
        super(a, b, c);
    }

    /** The centroid. */
    public Point3d getCenter() {
        Point3d c = new Point3d(vertices[0]);
        c.add(vertices[1]);
        c.add(vertices[2]);
        c.scale(1.0 / 3.0);
        return c;
    }
}
