// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.shapes;

import iras.chart.parameters.PointParameters;

import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * Marker drawn at each point of a scatter series.
 */
public abstract class ChartShape implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Draws the marker at pixel (px, py). The graphics colour is already the point's colour and
     * size is the point's size in pixels (its own, or the series point size).
     */
    public abstract void draw(Graphics2D g, int px, int py, PointParameters p, int size);
}
