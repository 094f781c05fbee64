// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import javax.vecmath.Tuple2d;
import javax.vecmath.Vector2d;

/**
 * Angles between 2-D vectors, in radians.
 */
public final class Angle2D {

    public static final int COUNTERCLOCKWISE = 1;
    public static final int CLOCKWISE = -1;

    private Angle2D() {
    }

    /** Angle in [0, 2pi) turning from ref to v in the given direction. */
    public static double angle(Tuple2d v, Tuple2d ref, int direction) {
        double a = signedAngle(v, ref);
        if (direction == CLOCKWISE) {
            a = -a;
        }
        if (a < 0) {
            a += 2.0 * Math.PI;
        }
        return a >= 2.0 * Math.PI ? 0.0 : a;
    }

    /** Angle in (-pi, pi] from ref to v, positive counter-clockwise. */
    public static double signedAngle(Tuple2d v, Tuple2d ref) {
        double cross = ref.x * v.y - ref.y * v.x;
        double dot = ref.x * v.x + ref.y * v.y;
        return Math.atan2(cross, dot);
    }

    /** v turned by 90 degrees in the given direction (a new vector). */
    public static Vector2d perpendicular(Vector2d v, int direction) {
        if (direction == CLOCKWISE) {
            return new Vector2d(v.y, -v.x);
        }
        return new Vector2d(-v.y, v.x);
    }
}
