// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.painters;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;
import iras.chart.data.AnalyticFunctionData;
import iras.chart.data.ChartData;
import iras.chart.data.ImageData;
import iras.chart.data.PointData;
import iras.chart.painters.data.ImageDataPainter;
import iras.chart.parameters.ChartDataParameters;
import iras.chart.parameters.ChartParameters;
import iras.chart.parameters.PointParameters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Locale;

import javax.vecmath.Point3d;

/**
 * Draws a whole chart: background, the visible data series in list order (images, point series,
 * functions), then the axes frame, ticks, tick labels, axis labels and title.
 */
public class ChartPainter extends Painter {

    private static final long serialVersionUID = 1L;

    @Override
    public void paint(Graphics2D g, Chart chart, Rectangle parentBounds) {
        ChartParameters p = chart.getParameters();
        Rectangle area = getAreaBounds(chart, parentBounds);
        Object oldAA = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g.setColor(p.getBackgroundColor());
        g.fill(parentBounds);

        Shape oldClip = g.getClip();
        g.clip(area);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (ChartData d : new ArrayList<ChartData>(chart.getData())) {
            if (!d.getParameters().isVisible()) continue;
            if (d instanceof ImageData) {
                new ImageDataPainter(null).paint(g, chart, (ImageData) d, area);
            } else if (d instanceof PointData) {
                paintPoints(g, chart, (PointData) d, area);
            } else if (d instanceof AnalyticFunctionData) {
                paintFunction(g, chart, (AnalyticFunctionData) d, area);
            }
        }
        g.setClip(oldClip);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                oldAA != null ? oldAA : RenderingHints.VALUE_ANTIALIAS_DEFAULT);

        paintAxes(g, chart, area);
    }

    private void paintPoints(Graphics2D g, Chart chart, PointData d, Rectangle area) {
        ChartDataParameters dp = d.getParameters();
        Color color = dp.getColor() != null ? dp.getColor() : Color.BLACK;
        int n = d.size();
        if (!dp.isScatter()) {
            Path2D.Double path = new Path2D.Double();
            boolean started = false;
            for (int i = 0; i < n; i++) {
                Point3d v = d.getPoint(i);
                if (!Double.isFinite(v.x) || !Double.isFinite(v.y)) {
                    started = false;
                    continue;
                }
                Point px = ConversionCalculator.valueToPixel(v.x, v.y, chart, area);
                if (started) path.lineTo(px.x, px.y);
                else path.moveTo(px.x, px.y);
                started = true;
            }
            Stroke old = g.getStroke();
            g.setStroke(new BasicStroke(dp.isSelected() ? 2f : 1f));
            g.setColor(color);
            g.draw(path);
            g.setStroke(old);
            return;
        }
        Font oldFont = g.getFont();
        g.setFont(oldFont.deriveFont((float) chart.getParameters().getLabelSize()));
        for (int i = 0; i < n; i++) {
            Point3d v = d.getPoint(i);
            if (!Double.isFinite(v.x) || !Double.isFinite(v.y)) continue;
            Point px = ConversionCalculator.valueToPixel(v.x, v.y, chart, area);
            PointParameters pp = d.getChartPoint(i).getParameters();
            int size = pp.getSize() >= 0 ? pp.getSize() : dp.getPointSize();
            g.setColor(pp.getColor() != null ? pp.getColor() : color);
            if (dp.getShape() != null) {
                dp.getShape().draw(g, px.x, px.y, pp, size);
            } else if (d.isPointSelected(i)) {
                g.fillOval(px.x - size / 2, px.y - size / 2, Math.max(1, size), Math.max(1, size));
            } else {
                g.drawOval(px.x - size / 2, px.y - size / 2, Math.max(1, size), Math.max(1, size));
            }
        }
        g.setFont(oldFont);
    }

    /** Samples the function once per pixel column over the visible x range. */
    private void paintFunction(Graphics2D g, Chart chart, AnalyticFunctionData d, Rectangle area) {
        Point2D min = chart.getParameters().getMin();
        Point2D max = chart.getParameters().getMax();
        Path2D.Double path = new Path2D.Double();
        boolean started = false;
        for (int px = area.x; px <= area.x + area.width; px++) {
            double x = ConversionCalculator.pixelToValue(px, min.getX(), max.getX(), area.x,
                    area.x + area.width, false);
            double y = d.getFunction().getY(x);
            if (!Double.isFinite(y)) {
                started = false;
                continue;
            }
            int py = ConversionCalculator.valueToPixel(y, min.getY(), max.getY(), area.y,
                    area.y + area.height, true);
            if (started) path.lineTo(px, py);
            else path.moveTo(px, py);
            started = true;
        }
        g.setColor(d.getParameters().getColor() != null ? d.getParameters().getColor() : Color.BLACK);
        g.draw(path);
    }

    private void paintAxes(Graphics2D g, Chart chart, Rectangle area) {
        ChartParameters p = chart.getParameters();
        Font oldFont = g.getFont();
        Font font = oldFont.deriveFont(Font.PLAIN, (float) p.getLabelSize());
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        Point2D min = p.getMin();
        Point2D max = p.getMax();

        g.setColor(p.getLineColor());
        g.drawRect(area.x, area.y, area.width, area.height);

        int tick = 5;
        // x ticks
        double[] xt = ticks(min.getX(), max.getX(), Math.max(2, area.width / 80));
        for (int i = 0; i < xt.length; i++) {
            int px = ConversionCalculator.valueToPixel(xt[i], min.getX(), max.getX(), area.x,
                    area.x + area.width, false);
            g.setColor(p.getLineColor());
            g.drawLine(px, area.y + area.height, px, area.y + area.height - tick);
            g.drawLine(px, area.y, px, area.y + tick);
            String s = format(xt[i], xt.length > 1 ? xt[1] - xt[0] : 0);
            g.setColor(p.getLabelColor());
            g.drawString(s, px - fm.stringWidth(s) / 2, area.y + area.height + fm.getAscent() + 3);
        }
        // y ticks
        double[] yt = ticks(min.getY(), max.getY(), Math.max(2, area.height / 50));
        for (int i = 0; i < yt.length; i++) {
            int py = ConversionCalculator.valueToPixel(yt[i], min.getY(), max.getY(), area.y,
                    area.y + area.height, true);
            g.setColor(p.getLineColor());
            g.drawLine(area.x, py, area.x + tick, py);
            g.drawLine(area.x + area.width, py, area.x + area.width - tick, py);
            String s = format(yt[i], yt.length > 1 ? yt[1] - yt[0] : 0);
            g.setColor(p.getLabelColor());
            g.drawString(s, area.x - fm.stringWidth(s) - 4, py + fm.getAscent() / 2 - 1);
        }

        g.setColor(p.getLabelColor());
        String xl = p.getxAxisLabel();
        if (!xl.isEmpty()) {
            g.drawString(xl, area.x + (area.width - fm.stringWidth(xl)) / 2,
                    area.y + area.height + 2 * fm.getHeight() + 4);
        }
        String yl = p.getyAxisLabel();
        if (!yl.isEmpty()) {
            int widest = 0;
            for (int i = 0; i < yt.length; i++) {
                widest = Math.max(widest, fm.stringWidth(format(yt[i], yt.length > 1 ? yt[1] - yt[0] : 0)));
            }
            AffineTransform old = g.getTransform();
            g.translate(area.x - widest - 8 - fm.getDescent(), area.y + (area.height + fm.stringWidth(yl)) / 2);
            g.rotate(-Math.PI / 2);
            g.drawString(yl, 0, 0);
            g.setTransform(old);
        }
        if (p.isShowTitle() && !p.getName().isEmpty()) {
            Font tf = font.deriveFont(Font.BOLD, p.getLabelSize() + 2f);
            g.setFont(tf);
            FontMetrics tm = g.getFontMetrics();
            g.drawString(p.getName(), area.x + (area.width - tm.stringWidth(p.getName())) / 2,
                    area.y - tm.getDescent() - 6);
        }
        g.setFont(oldFont);
    }

    /** Round tick values inside [a, b] (either order), about maxTicks of them. */
    static double[] ticks(double a, double b, int maxTicks) {
        double lo = Math.min(a, b), hi = Math.max(a, b);
        double span = hi - lo;
        if (!(span > 0) || !Double.isFinite(span)) return new double[0];
        double raw = span / maxTicks;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / mag;
        double step = (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag;
        double first = Math.ceil(lo / step) * step;
        int n = (int) Math.floor((hi - first) / step + 1e-9) + 1;
        double[] t = new double[Math.max(0, Math.min(n, 1000))];
        for (int i = 0; i < t.length; i++) {
            double v = first + i * step;
            t[i] = Math.abs(v) < step * 1e-9 ? 0 : v;
        }
        return t;
    }

    /** A tick label: plain decimals for moderate values, exponent notation otherwise. */
    public static String format(double v, double step) {
        if (v == 0) return "0";
        double av = Math.abs(v);
        if (av >= 1e5 || av < 1e-3) return String.format(Locale.ROOT, "%.2E", v);
        int digits = 0;
        if (step > 0 && step < 1) digits = (int) Math.ceil(-Math.log10(step) - 1e-9);
        digits = Math.min(6, Math.max(0, digits));
        return String.format(Locale.ROOT, "%." + digits + "f", v);
    }
}
