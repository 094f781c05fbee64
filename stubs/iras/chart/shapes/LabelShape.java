// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.shapes;

import iras.chart.parameters.PointParameters;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Scatter marker that writes the point's label, centred on the point.
 */
public class LabelShape extends ChartShape {

    private static final long serialVersionUID = 1L;

    public LabelShape() {
    }

    @Override
    public void draw(Graphics2D g, int px, int py, PointParameters p, int size) {
        String label = p.getLabel();
        if (label == null || label.isEmpty()) return;
        FontMetrics fm = g.getFontMetrics();
        g.drawString(label, px - fm.stringWidth(label) / 2, py + fm.getAscent() / 2);
    }
}
