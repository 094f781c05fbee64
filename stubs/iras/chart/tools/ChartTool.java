// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.tools;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * A mouse tool of a chart. ChartMouse calls the callbacks; subclasses override them and call
 * super first, then use getOffset, getMask and pixelToValue.
 */
public class ChartTool implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient Chart chart;
    private transient Point previous;
    private transient Point current;

    public ChartTool() {
    }

    /** The chart the tool works on (set by ChartMouse). */
    public Chart getChart() {
        return chart;
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    /**
     * The pixel movement from the previous mouse event to e (zero before a press).
     */
    public Point getOffset(MouseEvent e) {
        if (previous == null) return new Point(0, 0);
        return new Point(e.getX() - previous.x, e.getY() - previous.y);
    }

    /**
     * Which axes a movement applies to, as a new point with x and y in {0, 1}: both by default,
     * x only with Shift held, y only with Ctrl held.
     */
    public Point getMask(MouseEvent e) {
        if (e.isShiftDown()) return new Point(1, 0);
        if (e.isControlDown()) return new Point(0, 1);
        return new Point(1, 1);
    }

    /** A pixel of component c (the chart's drawing panel) to chart values. */
    public Point2D pixelToValue(Point p, Component c) {
        return ConversionCalculator.pixelToValue(p, chart, getArea(c));
    }

    /** The plot area of the chart inside component c. */
    protected Rectangle getArea(Component c) {
        return ConversionCalculator.getAreaBounds(chart, new Rectangle(0, 0, c.getWidth(), c.getHeight()));
    }

    public void leftMousePressed(MouseEvent e) {
        previous = e.getPoint();
        current = e.getPoint();
    }

    public void leftMouseDragged(MouseEvent e) {
        previous = current != null ? current : e.getPoint();
        current = e.getPoint();
    }

    public void leftMouseReleased(MouseEvent e) {
        previous = current != null ? current : e.getPoint();
        current = e.getPoint();
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    /** Draws the tool's feedback (e.g. a rubber band) over the chart; nothing in the base. */
    public void paint(Graphics2D g) {
    }

    /** Forgets the chart. */
    public void dispose() {
        chart = null;
        previous = null;
        current = null;
    }
}
