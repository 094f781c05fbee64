// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * Small numeric helpers.
 */
public final class Calculator {

    private Calculator() {
    }

    /** -1, 0 or +1. */
    public static int getSign(double v) {
        return (int) Math.signum(v);
    }

    /**
     * The x, y, z Euler angles of t's rotation, in DEGREES (the unit of the camera rotations they
     * are fed to), for R = Rz * Ry * Rx.
     */
    public static Vector3d getEulerXYZ(Transform3D t) {
        Matrix3d m = new Matrix3d();
        t.get(m);
        double sy = Math.max(-1.0, Math.min(1.0, -m.m20));
        double y = Math.asin(sy);
        double x, z;
        if (Math.abs(sy) < 1.0 - 1e-12) {
            x = Math.atan2(m.m21, m.m22);
            z = Math.atan2(m.m10, m.m00);
        } else {
            // Gimbal lock: only x +- z is defined; put it all in x.
            x = Math.atan2(-m.m12, m.m11);
            z = 0.0;
        }
        return new Vector3d(Math.toDegrees(x), Math.toDegrees(y), Math.toDegrees(z));
    }
}
