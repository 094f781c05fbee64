/*
 * Draws the slit's rectangle onto a rendered image when the modifier is enabled and the slit
 * parameters ask for the slit to be saved. The corners of the slit's world range are mapped to
 * pixels with Renderer.worldToPixels, and the rectangle is drawn in the slit colour.
 */
package shape_renderer.modifiers;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.ImageModifier;
import iras.misc.Range;
import iras.modifiers.Modifier;

import java.io.Serializable;

import javax.vecmath.Color3f;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import shape_renderer.Renderer;

import telnoro.project.parameters.SlitParameters;

/**
 * 
 * Draws the slit on an image.
 * 
 */
public class PaintSlitModifier extends ImageModifier implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private SlitParameters param = null;
	
	public PaintSlitModifier(SlitParameters param) {
		super();
		setTypeName("Paint Slit");
		this.param = param;
	}
	
	@Override
	public void copy(Modifier m){
		super.copy(m);
		if(!(m instanceof PaintSlitModifier)) return;
		PaintSlitModifier cm = (PaintSlitModifier)m;
		// Shares the same SlitParameters object rather than copying it, so later edits show in
		// both modifiers.
		param = cm.param;
	}
	
	@Override
	public void apply(PrecisionImage image) {
		if(!isEnabled()) return;
		if(image != null && param != null && param.isSaveSlit()){
			Range sRange = param.getRange();
			Point3d minPoint = sRange.getMin();
			Point3d maxPoint = sRange.getMax(); 
			Point2d pixel0 = Renderer.worldToPixels(minPoint,image.getWidth());
			Point2d pixel1 = Renderer.worldToPixels(maxPoint,image.getWidth());
			// The corners may come in either order, so the rectangle starts at the smaller pixel
			// coordinates; the +1 on height means pixels (10,20) and (30,20) still give a 20×1
			// rectangle.
			double x = Math.min(pixel0.x,pixel1.x);
			double y = Math.min(pixel0.y,pixel1.y);
			double w = Math.abs(pixel0.x - pixel1.x);
			double h = Math.abs(pixel0.y - pixel1.y) + 1d;
			image.drawRect((int)x,(int)y, (int)w, (int)h, new Color3f(param.getColor()));
		}
	}

	public void copy(ImageModifier m) {
		if(!(m instanceof PaintSlitModifier)) return;
		PaintSlitModifier c = (PaintSlitModifier)m;
		param = c.param;
	}
	
	public void setParameters(SlitParameters param){ this.param = param; }
	
}
