/*
 * Blurs a rendered screen with an elliptical Gaussian point-spread function, one spectral band at
 * a time. convolve(Screen) turns the arcsecond radii into pixel radii. Then, for each band index
 * of the project's template beam, the per-band convolve copies that band's intensities into an
 * image, rotates it by the negated position angle, applies the Gaussian, rotates it back, and adds
 * each pixel's change to the matching beam. Empty screen cells that pick up light get new beams
 * cloned from the template.
 */
package shape_renderer.modifiers;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.image.precisionimage.modifiers.RotationModifier;
import iras.misc.Range;
import iras.misc.UnitConverter;
import iras.modifiers.Modifier;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;

import shape_renderer.grid.Screen;
import shape_renderer.modifiers.panels.ConvolutionPanel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.transfer.ShapeBeam;

import telnoro.ShapeUnits;
import telnoro.project.Project;

/**
 * 
 * Point-Spread function.
 *
 */
public class PSFModifier extends ScreenModifier{
	private static final long serialVersionUID = 1L;

	private double xLocation,yLocation;
	/**
	 * Horizontal and vertical Gaussian radii in arcseconds, converted to metres and then to pixels
	 * in convolve.
	 */
	private double hRadius,vRadius;
	private Color color = Color.white;
	private boolean draw = true;
	/**
	 * Position angle; the image is rotated by its negation before blurring and back afterwards,
	 * which orients the elliptical Gaussian.
	 */
	private double pAngle;
	
	public PSFModifier() {
		xLocation = yLocation = 0d;
		hRadius = vRadius = 0d;
		pAngle = 0d;
		setTypeName("PSF");
	}

	@Override
	public void copy(Modifier m){
		super.copy(m);
		
		if(!(m instanceof PSFModifier)) return;
		PSFModifier cm = (PSFModifier)m;
		
		sethRadius(cm.gethRadius());
		setvRadius(cm.getvRadius());
		
		setX(cm.getX());
		setY(cm.getY());
		setColor(cm.getColor());
		setDraw(cm.isDraw());
		setpAngle(cm.getpAngle());
	}
	
	@Override
	public void apply(Screen screen) {
		// Checks enabled itself because this modifier acts on whole screens and never goes through
		// apply(Beam).
		if(!isEnabled()) return;
		convolve(screen);
	}

	/**
	 * Empty; this modifier only acts through apply(Screen).
	 */
	public void apply(Beam beam) {
		
	}
	
	/**
	 * <p>
	 * Convolves a gaussian function by an image. However, it is not a pure
	 * convolution due to its dynamic range (between 0 and 1)
	 * </p>
	 * @param screen
	 */
	public void convolve(Screen screen){
		// p.s. this is not that accurate wrt PSF due to the
		// dynamic range of a pixel (which goes between 0 and 1)
		Range range = screen.getRange();
		Point3d min = range.getMin();
		Point3d max = range.getMax();
		
		double vWidth = max.x - min.x;
		double vHeight = max.y - min.y;

		int iWidth = screen.getSize();
		int iHeight = iWidth;
		
		double wHseeing = ShapeUnits.arcsecondsToMeters(hRadius);
		double wVseeing = ShapeUnits.arcsecondsToMeters(vRadius);
		
		// Scales a world length to pixels across the screen's world width; the int cast below
		// truncates, so a radius under one pixel becomes 0.
		double hPix = UnitConverter.valueToPixel(iWidth, vWidth, wHseeing);
		double vPix = UnitConverter.valueToPixel(iHeight, vHeight, wVseeing);
		
		GaussianModifier modifier = new GaussianModifier();
		modifier.getFilter().setRadius((int)hPix,(int)vPix);
		
		Beam template = Project.instance().createTemplateBeam();
		
		//convolve every band
		int numBands = template.numBands();
		// The band count comes from a fresh template beam, not from the screen's beams; band
		// indices beyond a beam's own length are skipped in the per-band pass.
		for(int i=0;i<numBands;i++)
			convolve(screen,i,modifier,iWidth,iHeight);
	}
	
	protected void convolve(Screen screen, int bandIndex, GaussianModifier modifier,int width, int height){
		// p.s. this is not that accurate wrt PSF due to the
		// dynamic range of a pixel (which goes between 0 and 1)
		PrecisionImage image = new PrecisionImage(new Dimension(width,height));
		// Only valid points are written into the image, so cells without a point stay unset.
		ArrayList<ScreenPoint> points = screen.getValidPoints();

		int size = screen.getSize();
		
		// set image values
		for(int i=0;i<points.size();i++){
			ScreenPoint p = points.get(i);
			int x = p.getIndex().x;
			int y = p.getIndex().y;
			
			if(p.getBeam() != null){
				Band[] bands = p.getBeam().getBands();
				if(bandIndex < 0 || bandIndex >= bands.length) continue;
				double value = bands[bandIndex].getIntensity();
				image.set(x,y, value, value, value);
			}
		}
		
		// rotate image?
		double theta = -getpAngle();
		// Blurring works on a copy, so image keeps the unblurred values needed for the per-pixel
		// difference below.
		PrecisionImage convolvedImage = new PrecisionImage(image);
		RotationModifier rModifier = null;
		if(theta != 0d){
			rModifier = new RotationModifier();
			rModifier.getFilter().setAngle(theta);
			rModifier.apply(convolvedImage);
		}
		
		// apply this image to other image
		// fyi gaussian modifier is a really a convolution method
		modifier.apply(convolvedImage);
		
		// Or change image back...
		if(rModifier != null){
			// Rotating by the opposite angle returns the blurred image to screen orientation
			// before it is read back.
			rModifier.getFilter().setAngle(-theta);
			rModifier.apply(convolvedImage);
		}
		
		// for each pixel
		Pixel cPixel = new Pixel();
		Pixel pixel = new Pixel();
		Point2i index = new Point2i();
		Beam template = Project.instance().createTemplateBeam();
		for(int x=0;x<size;x++){
			for(int y=0;y<size;y++){
				convolvedImage.get(x,y,cPixel);
				image.get(x,y,pixel);
				
				// find our point -- if we have none, create
				ScreenPoint p = screen.get(x,y);
				if(p == null){
					// An empty cell gets a beam only when blurred light reached it; the negated
					// test also skips a NaN grey.
					if(!(cPixel.grey() > 0d)) continue;
					ShapeBeam beam = new ShapeBeam(template);
					index.set(x,y);
					Point2d origin = screen.getPosition(index);
					// The screen position is in metres and is converted to world units for the
					// beam origin, with z fixed at 0.
					Point3d bOrigin = ShapeUnits.metersToWorld(origin.x,origin.y,0d);
					beam.setOrigin(bOrigin);
					p = new ScreenPoint(beam);
					screen.set(p, x, y);
				}
				Beam beam = p.getBeam();
				// Adds the change the blur made rather than assigning it, so the beam's own value
				// is the base; for example, an original grey of 0.4 blurred to 0.3 adds -0.1.
				double offset = cPixel.grey() - pixel.grey();
				Band[] bands = beam.getBands();
				if(bandIndex < 0 || bandIndex >= bands.length) continue;
				bands[bandIndex].addIntensity(offset);	
			}
		}
		
		// do garbage removal-stuff
		image.dispose();
		convolvedImage.dispose();
	}

	public double gethRadius() {
		return hRadius;
	}

	public void sethRadius(double hRadius) {
		this.hRadius = hRadius;
	}

	public double getvRadius() {
		return vRadius;
	}

	public void setvRadius(double vRadius) {
		this.vRadius = vRadius;
	}

	public JPanel createPanel() {
		return new ConvolutionPanel(this);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public boolean isDraw() {
		return draw;
	}

	public void setDraw(boolean draw) {
		this.draw = draw;
	}

	public double getpAngle() {
		return pAngle;
	}

	public void setpAngle(double pAngle) {
		this.pAngle = pAngle;
	}
	
	public double getX(){
		return xLocation;
	}
	
	public double getY(){
		return yLocation;
	}
	
	public void setX(double x){
		this.xLocation = x;
	}
	
	public void setY(double y){
		this.yLocation = y;
	}
}
