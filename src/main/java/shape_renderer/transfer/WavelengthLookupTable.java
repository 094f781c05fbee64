package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;

import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class WavelengthLookupTable {

	private double[][] array;
	
	/**
	 * Row i holds, in km/s, the velocity that shifts band i to each band j.
	 */
	public WavelengthLookupTable(double min, double max, int num) {
		createTable(min, max, num);
	}
	
	/**
	 * Creates the lookup table by calculating all combinations
	 * of red/blue shift for each band.
	 * @param min Minimum wavelength [m].
	 * @param max Maximum wavelength [m].
	 * @param num Number of bands.
	 */
	private void createTable(double min, double max, int num) {
		Beam beam = new Beam(new Point3d(), new Vector3d(0, 0, 1), min, max, num);
		
		Band[] bands = beam.getBands();
		
		int size = bands.length;
		
		array = new double[size][size];
		
		for (int i=0; i<size; i++) {
			Band band0 = bands[i];
			double wavelength0 = band0.getWavelength();
			
			for (int j=0; j<size; j++) {
				Band band1 = bands[j];
				
				double wavelength1 = band1.getWavelength();
				
				double vel = AstronomyCalculator.inverseDopplerShift(wavelength0, wavelength1);
				
				vel /= 1000; // m/s -> km/s
				
				// Store it.
				array[i][j] = vel;
			}
		}
		
	}
	
	/**
	 * Returns the band that the source band is shifted to by the given velocity.
	 * @param b0 Source band.
	 * @param vel Velocity to shift the source band.
	 * @return The shifted band, or -1 if it is out of range.
	 */
	public int getShiftedBand(int b0, double vel) {
		// Check bands.
		if (b0 < 0 || b0 >= array.length) {
			return -1;
		}
		
		double[] velArray = array[b0];
		
		// Binary search needs each row sorted in ascending velocity, which holds only if band
		// wavelengths ascend with index.
		int searchResult = Arrays.binarySearch(velArray, vel);
		if (searchResult >= 0) {
			return searchResult;
		}
		
		int index = -searchResult - 1;

		// Velocities below the first or above the last entry of the row return -1 rather than
		// clamping.
		if (index <= 0 || index >= array.length) {
			return -1;
		}
		
		// Pick the nearer of the two neighbouring bands.
		if (index > 0) {
			double prev = velArray[index-1];
			double next = velArray[index];
			
			// On a tie the upper band is kept.
			if (Math.abs(vel - prev) < Math.abs(vel - next)) {
				index--;
			}
		}
		
		return index;
	}
}
