// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.filters;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.io.Serializable;

/**
 * Base of the image filters. filter works in place and returns the image it was given.
 */
public abstract class ImageFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract PrecisionImage filter(PrecisionImage in);

    /** The image's channels as arrays [channel][y * width + x] (r, g, b). */
    static double[][] channels(PrecisionImage image) {
        int w = image.getWidth(), h = image.getHeight();
        double[][] c = new double[3][w * h];
        Pixel p = new Pixel();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.get(x, y, p);
                int i = y * w + x;
                c[0][i] = p.r();
                c[1][i] = p.g();
                c[2][i] = p.b();
            }
        }
        return c;
    }

    /** Writes channel arrays made by channels() back into the image. */
    static void store(PrecisionImage image, double[][] c) {
        int w = image.getWidth(), h = image.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                image.set(x, y, c[0][i], c[1][i], c[2][i]);
            }
        }
    }
}
