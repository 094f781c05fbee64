// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import iras.image.precisionimage.Color3d;

import javax.vecmath.Color3f;

/**
 * Colour helpers.
 */
public final class IrasColor {

    private IrasColor() {
    }

    /** Luminance 0..1 of a packed RGB value (as from BufferedImage.getRGB). */
    public static double getGrey(int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        return (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
    }

    /** Luminance of a 0..1 colour. */
    public static double getGrey(Color3f c) {
        return 0.299 * c.x + 0.587 * c.y + 0.114 * c.z;
    }

    /**
     * Fills out with the rainbow colour (violet at xMin to red at xMax) of value's fraction of the
     * range's x extent; the fraction is clamped to [0, 1].
     */
    public static void getWavelengthColor(double value, Range range, Color3d out) {
        double w = range.getWidth();
        double f = w != 0 ? (value - range.xMin()) / w : 0.0;
        f = Math.max(0.0, Math.min(1.0, f));
        // Visible wavelength in nm, 380 (violet) to 750 (red); piecewise linear spectrum.
        double l = 380.0 + f * (750.0 - 380.0);
        double r, g, b;
        if (l < 440) {
            r = (440 - l) / (440 - 380);
            g = 0;
            b = 1;
        } else if (l < 490) {
            r = 0;
            g = (l - 440) / (490 - 440);
            b = 1;
        } else if (l < 510) {
            r = 0;
            g = 1;
            b = (510 - l) / (510 - 490);
        } else if (l < 580) {
            r = (l - 510) / (580 - 510);
            g = 1;
            b = 0;
        } else if (l < 645) {
            r = 1;
            g = (645 - l) / (645 - 580);
            b = 0;
        } else {
            r = 1;
            g = 0;
            b = 0;
        }
        out.x = r;
        out.y = g;
        out.z = b;
    }
}
