// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.fitsimage;

import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.FitsException;
import nom.tam.fits.Header;
import nom.tam.fits.HeaderCard;
import nom.tam.fits.HeaderCardException;
import nom.tam.fits.ImageHDU;
import nom.tam.util.ArrayFuncs;

/**
 * A FITS image (nom-tam-fits) made from one PrecisionImage (2-D) or a list of them (a 3-D cube,
 * NAXIS3 = list size). Pixel values are the grey values (mean of r, g, b) as 32-bit floats; rows
 * are flipped, so FITS row 1 is the bottom row of the image.
 */
public class FitsImage {
    private final BasicHDU<?> hdu;

    public FitsImage(PrecisionImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        float[][] data = new float[h][w];
        fill(image, data);
        hdu = makeHDU(data);
    }

    public FitsImage(ArrayList<PrecisionImage> images) {
        int w = 0, h = 0;
        for (PrecisionImage image : images) {
            w = Math.max(w, image.getWidth());
            h = Math.max(h, image.getHeight());
        }
        float[][][] data = new float[images.size()][h][w];
        for (int i = 0; i < images.size(); i++) {
            fill(images.get(i), data[i]);
        }
        hdu = makeHDU(data);
    }

    private static void fill(PrecisionImage image, float[][] plane) {
        Pixel p = new Pixel();
        int h = plane.length;
        for (int j = 0; j < h; j++) {
            for (int x = 0; x < plane[j].length; x++) {
                image.get(x, h - 1 - j, p);
                plane[j][x] = (float) p.grey();
            }
        }
    }

    private static BasicHDU<?> makeHDU(Object data) {
        try {
            return Fits.makeHDU(data);
        } catch (FitsException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** True for the extensions .fits, .fit and .fts (any case). */
    public static boolean isFits(String filename) {
        if (filename == null) {
            return false;
        }
        String f = filename.toLowerCase();
        return f.endsWith(".fits") || f.endsWith(".fit") || f.endsWith(".fts");
    }

    private Header header() {
        return hdu.getHeader();
    }

    /** Adds the header card, or replaces the value and comment of an existing one. */
    public void addKeyWord(String key, boolean value, String comment) {
        try {
            header().addValue(key, value, comment);
        } catch (HeaderCardException e) {
            ErrorHandler.writeError(e);
        }
    }

    public void addKeyWord(String key, String value, String comment) {
        try {
            header().addValue(key, value, comment);
        } catch (HeaderCardException e) {
            ErrorHandler.writeError(e);
        }
    }

    public void addKeyWord(String key, double value, String comment) {
        try {
            header().addValue(key, value, comment);
        } catch (HeaderCardException e) {
            ErrorHandler.writeError(e);
        }
    }

    public void addKeyWord(String key, float value, String comment) {
        try {
            header().addValue(key, value, comment);
        } catch (HeaderCardException e) {
            ErrorHandler.writeError(e);
        }
    }

    public void addKeyWord(String key, int value, String comment) {
        try {
            header().addValue(key, value, comment);
        } catch (HeaderCardException e) {
            ErrorHandler.writeError(e);
        }
    }

    /** The value of a header card as plain text (no quotes), or null when there is none. */
    public String getValue(String key) {
        HeaderCard card = header().findCard(key);
        return card == null ? null : card.getValue();
    }

    /** Writes the FITS file; errors are reported through ErrorHandler. */
    public void write(String filename) {
        try (Fits fits = new Fits()) {
            fits.addHDU(hdu);
            fits.write(new File(filename));
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * Reads the first image of a FITS file (the first plane of a cube) into a grey PrecisionImage,
     * with BSCALE/BZERO applied, blank (NaN) values as 0 and rows flipped back so the image top
     * is the last FITS row.
     */
    public static PrecisionImage read(String filename) throws Exception {
        try (Fits fits = new Fits(new File(filename))) {
            for (BasicHDU<?> hdu = fits.readHDU(); hdu != null; hdu = fits.readHDU()) {
                Object kernel = hdu.getKernel();
                if (!(hdu instanceof ImageHDU) || kernel == null) {
                    continue;
                }
                int[] dims = ArrayFuncs.getDimensions(kernel);
                if (dims.length < 2) {
                    continue;
                }
                Object plane = kernel;
                for (int i = dims.length; i > 2; i--) {
                    plane = ((Object[]) plane)[0];
                }
                double[][] values = (double[][]) ArrayFuncs.convertArray(plane, double.class);
                double scale = hdu.getBScale();
                double zero = hdu.getBZero();
                int h = values.length;
                int w = h > 0 ? values[0].length : 0;
                PrecisionImage image = new PrecisionImage(new Dimension(w, h));
                for (int j = 0; j < h; j++) {
                    for (int x = 0; x < w; x++) {
                        double v = values[j][x] * scale + zero;
                        if (Double.isNaN(v)) {
                            v = 0;
                        }
                        image.set(x, h - 1 - j, v, v, v);
                    }
                }
                return image;
            }
        }
        throw new FitsException("No image found in " + filename);
    }
}
