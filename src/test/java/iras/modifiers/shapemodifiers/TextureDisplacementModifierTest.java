/*
 * Tests that a texture displacement modifier moves vertices by a value taken from its textures,
 * either along Y or outward from the origin. It also tests that a change in the modifier's texture
 * list reaches the modifier's change listeners, for the original and separately for a copy. A
 * constant texture makes the offsets predictable.
 */
package iras.modifiers.shapemodifiers;

import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.assertPoint;
import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.points;
import static org.junit.Assert.assertEquals;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.textures.Texture;

import javax.vecmath.Point3d;

import org.junit.Test;

/** Vertices move by f(texture factor), along the axis or radially; texture changes are announced. */
public class TextureDisplacementModifierTest {

    /**
     * Returns 3 for every point, so each vertex sees the same texture value.
     */
    static class ConstantTexture extends Texture {
        private static final long serialVersionUID = 1L;

        @Override
        public double apply(double x, double y, double z, double[] ids) {
            return 3;
        }
    }

    @Test
    public void displacesAlongAxisOrRadially() {
        TextureDisplacementModifier m = new TextureDisplacementModifier();
        // The texture goes straight into the list that the modifier reads from.
        m.getTextures().getTextures().add(new ConstantTexture());
        J3DGeometry g = points(new Point3d(1, 1, 0));
        m.apply(g);
        // y goes from 1 to 3, an offset of 2 while the texture gives 3, so the move is not the raw
        // texture value.
        assertPoint(1, 3, 0, g.getCoordinate(0));

        // In radial mode the same offset of 2 runs along the point's unit direction (0.6,0.8),
        // taking (3,4,0) from radius 5 to 7 at (4.2,5.6,0).
        m.setRadial(true);
        g = points(new Point3d(3, 4, 0));
        m.apply(g);
        assertPoint(4.2, 5.6, 0, g.getCoordinate(0));
    }

    @Test
    public void textureChangesAreModifierChanges() {
        TextureDisplacementModifier m = new TextureDisplacementModifier();
        int[] count = {0};
        m.addChangedListener(evt -> count[0]++);
        // Firing on the texture list counts as a change of the modifier itself.
        m.getTextures().fireChangedEvent();
        assertEquals(1, count[0]);
        // The copy's textures have to be wired to the copy. Firing them adds only the copy's 10,
        // giving 11; 12 would mean the original's listener also heard them.
        TextureDisplacementModifier c = (TextureDisplacementModifier) m.copy();
        c.addChangedListener(evt -> count[0] += 10);
        c.getTextures().fireChangedEvent();
        assertEquals(11, count[0]);
    }
}
