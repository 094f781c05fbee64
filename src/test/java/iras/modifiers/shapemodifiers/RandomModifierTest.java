/*
 * Tests that the random shape modifier moves vertices by at most its amplitude, and that a copy
 * applied to an identical shape moves every vertex the same way, so the jitter is fixed. It also
 * tests that two vertices at the same position end at the same position.
 */
package iras.modifiers.shapemodifiers;

import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.j3d.shapes.geometry.J3DGeometry;

import javax.vecmath.Point3d;

import org.junit.Test;

/** Random jitter stays within the amplitude, is the same on every rebuild and keeps shared corners together. */
public class RandomModifierTest {

    /**
     * Vertices 0 and 2 both sit at the origin, which lets the test check that coincident corners
     * stay together.
     */
    private static J3DGeometry shape() {
        return points(new Point3d(0, 0, 0), new Point3d(1, 2, 3), new Point3d(0, 0, 0),
                new Point3d(-4, 1, 0.5));
    }

    @Test
    public void jitterIsBoundedStableAndSharedByCoincidentVertices() {
        RandomModifier m = new RandomModifier();
        m.setAmplitude(0.5);
        J3DGeometry a = shape();
        J3DGeometry b = shape();
        J3DGeometry before = shape();
        m.apply(a);
        ((RandomModifier) m.copy()).apply(b);
        boolean moved = false;
        for (int i = 0; i < a.getNumVertices(); i++) {
            double d = a.getCoordinate(i).distance(before.getCoordinate(i));
            // Each vertex may move at most the amplitude of 0.5.
            assertTrue("moved " + d, d <= 0.5);
            // At least one vertex must move, so a modifier that did nothing would fail.
            moved |= d > 0;
            assertEquals(0, a.getCoordinate(i).distance(b.getCoordinate(i)), 0);
        }
        assertTrue(moved);
        assertEquals(0, a.getCoordinate(0).distance(a.getCoordinate(2)), 0);
    }
}
