/*
 * Models a black body. For each band of the template beam it stores a fixed, very large absorption
 * coefficient, plus an emission coefficient from RadiationCalculator's LTE emission at the point's
 * temperature and the band's frequency. The third returned slot is null.
 */
package valrenex.species;

import iras.astronomy.Beam;
import iras.astronomy.radiation.RadiationCalculator;

import shape_renderer.points.VolumePoint;

import valrenex.species.panels.BlackBodyPanel;

/**
 * A black body species calculates its coefficients via the RadiationCalculator
 */

public class BlackBodySpecies extends Species
{
	private static final long serialVersionUID = 1L;
	
	public Species newInstance()
	{
		BlackBodySpecies s = new BlackBodySpecies();
		return s;
	}
	
	public String getTypeName()
	{
		return "Black Body";
	}
	
	public BlackBodyPanel createPanel()
	{
		return new BlackBodyPanel(this);
	}
	
	
	protected double[][] calculateCoefficients(Beam template, VolumePoint p, double n, double ne, double np)
	{
		double[] sArray = null;
		
		int size = template.numBands();
		double[] jArray = new double[size];
		double[] kArray = new double[size];
		
		RadiationCalculator calc = new RadiationCalculator();
		double v,k,j;
		for (int i = 0; i < size; i++) 
		{
			v = template.getBands()[i].getFrequency();
			// The same constant k is passed to calcLTEEmission, so each stored emission value is
			// computed for exactly the absorption value stored beside it.
			k = 1e50;
			j = calc.calcLTEEmission(p.getTemperature(), k, v, 1.0);
			
			kArray[i] = k;
			jArray[i] = j;
		}
		
		double[][] arrays = {jArray,kArray,sArray};
		return arrays;
	}
}
