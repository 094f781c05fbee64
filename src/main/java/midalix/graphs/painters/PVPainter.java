package midalix.graphs.painters;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.chart.ShapeChart;
import shape_renderer.chart.painters.ShapePainter;

import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * Overlay of the collapsed PV plot: marks the velocity cursor of the primary display and the
 * velocity resolution window around it (cursorVel ± velRes/2) across the full height of the
 * graph, in the slit colour, as the bar painter does on the PV chart.
 */
public class PVPainter extends ShapePainter {

	/**
	 * Only the cursor line and the band are drawn; nothing is drawn without slit and velocity
	 * parameters.
	 */
	private static final long serialVersionUID = 1L;

	public PVPainter() {
		super();
	}

	/**
	 * The graph chart is a plain chart, so every chart is painted, not only shape charts.
	 */
	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle parentBounds) {
		ChartGroup group = PrimaryDisplay.instance();
		paint(g, chart, group.getSlitParameters(), group.getVelocityParameters(), parentBounds);
	}

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		// Shape charts take the same path as plain charts, reading the primary display's
		// parameters.
		paint(g, (Chart) chart, parentBounds);
	}

	protected void paint(Graphics2D g, Chart chart, SlitParameters sParam, SpectrumParameters vParam,
			Rectangle parentBounds) {
		// With no slit or velocity parameters on the primary display, nothing is drawn.
		if (sParam == null || vParam == null)
			return;

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle area = getAreaBounds(chart, parentBounds);

		// Only the x pixels matter; the y value is taken from the chart's lower limit.
		double y = chart.getParameters().getMin().getY();
		// The band spans half the resolution on each side of the cursor: cursorVel 10 and velRes 4
		// give 8 to 12.
		Point min = ConversionCalculator.valueToPixel(vParam.cursorVel - vParam.velRes / 2, y, chart, area);
		Point max = ConversionCalculator.valueToPixel(vParam.cursorVel + vParam.velRes / 2, y, chart, area);
		Point center = ConversionCalculator.valueToPixel(vParam.cursorVel, y, chart, area);

		// On a reversed x axis the lower velocity maps to the larger pixel, so the ends are put in
		// order to keep the width positive.
		int minX = Math.min(min.x, max.x);
		int maxX = Math.max(min.x, max.x);

		Color color = sParam.getColor();
		if (color == null)
			color = Color.lightGray;

		// Nearly transparent band over the resolution window, so the curve stays visible.
		g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 40));
		// At least one pixel wide, so a zero resolution still leaves a visible band.
		g.fillRect(minX, area.y, Math.max(maxX - minX, 1), area.height);

		g.setColor(color);
		g.drawLine(center.x, area.y, center.x, area.y + area.height);
	}
}
