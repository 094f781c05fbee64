/*
 * Tests that a shape modifier list applies its enabled modifiers to a geometry in list order and
 * skips disabled ones. The test traces one vertex through a scale and a move.
 */
package iras.modifiers;

import static org.junit.Assert.assertEquals;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.DisplacementModifier;
import iras.modifiers.shapemodifiers.SizeModifier;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** The shape modifiers deform the geometry in list order; disabled ones are skipped. */
public class ShapeModifierListTest {

    @Test
    public void appliesEnabledModifiersInOrder() {
        SizeModifier size = new SizeModifier();
        size.setScale(new Vector3d(2, 2, 2));
        DisplacementModifier move = new DisplacementModifier();
        move.setDx(1);
        DisplacementModifier off = new DisplacementModifier();
        off.setDy(7);
        off.setEnabled(false);
        ShapeModifierList list = new ShapeModifierList();
        // The point (1,0,0) is scaled by 2 to (2,0,0) and then moved by dx 1 to (3,0,0). The
        // reverse order would give (4,0,0), and running the disabled dy 7 would make y equal 7.
        list.addModifier(size);
        list.addModifier(move);
        list.addModifier(off);

        J3DGeometry g = new J3DGeometry(J3DGeometry.POINTS);
        // A one-vertex point geometry is enough to trace the chain.
        g.create(1);
        g.setCoordinate(0, new Point3d(1, 0, 0));
        list.apply(g);
        assertEquals(new Point3d(3, 0, 0), g.getCoordinate(0));
    }
}
