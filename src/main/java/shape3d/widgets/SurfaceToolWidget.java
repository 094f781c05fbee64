package shape3d.widgets;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * The cursor of the surface brush tools: a circle of the brush radius in the local xy plane and a
 * line of the brush depth along local -z. The tool places it on the surface with setTransform
 * (local -z turned onto the surface normal).
 */
public class SurfaceToolWidget extends Widget
{
	/** Segments of the circle. */
	private static final int SEGMENTS = 32;

	private double radius = 1.0;
	private double length = 1.0;
	private final LineArray lines;

	public SurfaceToolWidget()
	{
		// A LineArray shares no vertices, so each of the 32 segments has both its ends. The 2
		// after them are the depth line: 66 in all.
		lines = new LineArray(2 * SEGMENTS + 2, GeometryArray.COORDINATES);
		// This capability lets update rewrite the coordinates after the shape is live.
		lines.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

		Appearance app = new Appearance();
		app.setColoringAttributes(new ColoringAttributes(new Color3f(1.0f, 1.0f, 0.0f), ColoringAttributes.SHADE_FLAT));
		app.setLineAttributes(new LineAttributes(2.0f, LineAttributes.PATTERN_SOLID, true));

		getTransformGroup().addChild(new Shape3D(lines, app));
		// Until a setter is called, the brush shows a unit circle and a unit depth line.
		update();
	}

	/**
	 * Sets the depth of the brush (the line along -z).
	 */
	public void setLength(double length)
	{
		this.length = length;
		update();
	}

	/**
	 * Sets the radius of the brush (the circle).
	 */
	public void setRadius(double radius)
	{
		this.radius = radius;
		update();
	}

	/**
	 * Redraws the circle and the depth line from the radius and length.
	 */
	public void update()
	{
		Point3d[] points = new Point3d[2 * SEGMENTS + 2];
		for (int i = 0; i < SEGMENTS; i++)
		{
			// Each segment spans 2 pi / 32, about 11.25 degrees.
			double a0 = 2 * Math.PI * i / SEGMENTS;
			double a1 = 2 * Math.PI * (i + 1) / SEGMENTS;
			// Each segment ends where the next one starts. The last one ends at 2 pi, which closes
			// the circle.
			points[2 * i] = new Point3d(radius * Math.cos(a0), radius * Math.sin(a0), 0);
			points[2 * i + 1] = new Point3d(radius * Math.cos(a1), radius * Math.sin(a1), 0);
		}
		// The depth line runs from the centre to -length along z.
		points[2 * SEGMENTS] = new Point3d(0, 0, 0);
		points[2 * SEGMENTS + 1] = new Point3d(0, 0, -length);
		lines.setCoordinates(0, points);
	}
}
