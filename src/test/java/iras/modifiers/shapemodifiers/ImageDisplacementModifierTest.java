/*
 * Tests that an image displacement modifier lays a greyscale image on its plane and moves each
 * vertex along Y by the image value under it. Vertices outside the image's extent are left where
 * they are. The geometry and assertion helpers come from ShapeFunctionModifierTest.
 */
package iras.modifiers.shapemodifiers;

import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.assertPoint;
import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.points;

import iras.image.precisionimage.PrecisionImage;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.awt.Dimension;

import javax.vecmath.Point3d;

import org.junit.Test;

/** The image grey value, laid on the modifier plane, displaces vertices along the axis. */
public class ImageDisplacementModifierTest {

    @Test
    public void displacesByGreyValueInsideTheImageOnly() {
        // A 2×2 image: the pixels whose first coordinate is 0 get value 0 and those whose first
        // coordinate is 1 get value 1, so the value changes only along x.
        PrecisionImage img = new PrecisionImage(new Dimension(2, 2));
        img.set(0, 0, 0, 0, 0);
        img.set(1, 0, 1, 1, 1);
        img.set(0, 1, 0, 0, 0);
        img.set(1, 1, 1, 1, 1);
        ImageDisplacementModifier m = new ImageDisplacementModifier();
        m.setImage(img);
        m.setWidth(2);
        m.setHeight(2);
        // With width 2, the expectations put x = -1 on the dark side (no move) and x = 1 on the
        // bright side (up 1). The midpoint x = 0 rises 0.5, halfway between them. x = 5 lies
        // outside the image and must stay put.
        J3DGeometry g = points(new Point3d(-1, 0, 0), new Point3d(1, 0, 0), new Point3d(0, 0, 0),
                new Point3d(5, 0, 0));
        m.apply(g);
        assertPoint(-1, 0, 0, g.getCoordinate(0));
        assertPoint(1, 1, 0, g.getCoordinate(1));
        assertPoint(0, 0.5, 0, g.getCoordinate(2));
        assertPoint(5, 0, 0, g.getCoordinate(3));
    }
}
