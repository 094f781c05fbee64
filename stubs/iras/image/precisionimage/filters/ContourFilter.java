// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.filters;

import iras.contours.ContourPlot;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Draws contour lines of the image's grey values (iras.contours.ContourPlot), either over the
 * image (overlay) or in place of it. In auto mode the levels span the data range; the limits used
 * are stored back into min and max.
 */
public class ContourFilter extends ImageFilter {
    private static final long serialVersionUID = 1L;

    private double min = 0, max = 1;
    private double levels = 10;
    private boolean auto = true;
    private Color minColor = Color.blue, maxColor = Color.red;
    private boolean overlay = true;

    @Override
    public PrecisionImage filter(PrecisionImage in) {
        if (in == null) {
            return null;
        }
        int w = in.getWidth(), h = in.getHeight();
        if (w == 0 || h == 0) {
            return in;
        }
        double[][] matrix = new double[h][w];
        Pixel p = new Pixel();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                in.get(x, y, p);
                matrix[y][x] = p.grey();
            }
        }

        ContourPlot plot = new ContourPlot();
        plot.setMin(getMin());
        plot.setMax(getMax());
        plot.setLevels((int) getLevels());
        plot.setAuto(isAuto());
        plot.setMatrix(matrix);
        plot.setMinColor(getMinColor());
        plot.setMaxColor(getMaxColor());

        BufferedImage bImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        plot.draw(bImage);

        if (isOverlay()) {
            in.overlay(bImage);
        } else {
            in.setImage(bImage);
        }

        setMin(plot.getMin());
        setMax(plot.getMax());
        return in;
    }

    /** Copies the settings of src. */
    public void copy(ContourFilter src) {
        min = src.min;
        max = src.max;
        levels = src.levels;
        auto = src.auto;
        minColor = src.minColor;
        maxColor = src.maxColor;
        overlay = src.overlay;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /** The number of contour levels. */
    public double getLevels() {
        return levels;
    }

    public void setLevels(double levels) {
        this.levels = levels;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public Color getMinColor() {
        return minColor;
    }

    public void setMinColor(Color minColor) {
        this.minColor = minColor;
    }

    public Color getMaxColor() {
        return maxColor;
    }

    public void setMaxColor(Color maxColor) {
        this.maxColor = maxColor;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }
}
