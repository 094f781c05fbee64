// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A point where a ray hits a mesh, with the unit normal of the face that was hit.
 */
public class J3DIntersectionPoint extends Point3d {

    private static final long serialVersionUID = 1L;

    private final Vector3d normal;

    /** A point with no face (zero normal), e.g. a ray origin added to a hit list. */
    public J3DIntersectionPoint(Point3d p) {
        this(p, new Vector3d());
    }

    /** A hit point and the normal of the face hit (copied). */
    public J3DIntersectionPoint(Point3d p, Vector3d normal) {
        super(p);
        this.normal = new Vector3d(normal);
    }

    /** The normal of the face hit. */
    public Vector3d getNormal() {
        return normal;
    }
}
