// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.transformmodifiers;

import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

/**
 * A rotation built from three angles (degrees) about three axes u, v, w (x, y, z by default):
 * R = Rw(angles.z) Rv(angles.y) Ru(angles.x), so the rotation about u acts first.
 */
public class RotationModifier extends TransformModifier {

    private static final long serialVersionUID = 1L;

    private Vector3d angles = new Vector3d();
    private Vector3d u = new Vector3d(1, 0, 0);
    private Vector3d v = new Vector3d(0, 1, 0);
    private Vector3d w = new Vector3d(0, 0, 1);
    /** 0 right-handed; any other value turns the rotations the other way (left-handed). */
    private int coordinateSystem = 0;

    public RotationModifier() {
        setTypeName("Rotation");
    }

    /** Sets the rotation angles about u, v and w in degrees (copied). */
    public void setAngles(Vector3d anglesDeg) {
        angles.set(anglesDeg);
    }

    /** The rotation angles in degrees (a copy). */
    public Vector3d getAngles() {
        return new Vector3d(angles);
    }

    /** Adds d (degrees) to the angles. */
    public void addAngles(Vector3d d) {
        angles.add(d);
    }

    /** Sets the three rotation axes (copied). */
    public void setAxes(Vector3d u, Vector3d v, Vector3d w) {
        this.u.set(u);
        this.v.set(v);
        this.w.set(w);
    }

    public void setCoordinateSystem(int coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    /** t = R t. */
    @Override
    public void apply(Transform3D t) {
        double sign = coordinateSystem == 0 ? 1 : -1;
        Transform3D r = rotation(w, sign * angles.z);
        r.mul(rotation(v, sign * angles.y));
        r.mul(rotation(u, sign * angles.x));
        r.mul(t);
        t.set(r);
    }

    private static Transform3D rotation(Vector3d axis, double degrees) {
        Transform3D r = new Transform3D();
        if (degrees != 0 && axis.lengthSquared() > 0) {
            r.set(new AxisAngle4d(axis, Math.toRadians(degrees)));
        }
        return r;
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof RotationModifier) {
            RotationModifier r = (RotationModifier) m;
            angles.set(r.angles);
            u.set(r.u);
            v.set(r.v);
            w.set(r.w);
            coordinateSystem = r.coordinateSystem;
        }
    }
}
