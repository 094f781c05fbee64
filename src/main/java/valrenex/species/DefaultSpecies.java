/*
 * A single shared species, created on the first call to instance(). Its emission fills every array
 * entry with the density n and its absorption fills each entry with n times absFactor, bypassing
 * the inherited functions. With absFactor at its default of 0, absorbs() is false and the
 * absorption step returns at once; with n = 4 and absFactor 0.5, each k entry is 2.
 */
package valrenex.species;

import iras.astronomy.Beam;

import shape_renderer.points.VolumePoint;

import valrenex.species.panels.DefaultPanel;
import valrenex.species.panels.SpeciesPanel;

/**
 * A default species emits the density 'n' and absorbs the density
 * scaled by an absorption factor.
 */

public class DefaultSpecies extends CustomSpecies
{
	private static final long serialVersionUID = 1L;

	private static DefaultSpecies ref = null;
	private double absFactor = 0.0;
	
	private DefaultSpecies()
	{
		setName("Default");
	}
	
	public static DefaultSpecies instance()
	{
		if (ref==null) ref = new DefaultSpecies();
		return ref;
	}
	
	public String getTypeName()
	{
		return "Default";
	}
	
	protected void calculateEmissionCoefficients(double[] jArray, Beam template, VolumePoint p, double n, double ne, double np)
	{	
		if (template==null||!emits()) return;
		
		// Fills the whole array by its own length rather than by the beam's band count.
		for (int i = 0; i < jArray.length; i++) 
		{
			jArray[i] = n;
		}
	}
	
	protected void calculateAbsorptionCoefficients(double[] kArray, Beam template, VolumePoint p, double n, double ne, double np)
	{
		if (template==null||!absorbs()) return;
		
		for (int i = 0; i < kArray.length; i++) 
		{
			kArray[i] = n*absFactor;
		}
	}
	
	public SpeciesPanel createPanel()
	{
		return new DefaultPanel(this);
	}
	
	public boolean absorbs()
	{
		if (absFactor==0.0) return false;
		return true;
	}

	/**
	 * @return the absFactor
	 */
	public double getAbsFactor()
	{
		return absFactor;
	}

	/**
	 * @param absFactor the absFactor to set
	 */
	public void setAbsFactor(double absFactor)
	{
		this.absFactor = absFactor;
	}
}
