/*
 * Render image that maps a chosen quantity through a colour scale. For volume points the
 * colour-scale parameters pick a velocity component, the angle to the viewer, the temperature or
 * the density; for beam bands the quantity is the band velocity. The colour is then rescaled so
 * that its three channels sum to the requested brightness. newInstance copies the colour-scale
 * parameters into the new image, and RenderImage.copy goes through newInstance.
 */
package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.image.precisionimage.Pixel;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape_renderer.images.panels.RainbowImagePanel;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.ColorScaleParameters;

public class RainbowRenderImage extends RenderImage {

	private static final long serialVersionUID = 1L;

	/**
	 * The getter and setter share this object by reference, so edits to the returned object change
	 * this image's colouring.
	 */
	private ColorScaleParameters cParam = new ColorScaleParameters();

	public RainbowRenderImage() {
		super();
	}

	public RainbowRenderImage(Dimension d) {
		super(d);
	}
	
	public RainbowRenderImage newInstance(){
		RainbowRenderImage image = new RainbowRenderImage();
		
		image.cParam.copy(this.cParam);
		
		return image;
	}
	
	@Override
	protected String getType(){
		return RAINBOW_IMAGE;
	}
	
	@Override
	protected JPanel createPanel(){
		return new RainbowImagePanel(this);
	}

	@Override
	public Pixel getColor(VolumePoint p, Vector3d dir, double value) {
		if(p == null)
			return new Pixel(value, value, value);
		
		// v stays 0 if the component or axis code matches none of the cases below.
		double v = 0;
		
		// component 0: velocity, 1: temperature, 2: density
		if(cParam.getComponent() == 0){
			int axis = cParam.getAxis();
			
			// axis 0: x, 1: y, 2: along the view direction, 3: angle to the viewer
			if(axis == 0)
				v = p.getVelocity().x;
			else if(axis == 1)
				v = p.getVelocity().y;
			else if(axis == 2)
				v = p.getVelocity().dot(dir);
			else if(axis == 3){
				// dir is reversed before the angle is taken, so a velocity parallel to -dir gives
				// 0 degrees and one parallel to dir gives 180.
				Vector3d d = new Vector3d(dir);
				d.scale(-1);
				
				v = Math.toDegrees(p.getVelocity().angle(d));
			}
		}else if(cParam.getComponent() == 1){
			v = p.getTemperature();
		}else if(cParam.getComponent() == 2){
			v = p.getN();
		}
		
		Color3d color = cParam.getColor(v);
		
		Pixel pixel = new Pixel(color.x, color.y, color.z);
		// Dividing by the channel sum makes the channels add up to value: colour (0.5, 0.25, 0.25)
		// with value 2 gives a scale of 2.
		double scale = value / (color.x + color.y + color.z);
		// A black colour makes the sum zero, so the scale is NaN when value is 0 and infinite
		// otherwise; in either case the unscaled colour is returned.
		if(Double.isNaN(scale) || Double.isInfinite(scale))
			return pixel;
		
		pixel.scale(scale);
		
		return pixel;
	}

	@Override
	public Pixel getColor(Beam beam, Band band, double value) {
		double v = band.getVelocity(Project.instance().getParameters().renderParam.getReferenceWavelength());
		
		Color3d color = cParam.getColor(v);
		
		Pixel pixel = new Pixel(color.x, color.y, color.z);
		// Uses the same normalisation as for points, with the band's intensity folded into the
		// target brightness.
		double scale = value * band.getIntensity() / (color.x + color.y + color.z);
		if(Double.isNaN(scale) || Double.isInfinite(scale))
			return pixel;
		
		pixel.scale(scale);
		
		return pixel;
	}
	
	public ColorScaleParameters getColorScaleParameters(){
		return cParam;
	}
	
	public void setColorScaleParameters(ColorScaleParameters cParam){
		this.cParam = cParam;
	}

}
