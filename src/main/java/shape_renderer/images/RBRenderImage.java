/*
 * Render image that colours by the sign of motion along the line of sight: negative velocity gives
 * blue, positive gives red and zero gives white. Beam bands take their velocity from the band,
 * relative to the project's reference wavelength. Volume points project their velocity onto the
 * view direction.
 */
package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

public class RBRenderImage extends RenderImage {
	
	private static final long serialVersionUID = 1L;

	public RBRenderImage() {
		super();
	}
	
	public RBRenderImage(Dimension d){
		super(d);
	}

	@Override
	public RBRenderImage newInstance() {
		return new RBRenderImage();
	}
	
	@Override
	protected String getType(){
		return RB_IMAGE;
	}
	
	@Override
	protected JPanel createPanel(){
		return new JPanel();
	}

	@Override
	public Pixel getColor(Beam beam, Band band, double value) {
		// This is the band's velocity relative to the reference wavelength; only its sign picks
		// the colour.
		double v = band.getVelocity(Project.instance().getParameters().renderParam.getReferenceWavelength());

		Pixel pixel;
		if (v < 0)
			pixel = new Pixel(0.0, 0.0, 1.0);
		else if (v > 0)
			pixel = new Pixel(1.0, 0.0, 0.0);
		else
			pixel = new Pixel(1.0, 1.0, 1.0);

		// The chosen colour is scaled by the product of value and the band's intensity.
		pixel.scale(value * band.getIntensity());

		return pixel;
	}

	@Override
	public Pixel getColor(VolumePoint p, Vector3d dir, double scale) {
		// With no point the pixel is plain grey at the given scale.
		if(p == null)
			return new Pixel(scale, scale, scale);
		
		// Projecting onto dir gives the velocity component along the view direction; its sign
		// decides the colour.
		double vz = p.getVelocity().dot(dir);

		Pixel pixel = null;
		if (vz < 0)
			pixel = new Pixel(0.0, 0.0, 1.0);
		else if (vz > 0)
			pixel = new Pixel(1.0, 0.0, 0.0);
		else
			pixel = new Pixel(1.0, 1.0, 1.0);

		pixel.scale(scale);

		return pixel;
	}

}
