/*
 * Writes the header of a position-velocity image, where axis 1 is velocity in km/s and axis 2 is
 * declination in degrees. It overrides the axis type, reference value, unit and pixel scale steps
 * of ShapeFitsImage. Brightness units, rotation and reference pixels are inherited, and the
 * inherited initialize(ShapeImageData) still fixes the order of the steps.
 */
package telnoro;

import iras.image.precisionimage.PrecisionImage;
import iras.misc.Range;
import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;
import iras.units.distance.angle.Degrees;

import java.util.ArrayList;

import shape_renderer.chart.ShapeImageData;

import telnoro.project.Project;
import telnoro.project.parameters.FitsParameters;
import telnoro.project.parameters.SpectrumParameters;

public class ShapeFitsPVImage extends ShapeFitsImage {
	
	public ShapeFitsPVImage(PrecisionImage pImage) {
		super(pImage);
		// This private initialize does not override the parent's, so the SIMPLE stamp written by
		// the super constructor remains in the header.
		initialize();
	}
	
	public ShapeFitsPVImage(ArrayList<PrecisionImage> images) {
		super(images);
	    initialize();
	}
	
	private void initialize() {
	
	}
	
	//-----
	// FITS keywords: Set the FITS keywords for the image
	//-----
	protected void setCTYPE() {
		addKeyWord("CTYPE1", "km/s", "");
		addKeyWord("CTYPE2", "DEC--SIN", "");
	}
	
	protected void setCRVAL() {
		FitsParameters param = Project.instance().getParameters().fitsParameters;	
		// The velocity axis reference value is the velocity center.
		addKeyWord("CRVAL1", (float)Project.instance().getParameters().spectrumParam.velCenter, "");
		addKeyWord("CRVAL2", (float)param.getDec0(), "");
	}
	
	protected void setCUNIT() {
		FitsParameters param = Project.instance().getParameters().fitsParameters;
		addKeyWord("CUNIT1", "km/s", "");
		addKeyWord("CUNIT2", "deg", "");
	}
	
	protected void setCDELT(ShapeImageData data) {
		// Calculate the size of a pixel (velocity along axis 1, degrees along axis 2)
		Range range = Project.instance().getParameters().imageParam.getRange();
		DistanceUnits worldUnits = Project.instance().getParameters().unitParam.getWorldUnits();
		Distance distance = Project.instance().getParameters().unitParam.getDistance();
		Degrees degreeUnits = new Degrees();
		degreeUnits.setDistance(distance);
		
		SpectrumParameters vParam = Project.instance().getParameters().spectrumParam;
		Range slitRange = Project.instance().getParameters().getSlitParameters().getRange();
		
		// The velocity bounds are centered on velCenter: a center of 10 and a range of 40 give -10
		// to 30 km/s, so with 200 columns CDELT1 is 0.2.
		double vMin = vParam.velCenter - vParam.velRange / 2.0;
		double vMax = vParam.velCenter + vParam.velRange / 2.0;
		// The x extent of the slit range serves as the declination span and is converted to
		// degrees the same way as in the parent class.
		double decMin = slitRange.xMin();
		double decMax = slitRange.xMax();
		
		decMin = DistanceUnits.convert(decMin, worldUnits, degreeUnits);
		decMax = DistanceUnits.convert(decMax, worldUnits, degreeUnits);
		
		int naxis1 = Integer.valueOf(getValue("NAXIS1"));
		int naxis2 = Integer.valueOf(getValue("NAXIS2"));
		double dY = (decMax - decMin) / naxis2;
		double dX = (vMax - vMin) / naxis1;
		addKeyWord("CDELT1", (float)dX, "");
		addKeyWord("CDELT2", (float)dY, "");
	}

}
