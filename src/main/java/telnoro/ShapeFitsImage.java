/*
 * Builds a FITS image from one or more precision images and writes its header. Construction stamps
 * the SIMPLE keyword with a creation time; initialize(ShapeImageData) then adds brightness units,
 * rotation, sky axis types, reference values, reference pixels, pixel scales and axis units,
 * reading settings from the shared Project parameters. The keyword setters are protected so a
 * subclass can replace single steps while initialize keeps their order. They read the NAXIS
 * keywords, which must already be in the header when initialize(data) runs.
 */
package telnoro;

import iras.image.fitsimage.FitsImage;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.Range;
import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;
import iras.units.distance.angle.Degrees;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import shape_renderer.chart.ShapeImageData;

import telnoro.project.Project;
import telnoro.project.parameters.FitsParameters;
import telnoro.project.parameters.UnitParameters;

public class ShapeFitsImage extends FitsImage {
	
	public ShapeFitsImage(PrecisionImage pImage) {
		super(pImage);
		initialize();
	}
	
	public ShapeFitsImage(ArrayList<PrecisionImage> images) {
		super(images);
	    initialize();
	}
	
	private void initialize() {
		// Modify the SIMPLE keyword to denote that it was created by SHAPE
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		// The value stays true, while its comment records the program tag and the local time of
		// construction.
		addKeyWord("SIMPLE", true, "SHAPE v.5.1 : " + dateFormat.format(date));
	}
	
	//-----
	// FITS keywords: Set the FITS keywords for the image
	//-----
	public void initialize(ShapeImageData data) {
		setBUNIT(data);
		setCROTA();
		setCTYPE();
		setCRVAL();
		setCRPIX();
		setCDELT(data);
		setCUNIT();
	}
	
	protected void setBUNIT(ShapeImageData data) {
		UnitParameters param = Project.instance().getParameters().unitParam;
		String value = "";
		// Only these two unit settings are recognized; any other setting leaves BUNIT out of the
		// header.
		if(param.getEnergyUnits().equals("Jy/beam")) {
			value = "JY/BEAM";
		} else if(param.getEnergyUnits().equals("W/str")) {
			value = "W/Str";
		} else {
			// Not supplied
		}
		
		if(value.isEmpty() == true) {
			return;
		} else {
			addKeyWord("BUNIT", value, "Brightness units");
		}
	}
	
	protected void setCROTA() {
		// Writes one zero rotation per axis, so an NAXIS of 3 gives CROTA1 to CROTA3; a
		// non-numeric NAXIS value throws NumberFormatException.
		int nAxis = Integer.valueOf(getValue("NAXIS"));
		for(int i = 0; i < nAxis; i++) {
			addKeyWord("CROTA" + (i + 1), 0.0, "");
		}
	}
	
	protected void setCTYPE() {
		addKeyWord("CTYPE1", "RA---SIN", "");
		addKeyWord("CTYPE2", "DEC--SIN", "");
	}
	
	protected void setCRVAL() {
		FitsParameters param = Project.instance().getParameters().fitsParameters;
		addKeyWord("CRVAL1", (float)param.getRa0(), "");
		addKeyWord("CRVAL2", (float)param.getDec0(), "");
	}
	
	protected void setCUNIT() {
		FitsParameters param = Project.instance().getParameters().fitsParameters;
		addKeyWord("CUNIT1", "deg", "");
		addKeyWord("CUNIT2", "deg", "");
	}
	
	protected void setCRPIX() {
		int naxis1 = Integer.valueOf(getValue("NAXIS1"));
		int naxis2 = Integer.valueOf(getValue("NAXIS2"));
		// The reference pixel is half the axis length, truncated: 101 columns give a CRPIX1 of 50.
		addKeyWord("CRPIX1", (int)(naxis1 / 2.0), "");
		addKeyWord("CRPIX2", (int)(naxis2 / 2.0), "");
	}
	
	protected void setCDELT(ShapeImageData data) {
		// Calculate the size of a pixel in degrees
		Range range = Project.instance().getParameters().imageParam.getRange();
		DistanceUnits worldUnits = Project.instance().getParameters().unitParam.getWorldUnits();
		Distance distance = Project.instance().getParameters().unitParam.getDistance();
		Degrees degreeUnits = new Degrees();
		degreeUnits.setDistance(distance);
		
		// Get the world range
		Range imageRange = Project.instance().getParameters().imageParam.getRange();
		double raMin = imageRange.xMin();
		double raMax = imageRange.xMax();
		double decMin = imageRange.yMin();
		double decMax = imageRange.yMax();
		
		// The range bounds go from the project's world units to degrees, with the Degrees unit
		// carrying the project distance.
		raMin = DistanceUnits.convert(raMin, worldUnits, degreeUnits);
		raMax = DistanceUnits.convert(raMax, worldUnits, degreeUnits);
		decMin = DistanceUnits.convert(decMin, worldUnits, degreeUnits);
		decMax = DistanceUnits.convert(decMax, worldUnits, degreeUnits);
		
		int naxis1 = Integer.valueOf(getValue("NAXIS1"));
		int naxis2 = Integer.valueOf(getValue("NAXIS2"));
		// Pixel size is the degree span over the pixel count: a span of 2 degrees over 200 pixels
		// gives 0.01. An axis length of zero gives an infinite or NaN value, not an exception.
		double dY = (decMax - decMin) / naxis2;
		double dX = (raMax - raMin) / naxis1;
		addKeyWord("CDELT1", (float)dX, "");
		addKeyWord("CDELT2", (float)dY, "");
	}

}
