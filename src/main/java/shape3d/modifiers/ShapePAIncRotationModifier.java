package shape3d.modifiers;

import iras.modifiers.Modifier;
import iras.modifiers.transformmodifiers.RotationModifier;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.PAIncRotationPanel;

/**
 * Orients the system by a position angle (about z) followed by an inclination (about x, turned
 * the negative way), the convention of Project.getRotationTransform.
 */
public class ShapePAIncRotationModifier extends RotationModifier {

    private static final long serialVersionUID = 1L;

    /** The position angle in degrees. */
    private double pa = 0;

    /** The inclination in degrees. */
    private double inc = 0;

    public ShapePAIncRotationModifier() {
        setTypeName("PA/Inc Rotation");
        // The first angle turns about z (acts first), the second about x.
        setAxes(new Vector3d(0, 0, 1), new Vector3d(1, 0, 0), new Vector3d(0, 1, 0));
        // The angles are set from pa and inc at once, so a new modifier starts with angles (0, 0,
        // 0).
        updateAngles();
    }

    @Override
    public JPanel createPanel() {
        return new PAIncRotationPanel(this);
    }

    private void updateAngles() {
        // The inclination goes in negated and the third angle is always 0. Example: pa 30 and inc
        // 60 give angles (30, -60, 0).
        setAngles(new Vector3d(pa, -inc, 0));
    }

    public double getPA() {
        return pa;
    }

    public void setPA(double pa) {
        this.pa = pa;
        updateAngles();
    }

    public double getInc() {
        return inc;
    }

    public void setInc(double inc) {
        this.inc = inc;
        updateAngles();
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof ShapePAIncRotationModifier) {
            ShapePAIncRotationModifier r = (ShapePAIncRotationModifier) m;
            pa = r.pa;
            inc = r.inc;
            // The angles are rebuilt from the copied pa and inc so that they always agree with
            // those two values.
            updateAngles();
        }
    }
}
