// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.imaging.buffered.filters;

import java.awt.image.BufferedImage;

/**
 * Pixel by pixel difference of two images of the same size (a minus b, on grey values) as a
 * signed colour map: red where a is brighter, blue where b is brighter, black where they agree.
 */
public class DifferenceFilter {

    public DifferenceFilter() {
    }

    /** The difference image, or null when an image is missing or the sizes differ. */
    public BufferedImage filter(BufferedImage a, BufferedImage b) {
        if (a == null || b == null || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return null;
        }
        int w = a.getWidth(), h = a.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int d = grey(a.getRGB(x, y)) - grey(b.getRGB(x, y));
                out.setRGB(x, y, d >= 0 ? d << 16 : -d);
            }
        }
        return out;
    }

    private static int grey(int rgb) {
        return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
    }
}
