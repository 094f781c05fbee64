/*
 * Draws a protractor when the measurement parameters ask for one: two concentric circles around
 * (xPos, yPos) and a line from the centre to the outer circle at the protractor angle. Both radii
 * are measured along the pixel x axis only, so the circles stay round even when the two axes scale
 * differently.
 */
package shape_renderer.chart.painters;

import iras.chart.ConversionCalculator;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import shape_renderer.chart.ShapeChart;

import telnoro.project.Project;
import telnoro.project.parameters.MeasurementParameters;

/**
 * Implementation of the screen painter for painting the protractor.
 */
public class ProtractorPainter extends ShapePainter {
	private static final long serialVersionUID = 1L;

	public ProtractorPainter() {
		super();
		initialize();
	}

	private void initialize() {

	}

	public void dispose() {
		super.dispose();
	}

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		MeasurementParameters param = Project.instance().getParameters().measurementParam;
		
		if (!param.isShowProt())
			return;
		
		AffineTransform oldTransform = g.getTransform();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(param.getColor());
			Rectangle area = getAreaBounds(chart, parentBounds);

			Point pCenter = ConversionCalculator.valueToPixel(param.getxPos(), param.getyPos(), chart, area);
			// Only the x pixel of these points is used, so the y value passed in has no effect.
			Point pOut = ConversionCalculator.valueToPixel(param.getxPos()+param.getOuterR(), 0, chart, area);
			Point pIn = ConversionCalculator.valueToPixel(param.getxPos()+param.getInnerR(), 0, chart, area);
			
			// For example, a centre x pixel of 200 and pOut x of 260 give a 60-pixel radius, drawn
			// as an oval 120 wide starting at x 140.
			int pOutW = Math.abs(pCenter.x-pOut.x);
			int pOutH = pOutW;
			
			g.drawOval(
					pCenter.x-pOutW, 
					pCenter.y-pOutH, 
					2*pOutW, 
					2*pOutH);
			
			int pInW = Math.abs(pCenter.x-pIn.x);
			int pInH = pInW;
			
			g.drawOval(
					pCenter.x-pInW, 
					pCenter.y-pInH, 
					2*pInW, 
					2*pInH);
			
			g.setColor(param.getLineColor());
			// The rotation is built about the pixel centre; the end point (0, -radius) points
			// straight up, so angle 0 draws a vertical line.
			AffineTransform transform = new AffineTransform();			
			transform.translate(pCenter.x, pCenter.y);
			transform.rotate(Math.toRadians(-param.getProtAngle()));
			Point2D endPoint = new Point2D.Double(0, -pOutH);
			Point2D tPoint = transform.transform(endPoint, null);
			// The rotated end point is cut to int pixels, which can shift it by up to one pixel.
			g.drawLine(pCenter.x, pCenter.y, (int)tPoint.getX(), (int)tPoint.getY());
			
		} finally {
			g.setTransform(oldTransform);
		}

	}
}
