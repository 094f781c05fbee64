/*
 * Marks the spectrum cursor on a shape chart with a small crosshair and a faint filled ellipse,
 * drawn only while the slit parameters say the slit is shown. The generic paint accepts only shape
 * charts, takes the slit and velocity parameters from the chart, and passes them to the protected
 * paint. That method works out the box around the cursor in velocity and vertical position,
 * converts it to pixels, and draws in the slit colour.
 */
package shape_renderer.chart.painters;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import shape_renderer.chart.ShapeChart;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * Implementation of the painter for painting the velocity locus (spectrum
 * cursor bar).
 */
public class BarPainter extends ShapePainter {
	private static final long serialVersionUID = 1L;

	public BarPainter() {
		super();
		initialize();
	}

	private void initialize() {

	}

	public void dispose() {
		super.dispose();
	}

	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle parentBounds) {
		if (chart instanceof ShapeChart)
			paint(g, (ShapeChart) chart, parentBounds);
	}

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		paint(g, chart, chart.getSlitParameters(), chart.getVelocityParameters(), parentBounds);
	}

	protected void paint(Graphics2D g, Chart chart, SlitParameters sParam, SpectrumParameters param, 
			Rectangle parentBounds) {
		if (!sParam.isShowSlit())
			return;

		AffineTransform oldTransform = g.getTransform();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle area = getAreaBounds(chart, parentBounds);

			ImageParameters iParam = Project.instance().getParameters().imageParam;
			
			// The box is velRes wide and seeing tall, centred on the cursor; for cursorVel 10 and
			// velRes 4 it runs from velocity 8 to 12.
			Point min = ConversionCalculator.valueToPixel(
					param.cursorVel-param.velRes/2, param.cursorY-iParam.getSeeingV()/2, chart, area);
			Point max = ConversionCalculator.valueToPixel(
					param.cursorVel+param.velRes/2, param.cursorY+iParam.getSeeingV()/2, chart, area);
			
			// The value-to-pixel mapping can flip an axis, so min and max are sorted per axis to
			// give the ellipse a non-negative width and height.
			int minY = Math.min(min.y, max.y);
			int maxY = Math.max(min.y, max.y);
			int minX = Math.min(min.x, max.x);
			int maxX = Math.max(min.x, max.x);

			int x = (minX+maxX)/2;
			int y = (minY+maxY)/2;
			// Arm length is fixed in pixels, so the crosshair is 21 pixels across at any zoom.
			int length = 10;

			g.setColor(sParam.getColor());
			g.drawLine(x-length, y, x+length, y);
			g.drawLine(x, y-length, x, y+length);
			
			// Same hue with alpha 25 of 255, so the ellipse is a faint wash over what lies
			// beneath.
			g.setColor(new Color(
					sParam.getColor().getRed(), 
					sParam.getColor().getGreen(), 
					sParam.getColor().getBlue(), 25));
			g.fillOval(minX, minY, maxX-minX, maxY-minY);
			
		} finally {
			g.setTransform(oldTransform);
		}
	}
}
