// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import javax.media.j3d.Transform3D;

/**
 * A Transform3D with extra static helpers.
 */
public class Transform3DS extends Transform3D {

    /** A copy of t. */
    public Transform3DS(Transform3D t) {
        super(t);
    }

    /**
     * A transform whose 4x4 matrix is the element-wise absolute value of t's (maps the half
     * extents of a box to those of its transformed bounding box).
     */
    public static Transform3DS abs(Transform3D t) {
        double[] m = new double[16];
        t.get(m);
        for (int i = 0; i < 16; i++) {
            m[i] = Math.abs(m[i]);
        }
        Transform3DS r = new Transform3DS(new Transform3D());
        r.set(m);
        return r;
    }
}
