// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.filters;

import iras.image.precisionimage.PrecisionImage;

/**
 * Rotates an image about its centre by an angle in degrees (counterclockwise as displayed), with
 * bilinear interpolation; areas rotated in from outside the image are black.
 */
public class RotationFilter extends ImageFilter {
    private static final long serialVersionUID = 1L;

    private double angle;

    public double getAngle() {
        return angle;
    }

    public void setAngle(double degrees) {
        angle = degrees;
    }

    @Override
    public PrecisionImage filter(PrecisionImage in) {
        if (angle % 360.0 == 0) {
            return in;
        }
        int w = in.getWidth(), h = in.getHeight();
        double cos = Math.cos(Math.toRadians(angle)), sin = Math.sin(Math.toRadians(angle));
        double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
        double[][] src = channels(in);
        double[][] dst = new double[3][w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - cx, dy = y - cy;
                double sx = cx + dx * cos - dy * sin;
                double sy = cy + dx * sin + dy * cos;
                for (int c = 0; c < 3; c++) {
                    dst[c][y * w + x] = sample(src[c], w, h, sx, sy);
                }
            }
        }
        store(in, dst);
        return in;
    }

    private static double sample(double[] c, int w, int h, double x, double y) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
        double fx = x - x0, fy = y - y0;
        return (1 - fx) * (1 - fy) * value(c, w, h, x0, y0) + fx * (1 - fy) * value(c, w, h, x0 + 1, y0)
                + (1 - fx) * fy * value(c, w, h, x0, y0 + 1) + fx * fy * value(c, w, h, x0 + 1, y0 + 1);
    }

    private static double value(double[] c, int w, int h, int x, int y) {
        return (x < 0 || y < 0 || x >= w || y >= h) ? 0 : c[y * w + x];
    }
}
