/*
 * Tests PrecisionImage as a floating-point RGB image: writes outside the bounds, rectangle fills,
 * conversion to an 8-bit BufferedImage, copying between sizes, an exact round trip through the raw
 * format, and the text stamp ImageOp adds on save. Pixels are read through a fresh Pixel and
 * compared as grey. ImageOp's stamp is static state, so the @After hook resets it after every
 * test, which stops a stamp set in one test from reaching saves in later tests.
 */
package iras.image.precisionimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.imaging.buffered.ImageOp;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Pixel arithmetic, 8-bit conversion, copying and saving of PrecisionImage. */
public class PrecisionImageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearStamp() {
        ImageOp.setStamp("");
    }

    private static double grey(PrecisionImage image, int x, int y) {
        Pixel p = new Pixel();
        image.get(x, y, p);
        return p.grey();
    }

    @Test
    public void outOfRangeWritesAreIgnoredAndFillIsClipped() {
        PrecisionImage image = new PrecisionImage(new Dimension(4, 3));
        // PreviewAlgorithm writes row getHeight() - y with y = 0: one row past the end.
        image.set(1, image.getHeight(), 5, 5, 5);
        // x = -1 lies left of the image and x = 4 is one past the right edge for width 4, so both
        // writes must be dropped.
        image.add(-1, 0, 5, 5, 5);
        image.set(4, 1, new Pixel(5, 5, 5));
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 3; y++) {
                assertEquals(0, grey(image, x, y), 0);
            }
        }
        // (9, 9) is well outside the 4x3 image.
        assertEquals("outside reads as black", 0, grey(image, 9, 9), 0);

        // both corners are included, the part outside is dropped, and false adds
        image.fill(2, -5, 10, 1, new Pixel(1, 1, 1), false);
        image.fill(3, 0, 3, 0, new Pixel(1, 1, 1), false);
        // The first fill is clipped to x 2..3 and y 0..1, adding 1 to each of those pixels. The
        // second fill covers only (3, 0), bringing it to 2.
        assertEquals(1, grey(image, 2, 0), 0);
        assertEquals(1, grey(image, 2, 1), 0);
        assertEquals(2, grey(image, 3, 0), 0);
        assertEquals(0, grey(image, 1, 1), 0);
        assertEquals(0, grey(image, 2, 2), 0);
    }

    @Test
    public void bufferedImageClampsEachChannelToEightBits() {
        PrecisionImage image = new PrecisionImage(new Dimension(2, 1));
        image.set(0, 0, -0.5, 0.5, 1.0);
        image.set(1, 0, 2.0, 0.2, 0.0);
        BufferedImage b = image.getBufferedImage();
        assertEquals(2, b.getWidth());
        // Each channel is scaled by 255 and clamped: -0.5 gives 0x00, 0.5 gives 0x80 (127.5
        // rounded up) and 1.0 gives 0xff; the mask drops the alpha byte.
        assertEquals(0x0080ff, b.getRGB(0, 0) & 0xffffff);
        // 2.0 clamps to 0xff, 0.2 * 255 = 51 = 0x33, and 0 stays 0x00.
        assertEquals(0xff3300, b.getRGB(1, 0) & 0xffffff);
    }

    @Test
    public void copyTakesTheLargerSizeInEachDimensionAndPads() {
        PrecisionImage src = new PrecisionImage(new Dimension(4, 2));
        src.set(3, 1, 0.7, 0.7, 0.7);
        PrecisionImage target = new PrecisionImage(new Dimension(2, 5));
        target.set(1, 4, 0.9, 0.9, 0.9);

        // A 2x5 target and a 4x2 source give 4x5, and the source pixels keep their coordinates in
        // the larger image.
        target.copy(src);

        assertEquals(new Dimension(4, 5), target.getSize());
        assertEquals(0.7, grey(target, 3, 1), 1e-12);
        assertEquals("old content is cleared", 0, grey(target, 1, 4), 0);
        // The source keeps its own size.
        assertEquals(new Dimension(4, 2), src.getSize());
    }

    @Test
    public void rawFilesKeepTheExactValues() throws Exception {
        PrecisionImage image = new PrecisionImage(new Dimension(3, 2));
        // Values outside 0..1 and a value as small as 1e-30 would not survive 8-bit channels, so
        // an exact read-back shows that raw stores the full values.
        image.set(2, 1, 1e-30, -4.5, 1234.5);
        String file = new File(folder.getRoot(), "image.raw").getPath();
        image.save(file, null);

        PrecisionImage read = new PrecisionImage();
        read.read(file);

        Pixel p = new Pixel();
        read.get(2, 1, p);
        assertEquals(new Dimension(3, 2), read.getSize());
        assertEquals(1e-30, p.r(), 0);
        assertEquals(-4.5, p.g(), 0);
        assertEquals(1234.5, p.b(), 0);
    }

    @Test
    public void savedImagesCarryTheStamp() throws Exception {
        // The image is all black, so any non-black pixel in the saved PNG can only come from the
        // stamp.
        PrecisionImage image = new PrecisionImage(new Dimension(200, 100));
        File plain = new File(folder.getRoot(), "plain.png");
        File stamped = new File(folder.getRoot(), "stamped.png");

        image.save(plain.getPath(), null);
        ImageOp.setStamp("time: 1.0E3");
        image.save(stamped.getPath(), null);

        assertEquals(0, brightPixels(ImageIO.read(plain)));
        assertTrue(brightPixels(ImageIO.read(stamped)) > 0);
    }

    /**
     * Counts pixels whose RGB bits are not all zero; the mask ignores alpha.
     */
    private static int brightPixels(BufferedImage b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if ((b.getRGB(x, y) & 0xffffff) != 0) {
                    n++;
                }
            }
        }
        return n;
    }
}
