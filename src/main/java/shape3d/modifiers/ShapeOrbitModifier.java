package shape3d.modifiers;

import iras.modifiers.Modifier;
import iras.modifiers.transformmodifiers.RotationModifier;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.OrbitPanel;

/**
 * Turns the system about a target point: the rotation of the angles (degrees about x, y and z)
 * is applied about the target instead of the origin.
 */
public class ShapeOrbitModifier extends RotationModifier {

    private static final long serialVersionUID = 1L;

    /** The point the system turns about. */
    private Vector3d target = new Vector3d();

    public ShapeOrbitModifier() {
        setTypeName("Orbit");
    }

    @Override
    public JPanel createPanel() {
        return new OrbitPanel(this);
    }

    /** The angles in degrees (a copy). */
    public Point3d getAngle() {
        return new Point3d(getAngles());
    }

    public void setAngle(Point3d angle) {
        setAngles(new Vector3d(angle));
    }

    /** The point turned about (a copy). */
    public Vector3d getTarget() {
        return new Vector3d(target);
    }

    public void setTarget(Vector3d target) {
        // Only the components are copied in, so later changes to the caller's vector do not move
        // the target.
        this.target.set(target);
    }

    /** t = T(target) R T(-target) t. */
    @Override
    public void apply(Transform3D t) {
        // The rotation is built alone on an identity transform so that it can be wrapped between
        // the two translations.
        Transform3D r = new Transform3D();
        super.apply(r);

        Transform3D m = new Transform3D();
        m.setTranslation(target);
        m.mul(r);
        Transform3D back = new Transform3D();
        Vector3d negative = new Vector3d(target);
        negative.negate();
        back.setTranslation(negative);
        m.mul(back);
        // Multiplying t on the right makes the orbit act after what t already does. Example:
        // target (1,0,0) and 180 degrees about z take the origin to (-1,0,0), turn it to (1,0,0),
        // then move it to (2,0,0).
        m.mul(t);
        t.set(m);
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        // The target is copied only from another orbit; the angles come through super.copy.
        if (m instanceof ShapeOrbitModifier) {
            target.set(((ShapeOrbitModifier) m).target);
        }
    }
}
