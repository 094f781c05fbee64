/*
 * Outlines the render window rectangle in the render window tool's fixed colour whenever the
 * render parameters turn the window on. The parameters object is taken from the project once, in
 * the constructor, and its current state is read on each paint. The window is converted to image
 * space on image charts. Its four corners are then mapped to pixels one by one and drawn as a
 * closed polygon.
 */
package shape_renderer.chart.painters;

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
import shape_renderer.chart.tools.RenderWindowTool;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

/**
 * Implementation of the screen painter for painting render window.
 */
public class RenderWindowPainter extends ShapePainter {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set in the constructor; paint does nothing while it is null.
	 */
	private RenderParameters param = null;
	private Color color = RenderWindowTool.COLOR;

	public RenderWindowPainter() {
		super();
		initialize();
		param = Project.instance().getParameters().renderParam;
	}

	private void initialize() {

	}

	public void dispose() {
		super.dispose();
	}

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		if (param == null)
			return;
		
		if (!param.isUseRenderWindow())
			return;
		
		AffineTransform oldTransform = g.getTransform();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle area = getAreaBounds(chart, parentBounds);

			// The image-space conversion below acts on this new Range object.
			Range range = new Range(param.getRenderWindow());
			
			if (chart instanceof ImageChart) {
				ImageChart iChart = (ImageChart)chart;
				iChart.worldToImage(range);
			}
			
			Point3d cP = range.getCenterPoint();
			double width = range.getWidth();
			double height = range.getHeight();
			
			// Corners are built around the origin and moved back by the centre; with only a
			// translation they land on the window's own corners.
			Point2D v1 = new Point2D.Double(-width/2, -height/2);
			Point2D v2 = new Point2D.Double(width/2, -height/2);
			Point2D v3 = new Point2D.Double(width/2, height/2);
			Point2D v4 = new Point2D.Double(-width/2, height/2);

			AffineTransform transform = new AffineTransform();
			
			transform.translate(cP.x, cP.y);
			
			v1 = transform.transform(v1, null);
			v2 = transform.transform(v2, null);
			v3 = transform.transform(v3, null);
			v4 = transform.transform(v4, null);
			
			// Each corner is mapped on its own, so the polygon keeps its shape when an axis is
			// flipped in pixel space.
			Point p1 = ConversionCalculator.valueToPixel(v1.getX(), v1.getY(), chart, area);
			Point p2 = ConversionCalculator.valueToPixel(v2.getX(), v2.getY(), chart, area);
			Point p3 = ConversionCalculator.valueToPixel(v3.getX(), v3.getY(), chart, area);
			Point p4 = ConversionCalculator.valueToPixel(v4.getX(), v4.getY(), chart, area);
			
			int[] x = {(int)p1.getX(), (int)p2.getX(), (int)p3.getX(), (int)p4.getX()};
			int[] y = {(int)p1.getY(), (int)p2.getY(), (int)p3.getY(), (int)p4.getY()};
			
			// Polygon draw closes the shape, so p4 joins back to p1.
			Polygon poly = new Polygon(x, y, 4);
			
			g.setColor(color);
			g.draw(poly);
			
		} finally {
			g.setTransform(oldTransform);
		}

	}
}
