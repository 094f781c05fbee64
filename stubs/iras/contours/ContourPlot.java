// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.contours;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Draws iso-lines of a matrix (m[row][col], row 0 at the top) onto a black image, with marching
 * squares. The levels are spread evenly over [min, max] (both included) and coloured from the
 * min colour to the max colour.
 */
public class ContourPlot {

    private double min = 0;
    private double max = 1;
    private int levels = 10;
    private boolean auto = true;
    private double[][] matrix;
    private Color minColor = Color.BLUE;
    private Color maxColor = Color.RED;

    public ContourPlot() {
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    /** If true, draw() takes min and max from the finite values of the matrix. */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setMatrix(double[][] m) {
        matrix = m;
    }

    public void setMinColor(Color c) {
        minColor = c;
    }

    public void setMaxColor(Color c) {
        maxColor = c;
    }

    /** The lower limit used by the last draw (or as set). */
    public double getMin() {
        return min;
    }

    /** The upper limit used by the last draw (or as set). */
    public double getMax() {
        return max;
    }

    /** Clears the image to black and draws the contours, scaling the matrix to the image size. */
    public void draw(BufferedImage image) {
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (matrix == null || matrix.length < 2 || matrix[0].length < 2 || levels <= 0) {
            g.dispose();
            return;
        }
        if (auto) {
            findLimits();
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int rows = matrix.length;
        int cols = matrix[0].length;
        double sx = image.getWidth() / (double) cols;
        double sy = image.getHeight() / (double) rows;
        for (int l = 0; l < levels; l++) {
            double f = levels == 1 ? 0.5 : l / (double) (levels - 1);
            double level = min + f * (max - min);
            g.setColor(mix(f));
            for (int r = 0; r + 1 < rows; r++) {
                for (int c = 0; c + 1 < cols; c++) {
                    cell(g, r, c, level, sx, sy);
                }
            }
        }
        g.dispose();
    }

    private void findLimits() {
        double lo = Double.POSITIVE_INFINITY;
        double hi = Double.NEGATIVE_INFINITY;
        for (double[] row : matrix) {
            for (double v : row) {
                if (!Double.isNaN(v) && !Double.isInfinite(v)) {
                    lo = Math.min(lo, v);
                    hi = Math.max(hi, v);
                }
            }
        }
        if (lo <= hi) {
            min = lo;
            max = hi;
        }
    }

    private Color mix(double f) {
        return new Color(
                (int) Math.round(minColor.getRed() + f * (maxColor.getRed() - minColor.getRed())),
                (int) Math.round(minColor.getGreen() + f * (maxColor.getGreen() - minColor.getGreen())),
                (int) Math.round(minColor.getBlue() + f * (maxColor.getBlue() - minColor.getBlue())));
    }

    /** Draws the iso-line segments of one square of four neighbouring matrix values. */
    private void cell(Graphics2D g, int r, int c, double level, double sx, double sy) {
        // Corners in order around the square: top-left, top-right, bottom-right, bottom-left.
        double[] v = {matrix[r][c], matrix[r][c + 1], matrix[r + 1][c + 1], matrix[r + 1][c]};
        double[] cx = {c, c + 1, c + 1, c};
        double[] cy = {r, r, r + 1, r + 1};
        double[] px = new double[4];
        double[] py = new double[4];
        int n = 0;
        for (int e = 0; e < 4; e++) {
            int e1 = (e + 1) % 4;
            if ((v[e] >= level) != (v[e1] >= level)) {
                double t = (level - v[e]) / (v[e1] - v[e]);
                px[n] = ((cx[e] + t * (cx[e1] - cx[e])) + 0.5) * sx;
                py[n] = ((cy[e] + t * (cy[e1] - cy[e])) + 0.5) * sy;
                n++;
            }
        }
        if (n == 2) {
            line(g, px[0], py[0], px[1], py[1]);
        } else if (n == 4) {
            // Saddle: the centre value decides which crossings belong together.
            double centre = (v[0] + v[1] + v[2] + v[3]) / 4;
            if ((centre >= level) == (v[0] >= level)) {
                // Corners 1 and 3 are cut off.
                line(g, px[0], py[0], px[1], py[1]);
                line(g, px[2], py[2], px[3], py[3]);
            } else {
                // Corners 0 and 2 are cut off.
                line(g, px[0], py[0], px[3], py[3]);
                line(g, px[1], py[1], px[2], py[2]);
            }
        }
    }

    private static void line(Graphics2D g, double x0, double y0, double x1, double y1) {
        g.drawLine((int) Math.round(x0), (int) Math.round(y0), (int) Math.round(x1), (int) Math.round(y1));
    }
}
