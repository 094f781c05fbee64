/*
 * Grey render image. Every volume point, or the lack of one, becomes a pixel whose three channels
 * all equal the scale, so only brightness is kept. It has no settings, so its panel is an empty
 * JPanel.
 */
package shape_renderer.images;

import iras.image.precisionimage.Pixel;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

public class GreyRenderImage extends RenderImage {
	private static final long serialVersionUID = 1L;

	public GreyRenderImage() {
		super();
	}

	public GreyRenderImage(Dimension d) {
		super(d);
	}

	@Override
	public GreyRenderImage newInstance() {
		return new GreyRenderImage();
	}
	
	@Override
	protected String getType(){
		return GREY_IMAGE;
	}
	
	@Override
	protected JPanel createPanel(){
		return new JPanel();
	}

	@Override
	public Pixel getColor(VolumePoint p, Vector3d dir, double scale) {
		Pixel pixel = new Pixel(scale, scale, scale);
		
		return pixel;
	}
}
