/*
 * Applies single image modifiers to small PrecisionImages and compares the resulting pixels with
 * values worked out by hand. It then checks that ImageModifierList, given a null target, works on
 * a copy of its source. grey reads one pixel's grey value, and sum adds the grey of every pixel,
 * so the blur test can compare the total before and after.
 */
package iras.image.precisionimage.modifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.awt.Dimension;

import org.junit.Test;

/** The image modifiers' arithmetic and the list's copy-then-apply. */
public class ImageModifiersTest {

    private static double grey(PrecisionImage image, int x, int y) {
        Pixel p = new Pixel();
        image.get(x, y, p);
        return p.grey();
    }

    private static double sum(PrecisionImage image) {
        double s = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                s += grey(image, x, y);
            }
        }
        return s;
    }

    @Test
    public void normalizeBringsTheMaximumToOne() {
        PrecisionImage image = new PrecisionImage(new Dimension(3, 3));
        image.set(0, 0, 2, 4, 8);
        image.set(2, 2, 1, 1, 1);
        // The largest channel value is 8, so every channel is divided by 8: (2, 4, 8) becomes
        // (0.25, 0.5, 1) and (1, 1, 1) becomes 0.125.
        new NormalizeModifier().apply(image);
        Pixel p = new Pixel();
        image.get(0, 0, p);
        assertEquals(1.0, p.b(), 1e-12);
        assertEquals(0.25, p.r(), 1e-12);
        assertEquals(0.125, grey(image, 2, 2), 1e-12);
    }

    @Test
    public void linearScaleMapsTheRangeOntoZeroToOneAndClamps() {
        ScaleModifier scale = new ScaleModifier();
        // With auto turned off, the fixed min 2 and max 6 are used instead of values taken from
        // the image.
        scale.setAuto(false);
        scale.setMin(2);
        scale.setMax(6);
        PrecisionImage image = new PrecisionImage(new Dimension(3, 1));
        image.set(0, 0, 1, 1, 1);
        image.set(1, 0, 3, 3, 3);
        image.set(2, 0, 9, 9, 9);
        // Each value maps to (v - 2) / (6 - 2): 1 gives -0.25, clamped to 0; 3 gives 0.25; 9 gives
        // 1.75, clamped to 1.
        scale.apply(image);
        assertEquals(0, grey(image, 0, 0), 1e-12);
        assertEquals(0.25, grey(image, 1, 0), 1e-12);
        assertEquals(1, grey(image, 2, 0), 1e-12);
    }

    @Test
    public void gaussianBlurSpreadsAPointAndKeepsItsFlux() {
        PrecisionImage image = new PrecisionImage(new Dimension(21, 21));
        image.set(10, 10, 1, 1, 1);
        GaussianModifier blur = new GaussianModifier();
        // The assertions below expect the spread along x to be larger, matching the first radius.
        blur.getFilter().setRadius(4, 2);
        blur.apply(image);
        // The blur moves brightness around but must keep the total at 1, within 1e-9.
        assertEquals(1.0, sum(image), 1e-9);
        assertTrue(grey(image, 10, 10) < 1);
        // wider horizontally than vertically, and symmetric
        assertTrue(grey(image, 13, 10) > grey(image, 10, 13));
        // Points three pixels left and right of the centre must be equal.
        assertEquals(grey(image, 7, 10), grey(image, 13, 10), 1e-12);
    }

    @Test
    public void listApplyToNullModifiesACopyOnly() {
        PrecisionImage src = new PrecisionImage(new Dimension(2, 2));
        src.set(1, 1, 0.5, 0.5, 0.5);
        ImageModifierList list = new ImageModifierList();
        list.addModifier(new NormalizeModifier());

        // With a null target the list applies the modifiers to a copy: the result's pixel is
        // normalized to 1, while src still holds 0.5.
        PrecisionImage result = list.apply(src, null);

        assertEquals(1.0, grey(result, 1, 1), 1e-12);
        assertEquals(0.5, grey(src, 1, 1), 1e-12);
    }
}
