/*
 * Adds a gravitational frequency shift to a grid that imports its field like BFieldGrid. shift
 * reads the field magnitude g at a position and its distance r from the origin, and builds the
 * factor sqrt(1 - r*g/c^2). It then scales each band's frequency by that factor and moves the
 * band's value into the bin of the shifted wavelength.
 */
package dorroria.grid;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.units.SI;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

public class GFieldGrid extends BFieldGrid {
	
	public GFieldGrid(int size, Point3d min, Point3d max) throws Exception {
		super(size, min, max);
	}
	
	public double[] shift(Point3d pos, Beam template, double[] array) throws Exception {
		if(array == null) return null;
		Point3i index = getIndex(pos);
		// Positions outside the grid return the input array unchanged.
		if(!isValid(index.x, index.y, index.z)) return array;
		Vector3d gVector = get(index.x,index.y,index.z).getVector();
		double g = gVector.length();
		double r = pos.distance(new Point3d(0,0,0));
		double c = SI.c;
		double factor = Math.sqrt(1 + -r*g/(c*c));
		// The root is NaN when r*g exceeds c squared.
		if(Double.isNaN(factor)) {
			ErrorHandler.writeError(new Exception("Unrealistic mass/radius (i.e. exceeds Rs)"));
			return null;
		}
		double[] nArray = new double[array.length];
		Band[] bands = template.getBands();						
		for(int i=0; i<bands.length; i++) {
			Band band = bands[i];
			double v = band.getFrequency();
			// For example, a factor of 0.9 lowers the frequency to 0.9v, so the wavelength c/vn
			// grows by 1/0.9 and the value lands in a longer-wavelength bin.
			double vn = factor*v;
			double wn = c/vn;
			int nIndex = template.getBandIndex(wn);
			// Values whose shifted wavelength has no bin in the array are dropped; values from
			// several bands that map to one bin are added together.
			if(nIndex < 0 || nIndex >= nArray.length) continue;
			nArray[nIndex] += array[i];
		}
		return nArray;
	}
	
	
	
	@Override
	protected Vector3d getVector(VolumePoint p) {
		return null;
	}

}
