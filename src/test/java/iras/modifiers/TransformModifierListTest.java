/*
 * Tests that a transform modifier list builds a Transform3D from its enabled modifiers in list
 * order, each later modifier acting after the earlier ones. It also tests one rotation modifier on
 * its own: its angles are in degrees and turn about X, then Y, then Z. A coordinate-system setting
 * of 1 reverses the sense of the turn. The two helpers compare points with a tolerance and apply a
 * transform to a copy of a point.
 */
package iras.modifiers;

import static org.junit.Assert.assertEquals;

import iras.modifiers.transformmodifiers.RotationModifier;
import iras.modifiers.transformmodifiers.TranslationModifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** Each transform modifier multiplies on the left, so later ones act in world axes. */
public class TransformModifierListTest {

    /**
     * The tolerance of 1e-9 absorbs the sine and cosine residue of 90° turns, whose cosine is not
     * exactly 0 in doubles.
     */
    private static void assertPoint(double x, double y, double z, Point3d p) {
        assertEquals(x, p.x, 1e-9);
        assertEquals(y, p.y, 1e-9);
        assertEquals(z, p.z, 1e-9);
    }

    /**
     * Transform3D.transform changes its argument in place, so the point is copied first and the
     * caller's point stays as it was.
     */
    private static Point3d apply(Transform3D t, Point3d p) {
        Point3d q = new Point3d(p);
        t.transform(q);
        return q;
    }

    @Test
    public void laterModifiersActAfterEarlierOnes() {
        TranslationModifier move = new TranslationModifier();
        move.getXPos().setDoubleValue(1);
        RotationModifier turn = new RotationModifier();
        turn.setAngles(new Vector3d(0, 0, 90));
        RotationModifier off = new RotationModifier();
        off.setAngles(new Vector3d(45, 0, 0));
        off.setEnabled(false);
        TransformModifierList list = new TransformModifierList();
        list.addModifier(move);
        list.addModifier(turn);
        list.addModifier(off);
        // The origin is moved to (1,0,0) and then turned 90° about Z to (0,1,0). Turning first
        // would leave it at (1,0,0), and the disabled 45° turn about X would tilt the result off
        // the Y axis.
        assertPoint(0, 1, 0, apply(list.apply(), new Point3d()));
    }

    @Test
    public void rotationTurnsAboutXThenYThenZInDegrees() {
        RotationModifier r = new RotationModifier();
        // (0,1,0) turned 90° about X gives (0,0,1), and then 90° about Y gives (1,0,0). Taking Y
        // first would end at (0,0,1), so the expected result fixes the order.
        r.setAngles(new Vector3d(90, 90, 0));
        Transform3D t = new Transform3D();
        r.apply(t);
        assertPoint(1, 0, 0, apply(t, new Point3d(0, 1, 0)));

        RotationModifier left = new RotationModifier();
        left.setAngles(new Vector3d(0, 0, 90));
        // With this setting a 90° turn about Z sends (1,0,0) to (0,-1,0) instead of (0,1,0), the
        // opposite sense.
        left.setCoordinateSystem(1);
        t = new Transform3D();
        left.apply(t);
        assertPoint(0, -1, 0, apply(t, new Point3d(1, 0, 0)));
    }
}
