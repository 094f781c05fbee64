/*
 * Round-trips PrecisionImage data through FITS: FitsImage writes the file, nom.tam.fits inspects
 * what was written, and PrecisionImage.create reads it back. The first test pins the row order
 * (FITS rows run from the bottom of the image upward) and the value stored per pixel. The second
 * checks that the NAXIS keywords follow a cube of images and that addKeyWord replaces an existing
 * keyword instead of adding a duplicate. TemporaryFolder gives each test its own files.
 */
package iras.image.fitsimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FITS writing (header cards, row order) and reading back into a PrecisionImage. */
public class FitsImageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void imageSurvivesAFitsRoundTripWithBottomRowFirst() throws Exception {
        PrecisionImage image = new PrecisionImage(new Dimension(3, 2));
        image.set(0, 0, 0.25, 0.25, 0.25); // top left
        image.set(2, 1, 3, 6, 9); // bottom right, grey 6
        String file = new File(folder.getRoot(), "map.FITS").getPath();
        // The upper-case extension still counts as FITS.
        assertTrue(FitsImage.isFits(file));

        new FitsImage(image).write(file);

        try (Fits fits = new Fits(new File(file))) {
            // The kernel is indexed [row][column]. With a height of 2, data[0] holds image row 1
            // (the bottom) and data[1] holds row 0 (the top).
            float[][] data = (float[][]) fits.readHDU().getKernel();
            assertEquals("FITS row 1 is the image bottom", 6f, data[0][2], 0f);
            assertEquals(0.25f, data[1][0], 0f);
        }
        PrecisionImage read = new PrecisionImage();
        read.create(file);
        Pixel p = new Pixel();
        assertEquals(new Dimension(3, 2), read.getSize());
        read.get(0, 0, p);
        assertEquals(0.25, p.r(), 1e-6);
        read.get(2, 1, p);
        assertEquals(6, p.grey(), 1e-6);
        read.get(1, 0, p);
        // Pixel (1, 0) was never set, so it reads back as 0.
        assertEquals(0, p.grey(), 0);
    }

    @Test
    public void keywordsAreAddedOrReplacedAndWritten() throws Exception {
        ArrayList<PrecisionImage> cube = new ArrayList<PrecisionImage>(Arrays.asList(
                new PrecisionImage(new Dimension(5, 4)), new PrecisionImage(new Dimension(5, 4))));
        FitsImage fits = new FitsImage(cube);
        // A list of two 5x4 images gives three axes: width, height and image count.
        assertEquals(3, (int) Integer.valueOf(fits.getValue("NAXIS")));
        assertEquals(5, (int) Integer.valueOf(fits.getValue("NAXIS1")));
        assertEquals(4, (int) Integer.valueOf(fits.getValue("NAXIS2")));
        assertEquals(2, (int) Integer.valueOf(fits.getValue("NAXIS3")));

        fits.addKeyWord("SIMPLE", true, "made by test");
        fits.addKeyWord("CRPIX1", 1, "");
        // The second CRPIX1 call replaces the first one; 5 / 2.0 = 2.5 truncates to 2, which is
        // the value the file must show.
        fits.addKeyWord("CRPIX1", (int) (5 / 2.0), "");
        fits.addKeyWord("CDELT1", 0.5f, "");
        fits.addKeyWord("CTYPE1", "RA---SIN", "");
        String file = new File(folder.getRoot(), "cube.fits").getPath();
        fits.write(file);

        try (Fits read = new Fits(new File(file))) {
            BasicHDU<?> hdu = read.readHDU();
            assertEquals("made by test", hdu.getHeader().findCard("SIMPLE").getComment());
            assertEquals(2, hdu.getHeader().getIntValue("CRPIX1"));
            assertEquals(0.5, hdu.getHeader().getDoubleValue("CDELT1"), 0);
            assertEquals("RA---SIN", hdu.getHeader().getStringValue("CTYPE1"));
            // nom.tam.fits lists axes slowest first, so index 0 is NAXIS3, the 2 images.
            assertEquals(2, hdu.getAxes()[0]);
        }
    }
}
