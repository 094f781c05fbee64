// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.filters;

import iras.image.precisionimage.PrecisionImage;

/**
 * Gaussian blur with separate horizontal and vertical radii in pixels. A radius is the full width
 * at half maximum of the Gaussian (like astronomical seeing); 0 leaves that direction unblurred.
 * The kernel is normalised, so flux is kept except what spreads past the image edge.
 */
public class GaussianFilter extends ImageFilter {
    private static final long serialVersionUID = 1L;

    private static final double FWHM_TO_SIGMA = 1.0 / (2.0 * Math.sqrt(2.0 * Math.log(2.0)));

    private double hRadius = 1, vRadius = 1;

    public double getHorizontalRadius() {
        return hRadius;
    }

    public double getVerticalRadius() {
        return vRadius;
    }

    public void setRadius(double h, double v) {
        hRadius = Math.max(0, h);
        vRadius = Math.max(0, v);
    }

    @Override
    public PrecisionImage filter(PrecisionImage in) {
        int w = in.getWidth(), h = in.getHeight();
        double[] hk = kernel(hRadius, w);
        double[] vk = kernel(vRadius, h);
        if (hk.length == 1 && vk.length == 1) {
            return in;
        }
        double[][] c = channels(in);
        for (double[] channel : c) {
            double[] tmp = convolve(channel, w, h, hk, 1, 0);
            System.arraycopy(convolve(tmp, w, h, vk, 0, 1), 0, channel, 0, channel.length);
        }
        store(in, c);
        return in;
    }

    /**
     * Normalised 1-D kernel for a FWHM in pixels (a single 1 for no blur), no wider than needed to
     * reach across an image of the given size.
     */
    static double[] kernel(double fwhm, int size) {
        double sigma = fwhm * FWHM_TO_SIGMA;
        int half = (int) Math.min(Math.ceil(3 * sigma), size);
        if (sigma <= 0 || half < 1) {
            return new double[] {1};
        }
        double[] k = new double[2 * half + 1];
        double sum = 0;
        for (int i = -half; i <= half; i++) {
            k[i + half] = Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + half];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    /** Spreads every value over its neighbours along (dx,dy); values outside the image are 0. */
    private static double[] convolve(double[] src, int w, int h, double[] k, int dx, int dy) {
        double[] dst = new double[src.length];
        int half = k.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double sum = 0;
                for (int i = -half; i <= half; i++) {
                    int sx = x + i * dx, sy = y + i * dy;
                    if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                        sum += k[i + half] * src[sy * w + sx];
                    }
                }
                dst[y * w + x] = sum;
            }
        }
        return dst;
    }
}
