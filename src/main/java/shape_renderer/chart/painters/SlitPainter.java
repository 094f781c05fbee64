/*
 * Draws the slit as a rectangle outline with a faint fill, plus a line across it at the spectrum
 * cursor height. Slit parameters given through setParameters take priority over the chart's own.
 * When they are set, the generic paint draws on any chart type and passes no spectrum parameters.
 * Otherwise it falls back to the base class, which accepts only shape charts. In both cases the
 * drawing goes through the public five-argument paint, which works from the slit's range.
 */
package shape_renderer.chart.painters;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;
import iras.misc.Range;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.vecmath.Point3d;

import shape_renderer.chart.ImageChart;
import shape_renderer.chart.ShapeChart;

import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * Implementation of the screen painter for painting the slit image.
 */
public class SlitPainter extends ShapePainter {
	private static final long serialVersionUID = 1L;
	/**
	 * Optional override for the chart's slit parameters; null means the chart supplies them.
	 */
	private SlitParameters slitParam = null;

	public SlitPainter() {
		super();
		initialize();
	}

	private void initialize() {
		// nothing special here
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Setting null sends painting back to the chart-provided parameters.
	 */
	public void setParameters(SlitParameters param) {
		this.slitParam = param;
	}

	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle parentBounds) {
		// With explicit parameters the ShapeChart check is skipped and vParam is null, so no
		// cursor height is known.
		if (slitParam != null) {
			paint(g, chart, slitParam, null, parentBounds);
		} else
			super.paint(g, chart, parentBounds);
	}

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		SlitParameters param = slitParam;
		if (param == null) {
			param = chart.getSlitParameters();
		}

		// On this path the cursor line uses the chart's velocity parameters.
		paint(g, chart, param, chart.getVelocityParameters(), parentBounds);
	}
	
	public void paint(Graphics2D g, Chart chart, SlitParameters param, SpectrumParameters vParam,
			Rectangle parentBounds) {
		// param must be non-null here; only vParam may be null.
		if (!param.isShowSlit())
			return;

		AffineTransform oldTransform = g.getTransform();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle area = getAreaBounds(chart, parentBounds);

			Range range = param.getRange();
			
			// On image charts the range is converted to image coordinates before the corners and
			// centre are taken.
			if (chart instanceof ImageChart) {
				ImageChart iChart = (ImageChart) chart;
				iChart.worldToImage(range);
			}

			Point3d cP = range.getCenterPoint();
			double width = range.getWidth();
			double height = range.getHeight();

			Point2D v1 = new Point2D.Double(-width / 2, -height / 2);
			Point2D v2 = new Point2D.Double(width / 2, -height / 2);
			Point2D v3 = new Point2D.Double(width / 2, height / 2);
			Point2D v4 = new Point2D.Double(-width / 2, height / 2);

			Point2D bV1 = new Point2D.Double();
			Point2D bV2 = new Point2D.Double();

			// Without spectrum parameters both line ends stay at (0,0) and, after the translation,
			// both sit at the slit centre.
			if (vParam != null) {
				// cursorY is an offset from the slit centre; the translation adds cP.y, so a
				// centre y of 5 and a cursorY of 2 put the line at y 7, spanning the slit width.
				bV1 = new Point2D.Double(width / 2, vParam.cursorY);
				bV2 = new Point2D.Double(-width / 2, vParam.cursorY);
			}

			AffineTransform transform = new AffineTransform();
			transform.translate(cP.x, cP.y);

			v1 = transform.transform(v1, null);
			v2 = transform.transform(v2, null);
			v3 = transform.transform(v3, null);
			v4 = transform.transform(v4, null);
			bV1 = transform.transform(bV1, null);
			bV2 = transform.transform(bV2, null);

			Point p1 = ConversionCalculator.valueToPixel(v1.getX(), v1.getY(), chart, area);
			Point p2 = ConversionCalculator.valueToPixel(v2.getX(), v2.getY(), chart, area);
			Point p3 = ConversionCalculator.valueToPixel(v3.getX(), v3.getY(), chart, area);
			Point p4 = ConversionCalculator.valueToPixel(v4.getX(), v4.getY(), chart, area);
			// The cursor line ends go through the same pixel mapping as the corners, so the line
			// stays aligned with the polygon edges.
			Point bP1 = ConversionCalculator.valueToPixel(bV1.getX(), bV1.getY(), chart, area);
			Point bP2 = ConversionCalculator.valueToPixel(bV2.getX(), bV2.getY(), chart, area);

			int[] x = { (int) p1.getX(), (int) p2.getX(), (int) p3.getX(), (int) p4.getX() };
			int[] y = { (int) p1.getY(), (int) p2.getY(), (int) p3.getY(), (int) p4.getY() };

			Polygon poly = new Polygon(x, y, 4);

			g.setColor(param.getColor());
			g.draw(poly);
			g.drawLine(bP1.x, bP1.y, bP2.x, bP2.y);
			
			// The fill is drawn last with alpha 25, so the outline and cursor line show through
			// it.
			g.setColor(new Color(
					param.getColor().getRed(), 
					param.getColor().getGreen(), 
					param.getColor().getBlue(), 25));
			g.fill(poly);

		} finally {
			g.setTransform(oldTransform);
		}
	}
}
