// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Axis-aligned bounding box. Transforming it keeps it axis-aligned: the center is transformed and
 * the half-extents are mapped through the absolute values of the rotation/scale matrix.
 */
public class AABB {

    private final Point3d min = new Point3d();
    private final Point3d max = new Point3d();

    public AABB(Point3d min, Point3d max) {
        this.min.set(min);
        this.max.set(max);
    }

    /** Transforms the box by t; the absolute matrix is derived from t. */
    public void transform(Transform3D t) {
        Matrix3d m = new Matrix3d();
        t.getRotationScale(m);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                m.setElement(r, c, Math.abs(m.getElement(r, c)));
            }
        }
        Vector3d half = getHalf();
        m.transform(half);
        apply(t, half);
    }

    /**
     * Transforms the box by t, where absT holds the absolute values of t's matrix entries:
     * new center = t(center), new half-extents = absT(half-extents).
     */
    public void transform(Transform3D t, Transform3D absT) {
        Vector3d half = getHalf();
        absT.transform(half);
        apply(t, half);
    }

    private Vector3d getHalf() {
        Vector3d half = new Vector3d();
        half.sub(max, min);
        half.scale(0.5);
        return half;
    }

    private void apply(Transform3D t, Vector3d half) {
        Point3d c = getCenter();
        t.transform(c);
        min.sub(c, half);
        max.add(c, half);
    }

    public void getMin(Point3d out) {
        out.set(min);
    }

    public void getMax(Point3d out) {
        out.set(max);
    }

    /** A new point at the box center. */
    public Point3d getCenter() {
        Point3d c = new Point3d();
        c.interpolate(min, max, 0.5);
        return c;
    }

    /** Full extent (max - min). */
    public Vector3d dxyz() {
        Vector3d d = new Vector3d();
        d.sub(max, min);
        return d;
    }
}
