// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.painters;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Something drawn on a chart. ChartContainer draws its painters over the data, in the order
 * they were added.
 */
public abstract class Painter implements Serializable {

    private static final long serialVersionUID = 1L;

    public Painter() {
    }

    /** Draws onto g; parentBounds are the bounds of the whole chart panel. */
    public abstract void paint(Graphics2D g, Chart chart, Rectangle parentBounds);

    /** The plot area inside parentBounds (bounds minus the chart margins, or the fixed size). */
    public Rectangle getAreaBounds(Chart chart, Rectangle parentBounds) {
        return ConversionCalculator.getAreaBounds(chart, parentBounds);
    }

    /** Releases what the painter holds; nothing in the base. */
    public void dispose() {
    }
}
