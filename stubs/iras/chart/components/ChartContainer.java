// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.components;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;
import iras.chart.data.ChartData;
import iras.chart.data.ImageData;
import iras.chart.events.ChartChangedEvent;
import iras.chart.events.ChartChangedListener;
import iras.chart.mouse.ChartMouse;
import iras.chart.painters.ChartPainter;
import iras.chart.painters.Painter;
import iras.chart.parameters.ChartParameters;
import iras.chart.tools.ChartTool;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.image.precisionimage.Pixel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a Chart: draws its data, axes, ticks, labels and title into mainPanel, then the
 * painters, the crosshair with a coordinate (and image value) readout, and the feedback of the
 * current mouse tool. The toolbar above switches the tools. It repaints whenever the chart or
 * its parameters change.
 */
public class ChartContainer extends JPanel implements ParametersChangedListener {

    private static final long serialVersionUID = 1L;

    /** The drawing panel; the chart mouse and the crosshair tracking are attached to it. */
    protected JPanel mainPanel;

    private Chart chart = null;
    private ChartToolBar toolBar = null;
    private final ChartMouse mouse = new ChartMouse();
    private final ArrayList<Painter> painters = new ArrayList<Painter>();
    private final ChartPainter chartPainter = new ChartPainter();
    private Point cursor = null;

    private final ChartChangedListener chartListener = new ChartChangedListener() {
        public void plotChanged(ChartChangedEvent evt) {
            chartChanged();
        }
    };

    public ChartContainer() {
        setLayout(new BorderLayout());
        mainPanel = new JPanel() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintChart((Graphics2D) g);
            }

            @Override
            public Dimension getPreferredSize() {
                if (isPreferredSizeSet() || chart == null) return super.getPreferredSize();
                ChartParameters p = chart.getParameters();
                Insets m = p.getMargines();
                if (p.isFixed()) {
                    return new Dimension(p.getFixedWidth() + m.left + m.right,
                            p.getFixedHeight() + m.top + m.bottom);
                }
                return new Dimension(320 + m.left + m.right, 240 + m.top + m.bottom);
            }
        };
        mainPanel.addMouseListener(mouse);
        mainPanel.addMouseMotionListener(mouse);
        mainPanel.addMouseWheelListener(mouse);
        MouseAdapter tracker = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                trackCursor(e.getPoint());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                trackCursor(e.getPoint());
            }

            @Override
            public void mouseExited(MouseEvent e) {
                trackCursor(null);
            }
        };
        mainPanel.addMouseListener(tracker);
        mainPanel.addMouseMotionListener(tracker);
        add(mainPanel, BorderLayout.CENTER);
        setToolBar(new ChartToolBar());
    }

    /**
     * Shows chart c: unhooks the previous chart, listens to c and its parameters, sets c's
     * container to this and hands c to the mouse and the toolbar.
     */
    public void setChart(Chart c) {
        if (chart != null) {
            chart.removeChangedListener(chartListener);
            chart.getParameters().removeChangedListener(this);
            if (chart.getContainer() == this) chart.setContainer(null);
        }
        chart = c;
        if (chart != null) {
            chart.addChangedListener(chartListener);
            chart.getParameters().addChangedListener(this);
            chart.setContainer(this);
        }
        mouse.setChart(chart);
        if (toolBar != null) toolBar.setChart(chart);
        refresh();
    }

    public Chart getChart() {
        return chart;
    }

    /**
     * Installs the toolbar above the drawing panel (shown while the chart parameters ask for a
     * toolbar), gives it the mouse and the chart.
     */
    public void setToolBar(ChartToolBar tb) {
        if (toolBar != null) remove(toolBar);
        toolBar = tb;
        if (tb != null) {
            add(tb, BorderLayout.NORTH);
            tb.setMouse(getMouse());
            tb.setChart(chart);
        }
        refresh();
    }

    /** Adds a painter; painters are drawn over the data in the order they were added. */
    public void addPainter(Painter p) {
        if (p != null) painters.add(p);
        mainPanel.repaint();
    }

    public void clearPainters() {
        painters.clear();
        mainPanel.repaint();
    }

    /** The mouse of the drawing panel; never null. */
    public ChartMouse getMouse() {
        return mouse;
    }

    public void parametersChanged(ParametersChangedEvent e) {
        if (SwingUtilities.isEventDispatchThread()) refresh();
        else SwingUtilities.invokeLater(this::refresh);
    }

    private void chartChanged() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::chartChanged);
            return;
        }
        if (toolBar != null && chart != null) toolBar.updateToolBar();
        mainPanel.repaint();
    }

    private void refresh() {
        if (toolBar != null) toolBar.setVisible(chart == null || chart.getParameters().isShowToolbar());
        mainPanel.revalidate();
        revalidate();
        mainPanel.repaint();
    }

    private void trackCursor(Point p) {
        cursor = p;
        if (chart != null && (chart.getParameters().isShowCrosshairs()
                || chart.getParameters().isShowCoordinates())) {
            mainPanel.repaint();
        }
    }

    private void paintChart(Graphics2D g) {
        if (chart == null) return;
        if (toolBar != null && toolBar.isVisible() != chart.getParameters().isShowToolbar()) {
            SwingUtilities.invokeLater(this::refresh);
        }
        Rectangle bounds = new Rectangle(0, 0, mainPanel.getWidth(), mainPanel.getHeight());
        chartPainter.paint(g, chart, bounds);
        Rectangle area = ConversionCalculator.getAreaBounds(chart, bounds);

        Shape oldClip = g.getClip();
        g.clip(area);
        for (Painter p : new ArrayList<Painter>(painters)) {
            p.paint(g, chart, bounds);
        }
        g.setClip(oldClip);

        ChartTool tool = mouse.getTool();
        if (tool != null) tool.paint(g);

        if (cursor != null && area.contains(cursor)) paintCursor(g, area);
    }

    /** Crosshair through the cursor and, in the lower left corner, its value readout. */
    private void paintCursor(Graphics2D g, Rectangle area) {
        ChartParameters p = chart.getParameters();
        if (p.isShowCrosshairs()) {
            g.setColor(p.getCrosshairsColor());
            g.drawLine(area.x, cursor.y, area.x + area.width, cursor.y);
            g.drawLine(cursor.x, area.y, cursor.x, area.y + area.height);
        }
        if (!p.isShowCoordinates()) return;
        Point2D v = ConversionCalculator.pixelToValue(cursor, chart, area);
        StringBuilder s = new StringBuilder();
        s.append("x: ").append(ChartPainter.format(v.getX(), 0));
        s.append("  y: ").append(ChartPainter.format(v.getY(), 0));
        ArrayList<ChartData> data = chart.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            ChartData d = data.get(i);
            if (!(d instanceof ImageData) || !d.getParameters().isVisible()) continue;
            Pixel px = ((ImageData) d).getPixel(v.getX(), v.getY());
            if (px == null) continue;
            s.append("  value: ").append(ChartPainter.format(px.grey(), 0));
            break;
        }
        g.setFont(g.getFont().deriveFont((float) p.getLabelSize()));
        FontMetrics fm = g.getFontMetrics();
        g.setColor(p.getLabelColor());
        g.drawString(s.toString(), 4, mainPanel.getHeight() - fm.getDescent() - 2);
    }
}
