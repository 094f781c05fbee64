package shape3d.modifiers.particlemodifiers.vectorfields;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Field of unit vectors pointing away from the origin: the direction of a radial velocity.
 */
public class RadialVectorField implements Serializable {

    private static final long serialVersionUID = 1L;

    public RadialVectorField() {
    }

    /**
     * Returns the unit vector p/|p|, or the zero vector at the origin.
     */
    public Vector3d getDirection(Point3d p) {
        Vector3d v = new Vector3d(p);
        double length = v.length();
        // Without this guard, p at the origin would give 1/0 and NaN components. The zero vector
        // is returned instead.
        if (length > 0) {
            v.scale(1.0 / length);
        }
        return v;
    }
}
