// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.painters.data;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;
import iras.chart.data.ImageData;
import iras.chart.painters.Painter;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * Draws an ImageData layer: its displayed image stretched over its value extent (or over the
 * whole view when it has none), blended by its transparency.
 */
public class ImageDataPainter extends Painter {

    private static final long serialVersionUID = 1L;

    private final ImageData data;

    /** data may be null when only paint(g, chart, data, bounds) is used. */
    public ImageDataPainter(ImageData data) {
        this.data = data;
    }

    @Override
    public void paint(Graphics2D g, Chart chart, Rectangle parentBounds) {
        if (data != null) paint(g, chart, data, getAreaBounds(chart, parentBounds));
    }

    /** Draws data into bounds, which stand for the chart's current axis range. */
    public void paint(Graphics2D g, Chart chart, ImageData data, Rectangle bounds) {
        Point2D min = chart.getParameters().getMin();
        Point2D max = chart.getParameters().getMax();
        paint(g, min.getX(), max.getX(), min.getY(), max.getY(), data, bounds, true, false);
    }

    /**
     * Draws data into area, where area shows the value range [xMin, xMax] x [yMin, yMax].
     *
     * @param clip        restrict the drawing to area
     * @param interpolate smooth (bilinear) scaling instead of nearest-neighbour
     */
    public static void paint(Graphics2D g, double xMin, double xMax, double yMin, double yMax,
            ImageData data, Rectangle area, boolean clip, boolean interpolate) {
        if (data == null) return;
        BufferedImage img = data.getBufferedImage();
        if (img == null) return;

        double exMin = xMin, exMax = xMax, eyMin = yMin, eyMax = yMax;
        if (data.hasExtent()) {
            exMin = data.getMin().getX();
            exMax = data.getMax().getX();
            eyMin = data.getMin().getY();
            eyMax = data.getMax().getY();
        }
        int x0 = ConversionCalculator.valueToPixel(exMin, xMin, xMax, area.x, area.x + area.width, false);
        int x1 = ConversionCalculator.valueToPixel(exMax, xMin, xMax, area.x, area.x + area.width, false);
        int y0 = ConversionCalculator.valueToPixel(eyMax, yMin, yMax, area.y, area.y + area.height, true);
        int y1 = ConversionCalculator.valueToPixel(eyMin, yMin, yMax, area.y, area.y + area.height, true);

        Composite oldComposite = g.getComposite();
        Shape oldClip = g.getClip();
        Object oldInterpolation = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
        try {
            if (clip) g.clip(area);
            float alpha = (float) (1.0 - data.getTransparency());
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolate
                    ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
                    : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g.drawImage(img, x0, y0, x1, y1, 0, 0, img.getWidth(), img.getHeight(), null);
        } finally {
            g.setComposite(oldComposite);
            g.setClip(oldClip);
            if (oldInterpolation != null) g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, oldInterpolation);
        }
    }
}
