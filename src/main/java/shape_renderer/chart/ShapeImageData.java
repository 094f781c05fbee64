/*
 * Main-image data that reports pixel values in the project's chosen energy units and keeps its
 * images square. Values are converted as they are read in getPixel, and in bulk by
 * convert(PrecisionImage), which ShapeChart uses when writing FITS. Every conversion reads the
 * current unit, render and screen-modifier settings from the project singleton, so its results
 * follow those settings. A non-square image is placed on a square canvas before it is stored.
 */
package shape_renderer.chart;

import iras.chart.data.ImageData;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.Range;
import iras.units.SI;
import iras.units.distance.Meters;

import java.awt.Dimension;

import javax.vecmath.Point2d;

import shape_renderer.modifiers.PSFModifier;
import shape_renderer.modifiers.ScreenModifierList;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.UnitParameters;

public class ShapeImageData extends ImageData
{
	private static final long serialVersionUID = 1L;
	
	public ShapeImageData()
	{
		initialize();
	}
	
	private void initialize()
	{

	}

	public void dispose()
	{
		super.dispose();
	}
	
	/**
	 * Zero returns at once and skips every unit lookup; unit names not listed below fall through
	 * and return the value unchanged. Dividing by the pixel area gives a value per square metre: 8
	 * over pixels of 2 by 2 metres gives 2 in the W/m^2/str case.
	 */
	public double convert(double value)
	{
		if(value == 0.0) return value;
		
		UnitParameters param = Project.instance().getParameters().unitParam;

		switch(param.getEnergyUnits())
		{
			case "W/m^2/str":
			{
				double area = getPixelArea();
				return value / area;
			}
			case "W/m^2/arcsec^2":
			{
				double area = getPixelArea();
				value = value / area;
				double arcsec2 = Math.pow(206264.80624709636, 2);
				value = value / arcsec2;
				return value;
			}
			case "Jy/beam":
			{
				//convert to Jy
				double area = getPixelArea();
				// Divides by pixel area and band width, then scales by the product of the PSF
				// radii; a project without a PSF modifier gives radii of 0 and so a result of 0.
				double dV = getBandWidth();
				Point2d fwhm = getBeamFWHM();
				double jValue = value / (area * dV);
				jValue = jValue * 2.663304e15 * fwhm.x * fwhm.y;
				
				double d = param.getDistance().get(new Meters());
				area = 4 * Math.PI * d * d;
				double nValue = value / (getBandWidth() * area);
				nValue /= 1.0e-26;
				
				return jValue;
			}
			// The reference wavelength becomes a frequency in GHz through c over the wavelength,
			// and the result scales with the inverse square of that frequency.
			case "T_R(K)":
			{
				double area = getPixelArea();
				double dV = getBandWidth();
				
				RenderParameters rParam = Project.instance().getParameters().renderParam;
				double refW = rParam.getReferenceWavelength();
				double vHz = SI.c / refW;
				double vGhz = vHz / 1e9;
				//make Jy
				
				value = value / (area * dV);
				value = value * 2.663304e15 * 1.219762e6 / (vGhz * vGhz);
				return value;			
			}
		}

		//return W/str
		return value;
	}

	public PrecisionImage convert(PrecisionImage image)
	{
		UnitParameters uParam = Project.instance().getParameters().unitParam;
		
		if(uParam.equals("W/str"))
		{
			return image;
		}
		
		// Each of the three channels of every pixel goes through the same scalar conversion.
		Pixel pixel = new Pixel();
		PrecisionImage newImage = new PrecisionImage(image);
		
		for(int x = 0; x < newImage.getWidth(); x++)
		for(int y = 0; y < newImage.getHeight(); y++)
		{
			newImage.get(x,y,pixel);
			pixel.setR( convert(pixel.r()) );
			pixel.setG( convert(pixel.g()) );
			pixel.setB( convert(pixel.b()) );
			newImage.set(x, y, pixel);
		}
		
		return newImage;
	}
	
	@Override
	public Pixel getPixel(double xValue, double yValue)
	{
		// The grey value is converted and written into all three channels, so a coloured pixel
		// reads back as grey; a null pixel passes straight through.
		Pixel pixel = super.getPixel(xValue, yValue);		
		if(pixel == null) return null;
		
		double value = pixel.grey();
		value = convert(value);
		
		pixel.set(value, value, value);
		return pixel;
	}
	
	/**
	 * Pixel size is the range width and height, after ShapeUnits.imageToMeters is applied, divided
	 * by the image's pixel counts: a 10 by 10 range on a 5 by 5 image gives an area of 4. With no
	 * image the area is 0.
	 */
	private double getPixelArea()
	{
		Range range = getRange();
		
		ShapeUnits.imageToMeters(range);
		
		if(getImage() == null) return 0;
		
		double iWidth = getImage().getWidth();
		double iHeight = getImage().getHeight();
		double wWidth = range.getWidth();
		double wHeight = range.getHeight();
		
		double pixelWidth = wWidth / iWidth;
		double pixelHeight = wHeight / iHeight;
		double area = pixelWidth * pixelHeight;
		
		return area;
	}
	
	/**
	 * The frequency span runs from c over the longest wavelength to c over the shortest and is
	 * split evenly across the bands; with wavelengths 1 and 2 (in units of c) and 4 bands, the
	 * span of c/2 gives a width of c/8.
	 */
	protected double getBandWidth()
	{
		RenderParameters rParam = Project.instance().getParameters().renderParam;
		
		double min = rParam.getMinWavelength();
		double max = rParam.getMaxWavelength();
		double minV = SI.c / max;
		double maxV = SI.c / min;
		double widthV = Math.abs((maxV - minV) / rParam.getNumBands());
		
		return widthV;
	}
	
	/**
	 * Horizontal and vertical PSF radii, or zeros when the project's screen modifier list has no
	 * PSF modifier.
	 */
	private Point2d getBeamFWHM()
	{
		ScreenModifierList list = Project.instance().getScreenModifierList();
		PSFModifier psf = (PSFModifier) list.getModifier(PSFModifier.class);

		if(psf == null)
		{
			return new Point2d(0,0);
		}
		
		Point2d p = new Point2d(psf.gethRadius(), psf.getvRadius());
		
		return p;
	}
	
	@Override
	public void setImage(PrecisionImage image)
	{
		// A square image is stored as it is; otherwise a square canvas whose side is the larger
		// dimension receives the image, so 300 by 200 becomes 300 by 300.
		if(image.getWidth() == image.getHeight()){ super.setImage(image); return; }
		
		//make square
		int nSize = Math.max(image.getWidth(), image.getHeight());
		PrecisionImage nImage = new PrecisionImage( new Dimension(nSize, nSize) );
		nImage.copy(image);
		super.setImage(nImage);
	}
}
