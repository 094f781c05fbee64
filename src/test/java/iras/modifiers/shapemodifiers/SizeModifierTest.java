/*
 * Tests that the size modifier scales each axis about the origin by default, or about an anchor
 * point once the anchor is switched on. One point is traced through each mode.
 */
package iras.modifiers.shapemodifiers;

import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.assertPoint;
import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.points;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** Size scales per axis about the origin, or about the anchor when the anchor is on. */
public class SizeModifierTest {

    @Test
    public void scalesAboutOriginOrAnchor() {
        SizeModifier m = new SizeModifier();
        // (1,1,1) scaled by (2,3,1) about the origin gives (2,3,1).
        m.setScale(new Vector3d(2, 3, 1));
        J3DGeometry g = points(new Point3d(1, 1, 1));
        m.apply(g);
        assertPoint(2, 3, 1, g.getCoordinate(0));

        // The first call sets the anchor point and the second switches anchoring on. (2,1,1) minus
        // the anchor is (1,1,1); that scales to (2,3,1), and adding the anchor back gives (3,3,1).
        m.setAnchor(new Point3d(1, 0, 0));
        m.setAnchor(true);
        g = points(new Point3d(2, 1, 1));
        m.apply(g);
        assertPoint(3, 3, 1, g.getCoordinate(0));
    }
}
