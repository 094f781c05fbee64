// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * Frame and angle helpers for Java3D transforms.
 */
public final class J3DCalculator {

    private J3DCalculator() {
    }

    /**
     * The x/y/z Euler angles (radians) of the rotation part of t, for R = Rz * Ry * Rx.
     */
    public static Vector3d getEulerAngles(Transform3D t) {
        Matrix3d m = new Matrix3d();
        t.getRotationScale(m);
        // remove scale from the columns
        for (int c = 0; c < 3; c++) {
            double len = Math.sqrt(m.getElement(0, c) * m.getElement(0, c)
                    + m.getElement(1, c) * m.getElement(1, c) + m.getElement(2, c) * m.getElement(2, c));
            if (len > 0) {
                for (int r = 0; r < 3; r++) {
                    m.setElement(r, c, m.getElement(r, c) / len);
                }
            }
        }
        double sy = -m.m20;
        double y = Math.asin(Math.max(-1, Math.min(1, sy)));
        double x, z;
        if (Math.abs(sy) < 1 - 1e-12) {
            x = Math.atan2(m.m21, m.m22);
            z = Math.atan2(m.m10, m.m00);
        } else {
            // gimbal lock: put the whole remaining rotation into x
            z = 0;
            x = Math.atan2(-m.m12, m.m11);
        }
        return new Vector3d(x, y, z);
    }

    /**
     * Carries a parent frame (pX, pY, pZ) over to a new z axis without twisting it: x and y
     * (outputs) are pX and pY turned by the smallest rotation that takes pZ onto z (input).
     */
    public static void coordinateTransform(Vector3d pX, Vector3d pY, Vector3d pZ, Vector3d x, Vector3d y, Vector3d z) {
        Vector3d from = new Vector3d(pZ);
        Vector3d to = new Vector3d(z);
        from.normalize();
        to.normalize();
        Vector3d axis = new Vector3d();
        axis.cross(from, to);
        double cos = Math.max(-1, Math.min(1, from.dot(to)));
        Matrix3d r = new Matrix3d();
        if (axis.length() < 1e-12) {
            if (cos > 0) {
                r.setIdentity();
            } else {
                // opposite directions: half turn about the parent x axis
                Vector3d a = new Vector3d(pX);
                a.normalize();
                r.set(new AxisAngle4d(a, Math.PI));
            }
        } else {
            axis.normalize();
            r.set(new AxisAngle4d(axis, Math.acos(cos)));
        }
        x.set(pX);
        y.set(pY);
        r.transform(x);
        r.transform(y);
    }
}
