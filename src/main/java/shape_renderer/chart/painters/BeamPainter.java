/*
 * Draws the PSF modifier's beam as a rotated ellipse, outlined in its colour and filled with a
 * faint copy of it. The short paint finds the modifier in the project's screen modifier list and
 * draws only when the modifier exists, is enabled and has its draw flag set. The long paint builds
 * a world-space box from the modifier's centre and its two radii, converts that box to image space
 * on image charts, and maps it to pixels. It then rotates the graphics about the box centre by the
 * position angle before drawing.
 */
package shape_renderer.chart.painters;

import iras.chart.ConversionCalculator;
import iras.misc.Range;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.vecmath.Point3d;

import shape_renderer.chart.ImageChart;
import shape_renderer.chart.ShapeChart;
import shape_renderer.modifiers.PSFModifier;
import shape_renderer.modifiers.ScreenModifierList;

import telnoro.ShapeUnits;
import telnoro.project.Project;

public class BeamPainter extends ShapePainter {
	private static final long serialVersionUID = 1L;

	public BeamPainter() {
		super();
		initialize();
	}

	private void initialize() {

	}

	public void dispose() {
		super.dispose();
	}
	
	/**
	 * Looks the modifier up by class; the caller handles a null result.
	 */
	private PSFModifier getModifier() {
		Project p = Project.instance();
		ScreenModifierList list = p.getScreenModifierList();
		PSFModifier modifier = (PSFModifier)list.getModifier(PSFModifier.class);
		return modifier;
	}

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		PSFModifier modifier = getModifier();
		if (modifier == null || !modifier.isEnabled() || !modifier.isDraw())
			return;
		
		paint(g, chart, parentBounds, modifier);
	}
	
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds,
			PSFModifier modifier) {
		
		AffineTransform oldTransform = g.getTransform();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle area = getAreaBounds(chart, parentBounds);

			// The radii are in arcseconds and become world units here; the box spans plus and
			// minus each radius, so the ellipse is twice each radius across.
			double width = ShapeUnits.arcsecondsToWorld(modifier.gethRadius());
			double height = ShapeUnits.arcsecondsToWorld(modifier.getvRadius());
			
			Range range = new Range(
					modifier.getX()-width, modifier.getX()+width, 
					modifier.getY()-height, modifier.getY()+height);
			
			// On image charts the box is converted in place before any pixel mapping, so corners
			// and centre come out in the same space.
			if (chart instanceof ImageChart) {
				ImageChart iChart = (ImageChart)chart;
				iChart.worldToImage(range);
			}
			
			Point min = ConversionCalculator.valueToPixel(range.xMin(), range.yMin(), chart, area);
			Point max = ConversionCalculator.valueToPixel(range.xMax(), range.yMax(), chart, area);
			
			// Pixel y can run opposite to value y, so each axis is sorted to keep the width and
			// height non-negative.
			int minY = Math.min(min.y, max.y);
			int maxY = Math.max(min.y, max.y);
			int minX = Math.min(min.x, max.x);
			int maxX = Math.max(min.x, max.x);

			AffineTransform transform = new AffineTransform();
			Point3d center = range.getCenterPoint();
			Point d = ConversionCalculator.valueToPixel(center.x, center.y, chart, area);			
			// The angle is negated before rotating about the pixel centre d, so the ellipse turns
			// about its own middle.
			double theta = -Math.toRadians(modifier.getpAngle());
			
			transform.rotate(theta, d.x, d.y);
			// This rotation composes with the current transform; the finally block restores the
			// saved transform, so later painters are unaffected.
			g.transform(transform);
			
			Color color = modifier.getColor();
			g.setColor(color);
			
			
			int x = minX;
			int y = minY;
			int w = maxX-minX;
			int h = maxY-minY;
			
			g.drawOval(x, y, w, h);
			// The outline is drawn in the full colour first, then the interior gets the same hue
			// at alpha 25.
			g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 25));
			g.fillOval(x, y, w, h);
			
		} finally {
			g.setTransform(oldTransform);
		}
	}
}
