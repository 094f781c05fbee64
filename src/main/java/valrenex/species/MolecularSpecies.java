/*
 * Computes per-band emission and absorption coefficients for one molecular line. The transition's
 * wavelength selects a beam band, and the molecule tables from MoleculeFactory are interpolated at
 * the point's density and temperature to give line-centre values. convolve then spreads these
 * values over every band as a Gaussian in frequency whose width comes from dV. The scattering row
 * is always null, and several early exits return null, which callers must treat as no
 * contribution.
 */
package valrenex.species;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.units.SI;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

import valrenex.species.molecular.MoleculeCalculator;
import valrenex.species.molecular.MoleculeFactory;
import valrenex.species.molecular.MoleculeTable;
import valrenex.species.molecular.Transition;
import valrenex.species.molecular.interpolators.LinearInterpolator;
import valrenex.species.molecular.interpolators.MoleculeInterpolator;
import valrenex.species.molecular.interpolators.NearestInterpolator;
import valrenex.species.panels.MolecularPanel;

public class MolecularSpecies extends Species 
{			
	private static final long serialVersionUID = 1L;
	
	private Transition transition;
	private double beamWidth, beamHeight;
	private double X, eps, dV;		// dV : km/s
	private String interpolationMethod;	// Linear/Nearest (def)
	/**
	 * Static, so every instance shares these interpolators; the choice between them is made on
	 * each call from interpolationMethod.
	 */
	private static NearestInterpolator nInterp = new NearestInterpolator();
	private static LinearInterpolator lInterp = new LinearInterpolator();
	
	public MolecularSpecies()
	{
		transition = new Transition();
		beamWidth = beamHeight = 0.0;
		X = eps = dV = 0;
		interpolationMethod = "Nearest";
		// dV stays 0 here, so calculateCoefficients returns null until setdV gives a positive
		// width.
		setAbsorbs(true);
	}
	
	protected double[][] calculateCoefficients(Beam template, VolumePoint p, double n, double ne, double np) 
	{		
		double[][] arrays = new double[3][];
		
		//Check for valid transition - either internal or in radio parameters
		Transition t = transition;
		// Falls back to the project's radio transition; if neither is set, three null rows are
		// returned rather than null.
		if (t == null)
			t = Project.instance().getParameters().radioParameters.getTransition();
		if (t == null)
			return arrays;
		
		double wavelength = SI.c / t.getFrequency();
		int index = template.getBandIndex(wavelength);
		if (index < 0)
			return null;
		
		// Use MoleculeFactory to get Tables
		MoleculeTable[] tables = MoleculeFactory.instance().getTables(this, t, p);
		if (tables == null)
			return null;
		
		//Pick the interpolation method
		MoleculeInterpolator interpolator;
		// Any string other than "Linear", including the default "Nearest", selects nearest
		// interpolation.
		if (this.getInterpolationMethod().equals("Linear"))
			interpolator = lInterp;
		else
			interpolator = nInterp;
		
		double xrv = MoleculeCalculator.getXrv(p, this);
		double[] coeff = interpolator.interpolate(p.getN(), p.getTemperature(), this.dV, xrv, 
												  tables[0], tables[1], t);
		if (coeff == null)
			return null;
		
		double j = coeff[0];
		double k = coeff[1];
		double[] jArray = null, kArray = null;
		if (emits())
			jArray = new double[template.numBands()];
		
		if (absorbs())
			kArray=new double[template.numBands()];
		
		arrays[0] = jArray;
		arrays[1] = kArray;
		
		// Convolve with Gaussian
		if (dV <= 0)
			return null;
		// Reached only for positive dV; a zero width would make s2 zero and norm infinite.
		convolve(j, k, jArray, kArray, dV, t, template);
		
		return arrays;
	}

	private void convolve(double j, double k, double[] jArray, double[] kArray, double dV, Transition transition, Beam template) {
		double f0 = transition.getFrequency();
		
		// Converts dV from km/s to m/s, then to a frequency width by the Doppler relation: with dV
		// = 1 and f0 = 1e11 Hz, deltavnu is about 3.3e5 Hz.
		double deltavnu = ((dV*1000.0)/(SI.c)) * f0;
		double norm, s2;
		// s2 is the Gaussian variance, so norm makes the profile integrate to one over frequency.
		s2 = ((deltavnu*deltavnu)/2);
		norm = 1/Math.sqrt(2*Math.PI*s2);
		
		Band[] bands = template.getBands();
		int index = template.getBandIndex(SI.c/f0);
		for (int i = 0; i < bands.length; i++) {
			double f = bands[i].getFrequency();						// Use frequency...
			// The band containing the line is evaluated at f0 itself, so it gets the peak value
			// norm even when its own centre frequency lies off the line.
			if (i == index)
				f = f0;								// the band holding the line uses the line frequency
			
			double exp = -0.5*(f-f0)*(f-f0)/s2;
			double v = norm * Math.exp(exp);
			
			// Adds into rows that start at zero; a row left null because the species does not emit
			// or absorb is skipped.
			if(jArray != null)
				jArray[i] += j*v;
			if(kArray != null)
				kArray[i] += k*v;
		}
	}

	public String getTypeName() {
		return "Molecule";
	}

	public Species newInstance() {
		MolecularSpecies s = new MolecularSpecies();
		return s;
	}

	public MolecularPanel createPanel() {
		return new MolecularPanel(this);
	}
	
	//Getters and Setters
	public Transition getTransition() {
		return transition;
	}

	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	public double getX() {
		return X;
	}

	public void setX(double x) {
		X = x;
	}

	public double getEps() {
		return eps;
	}

	public void setEps(double eps) {
		this.eps = eps;
	}

	public double getdV() {
		return dV;
	}

	public void setdV(double dV) {
		this.dV = dV;
	}

	public String getInterpolationMethod() {
		return interpolationMethod;
	}

	public void setInterpolationMethod(String interpolationMethod) {
		this.interpolationMethod = interpolationMethod;
	}

	public double getBeamWidth() {
		return beamWidth;
	}

	public void setBeamWidth(double beamWidth) {
		this.beamWidth = beamWidth;
	}

	public double getBeamHeight() {
		return beamHeight;
	}

	public void setBeamHeight(double beamHeight) {
		this.beamHeight = beamHeight;
	}
}
