// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.graph.data.GraphData;
import iras.graph.data.GraphPoint;
import iras.graph.parameters.DataParameters;
import iras.graph.parameters.GraphParameters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A panel that plots GraphData series with axes, ticks, optional grid and axis names, laid out
 * by its GraphParameters. The view range can be panned and zoomed (see GraphMouse).
 */
public class Graph extends JPanel {

    private static final long serialVersionUID = 1L;

    private final GraphParameters parameters = new GraphParameters();
    private final GraphAxis xAxis = new GraphAxis();
    private final GraphAxis yAxis = new GraphAxis();
    private final ArrayList<GraphData> data = new ArrayList<GraphData>();
    private double xMin = 0, xMax = 1, yMin = 0, yMax = 1;

    public Graph() {
        parameters.addChangedListener(new ParametersChangedListener() {
            public void parametersChanged(ParametersChangedEvent evt) {
                revalidate();
                repaint();
            }
        });
    }

    /** The layout settings; change the fields, then call update(). */
    public GraphParameters getParameters() {
        return parameters;
    }

    public GraphAxis getXAxis() {
        return xAxis;
    }

    public GraphAxis getYAxis() {
        return yAxis;
    }

    public void addData(GraphData d) {
        data.add(d);
        repaint();
    }

    public void removeAllData() {
        data.clear();
        repaint();
    }

    /** Fits the view range to the finite points of all series (a flat axis gets a unit span). */
    public void resetRange() {
        double x0 = Double.POSITIVE_INFINITY, x1 = Double.NEGATIVE_INFINITY;
        double y0 = Double.POSITIVE_INFINITY, y1 = Double.NEGATIVE_INFINITY;
        for (GraphData d : data) {
            for (GraphPoint pt : d.getPoints(xMin, xMax)) {
                if (!Double.isFinite(pt.getX()) || !Double.isFinite(pt.getY())) continue;
                x0 = Math.min(x0, pt.getX());
                x1 = Math.max(x1, pt.getX());
                y0 = Math.min(y0, pt.getY());
                y1 = Math.max(y1, pt.getY());
            }
        }
        if (x0 > x1) return;
        if (x0 == x1) {
            x0 -= 0.5;
            x1 += 0.5;
        }
        if (y0 == y1) {
            y0 -= 0.5;
            y1 += 0.5;
        }
        setRange(x0, x1, y0, y1);
    }

    /** Sets the view range. */
    public void setRange(double xMin, double xMax, double yMin, double yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        repaint();
    }

    /** Moves the view by a pixel offset, so the content follows the mouse. */
    public void pan(int dx, int dy) {
        Rectangle a = getArea();
        double vx = dx * (xMax - xMin) / a.width;
        double vy = dy * (yMax - yMin) / a.height;
        setRange(xMin - vx, xMax - vx, yMin + vy, yMax + vy);
    }

    /** Scales the view range by factor about pixel p (factor below 1 zooms in). */
    public void zoom(Point p, double factor) {
        Rectangle a = getArea();
        double vx = xMin + (p.x - a.x) * (xMax - xMin) / a.width;
        double vy = yMax - (p.y - a.y) * (yMax - yMin) / a.height;
        setRange(vx - (vx - xMin) * factor, vx + (xMax - vx) * factor,
                vy - (vy - yMin) * factor, vy + (yMax - vy) * factor);
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || parameters.preferredSize == null) return super.getPreferredSize();
        return new Dimension(parameters.preferredSize);
    }

    private Rectangle getArea() {
        Insets m = parameters.margines;
        return new Rectangle(m.left, m.top, Math.max(1, getWidth() - m.left - m.right),
                Math.max(1, getHeight() - m.top - m.bottom));
    }

    private int toPixelX(double x, Rectangle a) {
        double p = a.x + (x - xMin) / (xMax - xMin) * a.width;
        return (int) Math.round(Math.max(-1e7, Math.min(1e7, p)));
    }

    private int toPixelY(double y, Rectangle a) {
        double p = a.y + a.height - (y - yMin) / (yMax - yMin) * a.height;
        return (int) Math.round(Math.max(-1e7, Math.min(1e7, p)));
    }

    @Override
    protected void paintComponent(Graphics g0) {
        super.paintComponent(g0);
        Graphics2D g = (Graphics2D) g0.create();
        try {
            paintGraph(g);
        } finally {
            g.dispose();
        }
    }

    private void paintGraph(Graphics2D g) {
        GraphParameters p = parameters;
        Rectangle a = getArea();
        if (isOpaque() && p.panelBackground != null) {
            g.setColor(p.panelBackground);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (p.backgoundColor != null) {
            g.setColor(p.backgoundColor);
            g.fill(a);
        }
        g.setFont(getFont().deriveFont(Font.PLAIN, (float) p.labelSize));
        FontMetrics fm = g.getFontMetrics();
        int n = Math.max(2, p.numTickmarks);

        // grid and ticks
        for (int i = 0; i < n; i++) {
            double f = i / (double) (n - 1);
            int px = a.x + (int) Math.round(f * a.width);
            int py = a.y + a.height - (int) Math.round(f * a.height);
            if (p.showGrid) {
                g.setColor(blend(p.tickColor, p.backgoundColor));
                g.drawLine(px, a.y, px, a.y + a.height);
                g.drawLine(a.x, py, a.x + a.width, py);
            }
            g.setColor(p.tickColor);
            g.drawLine(px, a.y + a.height, px, a.y + a.height - 4);
            g.drawLine(a.x, py, a.x + 4, py);

            g.setColor(p.labelColor);
            String xs = p.sFormat.format(xMin + f * (xMax - xMin));
            int tx = px - fm.stringWidth(xs) / 2;
            int ty;
            if (p.internalAxes) ty = a.y + a.height - 6;
            else if (p.xLabelLocation == 1) ty = a.y - fm.getDescent() - 2;
            else ty = a.y + a.height + fm.getAscent() + 2;
            g.drawString(xs, tx, ty);

            String ys = p.sFormat.format(yMin + f * (yMax - yMin));
            int sx;
            if (p.internalAxes) sx = a.x + 6;
            else if (p.yLabelLocation == 0) sx = a.x + a.width + 4;
            else sx = a.x - fm.stringWidth(ys) - 4;
            g.drawString(ys, sx, py + fm.getAscent() / 2 - 1);
        }
        g.setColor(p.tickColor);
        g.drawRect(a.x, a.y, a.width, a.height);

        // data
        Shape oldClip = g.getClip();
        g.clip(a);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (GraphData d : new ArrayList<GraphData>(data)) {
            paintData(g, d, a);
        }
        g.setClip(oldClip);

        // axis names
        if (p.drawAxisNames) {
            g.setColor(p.labelColor);
            String xn = xAxis.getName();
            g.drawString(xn, a.x + (a.width - fm.stringWidth(xn)) / 2, a.y + a.height + 2 * fm.getHeight() + 4);
            String yn = yAxis.getName();
            AffineTransform old = g.getTransform();
            g.translate(Math.max(fm.getAscent(), a.x - 50), a.y + (a.height + fm.stringWidth(yn)) / 2);
            g.rotate(-Math.PI / 2);
            g.drawString(yn, 0, 0);
            g.setTransform(old);
        }
    }

    private void paintData(Graphics2D g, GraphData d, Rectangle a) {
        DataParameters dp = d.getParameters();
        ArrayList<GraphPoint> pts = d.getPoints(xMin, xMax);
        if (dp.type == DataParameters.SCATTER) {
            for (GraphPoint pt : pts) {
                if (!Double.isFinite(pt.getX()) || !Double.isFinite(pt.getY())) continue;
                g.setColor(pt.isSelected() ? dp.selectedColor : dp.color);
                g.fillOval(toPixelX(pt.getX(), a) - 2, toPixelY(pt.getY(), a) - 2, 5, 5);
            }
            return;
        }
        g.setStroke(new BasicStroke(1.5f));
        GraphPoint prev = null;
        for (GraphPoint pt : pts) {
            boolean ok = Double.isFinite(pt.getX()) && Double.isFinite(pt.getY());
            if (ok && prev != null) {
                Path2D.Double seg = new Path2D.Double();
                seg.moveTo(toPixelX(prev.getX(), a), toPixelY(prev.getY(), a));
                seg.lineTo(toPixelX(pt.getX(), a), toPixelY(pt.getY(), a));
                g.setColor(pt.isSelected() ? dp.selectedColor : dp.color);
                g.draw(seg);
            }
            prev = ok ? pt : null;
        }
    }

    private static Color blend(Color a, Color b) {
        if (a == null || b == null) return Color.LIGHT_GRAY;
        return new Color((a.getRed() + 3 * b.getRed()) / 4, (a.getGreen() + 3 * b.getGreen()) / 4,
                (a.getBlue() + 3 * b.getBlue()) / 4);
    }
}
