// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.shapes;

import iras.chart.parameters.PointParameters;

import java.awt.Graphics2D;

/**
 * Scatter marker that draws a vertical line upwards from the point, as long in pixels as the
 * point's size (line strengths in a spectrum).
 */
public class LineShape extends ChartShape {

    private static final long serialVersionUID = 1L;

    public LineShape() {
    }

    @Override
    public void draw(Graphics2D g, int px, int py, PointParameters p, int size) {
        if (size <= 0) return;
        g.drawLine(px, py, px, py - size);
    }
}
