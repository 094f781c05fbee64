package shape3d.widgets;

import iras.modifiers.shapemodifiers.ImageDisplacementModifier;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * The handle of an image displacement modifier: the modifier's axes plus the outline of the image
 * rectangle (width x height in the modifier's xz plane, centred on its origin) and the
 * displacement direction (the modifier's y axis).
 */
public class ImageDisplacementModifierWidget extends ModifierWidget
{
	private ImageDisplacementModifier imageModifier;
	private TransformGroup outlineGroup;
	private LineArray outline;

	public ImageDisplacementModifierWidget(ImageDisplacementModifier m)
	{
		super(m);
		imageModifier = m;

		// 10 vertices are 5 separate segments: the four rectangle edges and the direction line.
		outline = new LineArray(10, GeometryArray.COORDINATES);
		outline.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		Appearance app = new Appearance();
		app.setColoringAttributes(new ColoringAttributes(new Color3f(1.0f, 1.0f, 0.0f), ColoringAttributes.SHADE_FLAT));

		outlineGroup = new TransformGroup();
		outlineGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		outlineGroup.addChild(new Shape3D(outline, app));
		getTransformGroup().addChild(outlineGroup);

		update();
	}

	/**
	 * Places the axes as ModifierWidget does and redraws the image outline in the modifier's own
	 * units (the arrows are scaled, the outline is not).
	 */
	public void update()
	{
		super.update();
		// Called by the ModifierWidget constructor before the outline exists.
		if (outline == null)
			return;

		// The outline hangs under the scaled arrow frame: undo that scale.
		Transform3D widgetTransform = getTransform();
		// A scale of 0 (the scale spinner allows it) makes the arrow frame singular. The outline
		// then keeps its last placement.
		if (widgetTransform.determinant() == 0)
			return;
		Transform3D inner = new Transform3D(widgetTransform);
		inner.invert();
		// Under the arrow frame W this gives W x W^-1 x M = M: the modifier's own frame without
		// the arrow scale.
		inner.mul(imageModifier.getTransform());
		outlineGroup.setTransform(inner);

		// Halves: width 4 and height 2 give corners at x = +-2, z = +-1.
		double w = imageModifier.getWidth() / 2;
		double h = imageModifier.getHeight() / 2;
		Point3d[] points = new Point3d[10];
		points[0] = new Point3d(-w, 0, -h);
		points[1] = new Point3d(w, 0, -h);
		points[2] = new Point3d(w, 0, -h);
		points[3] = new Point3d(w, 0, h);
		points[4] = new Point3d(w, 0, h);
		points[5] = new Point3d(-w, 0, h);
		points[6] = new Point3d(-w, 0, h);
		points[7] = new Point3d(-w, 0, -h);
		points[8] = new Point3d(0, 0, 0);
		// The direction line is as long as the shorter half side, e.g. 1 for a 4 x 2 image.
		points[9] = new Point3d(0, Math.min(w, h), 0);
		outline.setCoordinates(0, points);
	}
}
