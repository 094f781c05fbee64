// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.tools;

import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.misc.Range;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.vecmath.Point3d;

/**
 * Rubber-band selection: a press starts the rectangle, dragging draws it in the tool colour and
 * the release ends it. On release the points of the chart's selected point series that lie in
 * the rectangle become selected and the others unselected; a click without dragging selects
 * them all again.
 */
public class SelectionTool extends ChartTool {

    private static final long serialVersionUID = 1L;

    private Color color = Color.ORANGE;
    private transient Point start;
    private transient Point end;

    public SelectionTool() {
    }

    public void setColor(Color c) {
        color = c;
    }

    /** The selected rectangle in chart values (empty before a press). */
    public Range getRange(Component c) {
        if (start == null || end == null || getChart() == null) return new Range(0, 0, 0, 0);
        Point2D a = pixelToValue(start, c);
        Point2D b = pixelToValue(end, c);
        return new Range(Math.min(a.getX(), b.getX()), Math.max(a.getX(), b.getX()),
                Math.min(a.getY(), b.getY()), Math.max(a.getY(), b.getY()));
    }

    @Override
    public void leftMousePressed(MouseEvent e) {
        super.leftMousePressed(e);
        start = e.getPoint();
        end = e.getPoint();
        repaint(e);
    }

    @Override
    public void leftMouseDragged(MouseEvent e) {
        super.leftMouseDragged(e);
        end = e.getPoint();
        repaint(e);
    }

    @Override
    public void leftMouseReleased(MouseEvent e) {
        super.leftMouseReleased(e);
        if (start != null) {
            end = e.getPoint();
            Component c = (Component) e.getSource();
            boolean click = Math.abs(end.x - start.x) < 2 && Math.abs(end.y - start.y) < 2;
            selectRange(click ? null : getRange(c));
        }
        start = null;
        end = null;
        repaint(e);
    }

    /**
     * Applies a finished selection. range null means a plain click. The base tool selects the
     * points of the chart's selected point series.
     */
    protected void selectRange(Range range) {
        if (getChart() == null) return;
        for (ChartData d : getChart().getData()) {
            if (!(d instanceof PointData) || !d.getParameters().isSelected()) continue;
            PointData pd = (PointData) d;
            for (int i = 0; i < pd.size(); i++) {
                Point3d p = pd.getPoint(i);
                pd.setPointSelected(i, range == null || range.inRange(p.x, p.y));
            }
            pd.fireChangedEvent();
        }
    }

    @Override
    public void paint(Graphics2D g) {
        if (start == null || end == null) return;
        int x = Math.min(start.x, end.x);
        int y = Math.min(start.y, end.y);
        int w = Math.abs(end.x - start.x);
        int h = Math.abs(end.y - start.y);
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 40));
        g.fillRect(x, y, w, h);
        g.setColor(color);
        g.drawRect(x, y, w, h);
    }

    @Override
    public void dispose() {
        super.dispose();
        start = null;
        end = null;
    }

    private static void repaint(MouseEvent e) {
        if (e.getSource() instanceof Component) ((Component) e.getSource()).repaint();
    }
}
