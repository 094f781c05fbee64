package shape_renderer.chart.painters;

import iras.chart.Chart;
import iras.chart.painters.Painter;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import shape_renderer.chart.ShapeChart;

/**
 * ShapePainter is the base class for the shape chart painters. Each painter
 * can paint onto the Graphics2D possible figures associated with the specified
 * Chart.
 * 
 */
public abstract class ShapePainter extends Painter {
	private static final long serialVersionUID = 1L;

	public ShapePainter() {
		super();
		initialize();
	}
	
	/**
	 * Nothing to set up; subclasses keep their own private initialize.
	 */
	private void initialize() {
		// nothing special
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Paints the painter specific information to the graphics. It checks the
	 * type of the <code>chart</code>, casts it and invokes the appropriate
	 * <code>paint()</code> for <code>chart</code>.
	 */
	public void paint(Graphics2D g, Chart chart, Rectangle parentBounds) {
		// Charts that are not ShapeCharts are ignored silently, so a painter can be attached to
		// any chart.
		if (chart instanceof ShapeChart)
			paint(g, (ShapeChart) chart, parentBounds);
	}

	/**
	 * Paints the painter specific information to the graphics for
	 * <code>chart</code>.
	 * 
	 * @param g
	 *            the graphics to paint to
	 * @param chart
	 *            the shape chart that is context specific for this painter
	 * @param parentBounds
	 *            the bounds of the parent component
	 */
	public abstract void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds);
}
