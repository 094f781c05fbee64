// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart;

import iras.chart.parameters.ChartParameters;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Conversions between chart values and pixels. The value range [min, max] of an axis maps
 * linearly onto the pixel span of the plot area; on the y axis larger values go up.
 */
public final class ConversionCalculator {

    /** Pixel results are kept within this bound, so far-away values still draw sanely. */
    private static final double LIMIT = 1 << 24;

    private ConversionCalculator() {
    }

    /**
     * Maps one value from [vMin, vMax] onto [pMin, pMax] (rounded). With invert, vMin maps to
     * pMax and vMax to pMin. An empty value range maps everything to pMin.
     */
    public static int valueToPixel(double value, double vMin, double vMax, int pMin, int pMax,
            boolean invert) {
        if (vMax == vMin) return pMin;
        double f = (value - vMin) / (vMax - vMin);
        if (invert) f = 1 - f;
        double p = pMin + f * (pMax - pMin);
        if (Double.isNaN(p)) return pMin;
        return (int) Math.round(Math.max(-LIMIT, Math.min(LIMIT, p)));
    }

    /** The inverse of valueToPixel, without rounding. */
    public static double pixelToValue(double pixel, double vMin, double vMax, int pMin, int pMax,
            boolean invert) {
        if (pMax == pMin) return vMin;
        double f = (pixel - pMin) / (pMax - pMin);
        if (invert) f = 1 - f;
        return vMin + f * (vMax - vMin);
    }

    /**
     * Chart values to a pixel inside area, using the chart's axis range; y is flipped so that
     * yMax is at the top edge of the area.
     */
    public static Point valueToPixel(double x, double y, Chart chart, Rectangle area) {
        ChartParameters p = chart.getParameters();
        Point2D min = p.getMin();
        Point2D max = p.getMax();
        int px = valueToPixel(x, min.getX(), max.getX(), area.x, area.x + area.width, false);
        int py = valueToPixel(y, min.getY(), max.getY(), area.y, area.y + area.height, true);
        return new Point(px, py);
    }

    /** A pixel inside area to chart values (the inverse of valueToPixel). */
    public static Point2D pixelToValue(Point p, Chart chart, Rectangle area) {
        ChartParameters cp = chart.getParameters();
        Point2D min = cp.getMin();
        Point2D max = cp.getMax();
        double x = pixelToValue(p.x, min.getX(), max.getX(), area.x, area.x + area.width, false);
        double y = pixelToValue(p.y, min.getY(), max.getY(), area.y, area.y + area.height, true);
        return new Point2D.Double(x, y);
    }

    /**
     * The plot area of a chart drawn into parentBounds: the bounds minus the chart margins, or,
     * when the chart has a fixed size, a rectangle of that size centred in the space left by the
     * margins.
     */
    public static Rectangle getAreaBounds(Chart chart, Rectangle parentBounds) {
        ChartParameters p = chart.getParameters();
        Insets m = p.getMargines();
        if (p.isFixed()) {
            int w = p.getFixedWidth();
            int h = p.getFixedHeight();
            int x = parentBounds.x + m.left + Math.max(0, (parentBounds.width - m.left - m.right - w) / 2);
            int y = parentBounds.y + m.top + Math.max(0, (parentBounds.height - m.top - m.bottom - h) / 2);
            return new Rectangle(x, y, w, h);
        }
        int w = Math.max(1, parentBounds.width - m.left - m.right);
        int h = Math.max(1, parentBounds.height - m.top - m.bottom);
        return new Rectangle(parentBounds.x + m.left, parentBounds.y + m.top, w, h);
    }
}
