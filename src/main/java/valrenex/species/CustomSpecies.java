/*
 * Fills the emission, absorption, scattering and ionized-emission arrays by evaluating
 * user-editable functions of wavelength, one value per band of the template beam. Before
 * evaluating, each VariableMap turns the volume point into a named variable value (by default n
 * from Density) and sets it on the function. Emission, absorption and ionized emission set
 * variables on a shallow copy of their stored function and dispose of that copy afterwards.
 * Scattering instead works on the shared function under its lock. Each method does nothing when
 * the beam is null or its process is off, and readResolve fills in the mapping list and ionized
 * function when a stream lacks them.
 */
package valrenex.species;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.MultiFunction;
import iras.units.SI;

import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import valrenex.VariableMap;
import valrenex.species.panels.CustomPanel;
import valrenex.species.panels.SpeciesPanel;

/**
 * A custom species calculates its coefficients via user defined
 * functions of wavelength.
 */

public class CustomSpecies extends Species
{
	private static final long serialVersionUID = 1L;
	
	private MultiFunction absCoeff;
	private MultiFunction emmCoeff;
	private MultiFunction ionizedEmmCoeff;
	private ArrayList<VariableMap> mappings;
	private double mass = SI.mp;
	
	public CustomSpecies()
	{
		initialize();
	}
	
	private void initialize()
	{
		// Default functions of wavelength x: with n = 1e10 at x = 5e-7, absorption is 1E-15*1e10*1
		// = 1e-5, and both emission functions give 1E-15*(1e10)^2 = 1e5.
		absCoeff = new MultiFunction(new AnalyticFunction("1E-15*n*(5e-7/x)^1"));
		emmCoeff = new MultiFunction(new AnalyticFunction("1E-15*n^2"));
		ionizedEmmCoeff = new MultiFunction(new AnalyticFunction("1E-15*n^2"));
		// This default mapping feeds the point's density into the variable n used by the
		// expressions above.
		mappings = new ArrayList<VariableMap>();
		getMappings().add(new VariableMap("n","Density"));
	}
	
	public Species newInstance()
	{
		CustomSpecies s = new CustomSpecies();
		return s;
	}
	
	public void setAbsorptionFunction(MultiFunction f)
	{
		absCoeff = f;
	}
	
	public MultiFunction getAbsorptionFunction()
	{
		return absCoeff;
	}
	
	public void setEmissionFunction(MultiFunction f)
	{
		emmCoeff = f;
	}
	
	public MultiFunction getEmissionFunction()
	{
		return emmCoeff;
	}
	
	public void setIonizedEmissionFunction(MultiFunction f)
	{
		ionizedEmmCoeff = f;
	}
	
	public MultiFunction getIonizedEmissionFunction()
	{
		return ionizedEmmCoeff;
	}
	
	public String getTypeName()
	{
		return "Custom";
	}
	
	public SpeciesPanel createPanel()
	{
		return new CustomPanel(this);
	}
	
	protected void calculateEmissionCoefficients(double[] jArray, Beam template, VolumePoint p, double n, double ne, double np)
	{
		if (template==null||!emits()) return;

		double value;
		Band band;
		Band[] bands = template.getBands();
		MultiFunction eCopy = getEmissionFunction().shallowCopy();
		
		for (int i = 0; i < getMappings().size(); i++)
		{
			Variable v = getMappings().get(i).map(p);
			eCopy.setVariable(v.getName(), v.getValue());
		}
		
		// jArray must have at least as many entries as the template has bands, since one value is
		// written per band index.
		for (int i = 0; i < bands.length; i++) 
		{
			band = bands[i];
			value = eCopy.getY(band.getWavelength());
			if (Double.isNaN(value))
			{
				System.out.println("HERE");
			}
			jArray[i] = value;
		}
		
		eCopy.dispose();
		
	}
	
	protected void calculateAbsorptionCoefficients(double[] kArray, Beam template, VolumePoint p, double n, double ne, double np)
	{
		if (template==null||!absorbs()) return;
		
		Band band;
		Band[] bands = template.getBands();
		MultiFunction aCopy = getAbsorptionFunction().shallowCopy();
		
		for (int i = 0; i < getMappings().size(); i++)
		{
			Variable v = getMappings().get(i).map(p);
			aCopy.setVariable(v.getName(), v.getValue());
		}

		for (int i = 0; i < bands.length; i++) 
		{
			band = bands[i];
			kArray[i] = aCopy.getY(band.getWavelength());
		}
		
		aCopy.dispose();
		
	}
	
	protected void calculateScatteringCoefficients(double[] sArray, Beam template, VolumePoint p, double n, double ne, double np)
	{
		if (template==null||!scatters()) return;
		
		Band band;
		Band[] bands = template.getBands();
		// Unlike the other methods, this evaluates the stored function itself. Setting its
		// variables and reading its values must stay inside one synchronized block, or another
		// thread could change the variables between the two.
		MultiFunction function = getScatteringFunction();
		// The scattering function is shared, so its variables are set
		// and evaluated while holding its lock.
		synchronized(function)
		{
			for (int i = 0; i < getMappings().size(); i++)
			{
				Variable v = getMappings().get(i).map(p);
				function.setVariable(v.getName(), v.getValue());
			}
	
			for (int i = 0; i < bands.length; i++) 
			{
				band = bands[i];
				sArray[i] = function.getY(band.getWavelength());
			}
		}
	}
	
	public void calculateIonizedCoefficients(double[] jArray, Beam template, VolumePoint p, double T, double N, double ne, double np)
	{
		// Runs only when isIonizes() is true and uses the ionized emission function with the same
		// variable mappings as the other methods.
		if (template==null||!isIonizes()) return;

		double value;
		Band band;
		Band[] bands = template.getBands();
		MultiFunction eCopy = getIonizedEmissionFunction().shallowCopy();
		
		for (int i = 0; i < getMappings().size(); i++)
		{
			Variable v = getMappings().get(i).map(p);
			eCopy.setVariable(v.getName(), v.getValue());
		}
		
		for (int i = 0; i < bands.length; i++) 
		{
			band = bands[i];
			value = eCopy.getY(band.getWavelength());
			jArray[i] = value;
		}
		
		eCopy.dispose();
		
	}

	/**
	 * @return the mass
	 */
	public double getMass()
	{
		return mass;
	}

	/**
	 * @param mass the mass to set (kg)
	 */
	public void setMass(double mass)
	{
		this.mass = mass;
	}
	
	public Object readResolve()
	{
		super.readResolve();
		
		// Restore the default density mapping if none was deserialized.
		if (getMappings()==null)
		{
			mappings = new ArrayList<VariableMap>();
			getMappings().add(new VariableMap("n","Density"));
		}
		
		// A stream without an ionized emission function gets the same default expression the
		// constructor uses.
		if (ionizedEmmCoeff == null)
		{
			ionizedEmmCoeff = new MultiFunction(new AnalyticFunction("1E-15*n^2"));
		}
		return this;
	}

	/**
	 * @return the mappings
	 */
	public ArrayList<VariableMap> getMappings()
	{
		return mappings;
	}
}
