package valrenex.species;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.MieCalculator;
import iras.error.ErrorHandler;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.MultiFunction;
import iras.mathparser.functions.PlanckFunction;

import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import valrenex.species.panels.DustPanel;
import valrenex.species.panels.dust.CarbonKFunction;
import valrenex.species.panels.dust.CarbonNFunction;
import valrenex.species.panels.dust.GraphiteKFunction;
import valrenex.species.panels.dust.GraphiteNFunction;
import valrenex.species.panels.dust.SilicateKFunction;
import valrenex.species.panels.dust.SilicateNFunction;

import brirato.VariableParameter;

/**
 * The Dust Species represents a dust cloud that makes up
 * the stars surroundings.
 */
public class DustSpecies extends Species {

	private static final long serialVersionUID = 1L;

	/**
	 * The Dust Species types available.  Make sure calling
	 * {@code setType} will change the {@code type} int for
	 * proper GUI changes.
	 */
	public static final int CUSTOM_TYPE = 0, CARBON_TYPE = 1, SILICATE_TYPE = 2,
						    GRAPHITE_TYPE = 3;
	
	/**
	 * Used only when aMin equals aMax. The size distribution then collapses to this one radius.
	 */
	private double radius = 1E-8;
	
	/**
	 * These defaults match setCustom: a constant n of 1.6 and a k of 0.
	 */
	private MultiFunction n = new MultiFunction(new AnalyticFunction("1.6"));
	private MultiFunction k = new MultiFunction(new AnalyticFunction("0"));
	
	private double aMin = 5E-9;
	private double aMax = 2.5E-7;
	private double q = 3.5;
	
	private int type = CUSTOM_TYPE;
	private boolean exact = false;
		
	/**
	 * Constructor.  
	 */
	public DustSpecies()
	{	
	}
	
	/**
	 * Creates a new DustSpecies Object and returns it.
	 */
	public Species newInstance()
	{
		DustSpecies s = new DustSpecies();
		return s;
	}
	
	/*********************************************************
	 * Setters/Getters
	 *********************************************************/
	
	/**
	 * Returns the name of this species.
	 * 
	 * @return The name of this type
	 */
	public String getTypeName() {
		return "Dust";
	}
	
	/**
	 * Sets the new radius of the dust particles.  This radius 
	 * determines Qabs and Qscat from Mie Theory.
	 * 
	 * @param value The new radius of the dust particles.
	 */
	public void setRadius(double value) {
		radius = value;
	}
	
	/**
	 * Returns the current radius of the dust particles.
	 * 
	 * @return The current radius of the dust particles.
	 */
	public double getRadius() {
		return radius;
	}
	
	/**
	 * Sets the current k function for Mie Theory.
	 * 
	 * @param k The new k
	 */
	public void setK(MultiFunction k) {
		this.k = k;
	}
	
	/**
	 * Returns the current k function.
	 * 
	 * @return The current function
	 */
	public MultiFunction getK() {
		return k;
	}
	
	/**
	 * Sets the new n function for Mie Theory calculations.
	 * 
	 * @param n The new Function.
	 */
	public void setN(MultiFunction n) {
		this.n = n;
	}
	
	/**
	 * Returns the current function.
	 * 
	 * @return The current function.
	 */
	public MultiFunction getN() {
		return n;
	}
	
	public DustPanel createPanel()
	{
		return new DustPanel(this);
	}
	
	/*********************************************************
	 * Calculations
	 *********************************************************/
	
	/**
	 * This will return the emission, absorption and scattering 
	 * coefficients per band, using either the exact or the
	 * approximated Mie Theory.
	 * 
	 * @return Returns the emission, absorption and scattering
	 *         coefficient arrays for the single point.
	 */
	protected double[][] calculateCoefficients(Beam template, VolumePoint p, double n, double ne, double np) 
	{		
		// The parameter n is the number density. The n and k functions are read through getN() and
		// getK() because this parameter and the local k below shadow the fields.
		Band[] bands = template.getBands();
		
		double ka = 0;  // Absorption Coefficient Factor.
		double ks = 0;  // Scattering Coefficient Factor.
		double j = 0; // Emission Coefficient.
		
		PlanckFunction B = null;
		double[] jArray = null, kArray = null, sArray = null;
		// A row stays null when the species does not emit, absorb or scatter, so callers must
		// check each row.
		if (emits())
		{
			B = new PlanckFunction();
			B.setTemperature(p.getTemperature());
			jArray = new double[template.numBands()];
		}
		
		if (absorbs())
			kArray = new double[template.numBands()];
			
		if (scatters())
			sArray = new double[template.numBands()];
		
		for (int i=0; i<bands.length; i++)
		{
			Band band = bands[i];
			double wavelength = band.getWavelength();
			
			double[] k = null;
			if (isExact()) {
				k = getKExact(wavelength, n);
			} else {
				k = getKApprox(wavelength, n);
			}
			ka = k[0];
			ks = k[1];
			
			if (jArray != null && B != null)
			{				
				// Emission is built from ka, so jArray needs the absorption factor even when
				// kArray is null.
				j = B.getY(wavelength);
				j = j*ka;	//Kirchhoff's Law
				jArray[i] = j;
			}
			
			if (kArray != null)
				kArray[i] = ka;
			
			if (sArray != null)
				sArray[i] = ks;
		}
		
		double[][] arrays = {jArray, kArray, sArray};
		return arrays;
	}
	
	/**
	 * This will return the absorption and scattering 
	 * coefficients as an array from the exact Mie Theory.
	 * 
	 * The size distribution a^-q between aMin and aMax is
	 * summed numerically over a fixed number of radii.
	 * 
	 * @return Returns the absorption and scattering coefficients
	 *         as an array from the single point.
	 */
	protected double[] getKExact(double wavelength, double numberDensity) {
		double[] kArray = new double[2];
		double kO = getK().getY(wavelength);
		double nO = getN().getY(wavelength);
		
		// Equal bounds mean a single size. radius is used here, not aMin, so both must be set
		// together.
		if (aMin == aMax) {
			double a = radius;
			double value = Math.PI*a*a*numberDensity; //A * n
			MieCalculator.MieOutput output = MieCalculator.calculateExact(wavelength, a, nO, kO);
			
			kArray[0] = value * output.getQabs();
			kArray[1] = (value * output.getQsct());
			return kArray;
		}
		
		// This is a left Riemann sum. With the defaults, da = (2.5E-7 - 5E-9)/50 = 4.9E-9, and the
		// radii run from aMin up to aMax - da, so aMax itself is never sampled.
		int numTerms = 50;
		double da = (aMax - aMin) / numTerms;
		double pi = Math.PI;
		double sum = 0;

		for (int i=0; i<numTerms; i++) {
			double a = i*da + aMin;
			// aMin must be positive, or the first weight is infinite for q > 0.
			double apmq = Math.pow(a, -q);

			sum += apmq;
			MieCalculator.MieOutput output = MieCalculator.calculateExact(wavelength, a, nO, kO);
			double value = (pi*a*a) * (apmq); // A * (a)^-q
			
			kArray[0] += value * output.getQabs();
			kArray[1] += value * output.getQsct();
		}
		
		// Dividing by the plain sum of the weights makes the weights, scaled by beta, add up to
		// numberDensity.
		double beta = (numberDensity) / sum;
		kArray[0] *= beta;
		kArray[1] *= beta;
		
		return kArray;
	}
	
	/**
	 * This will return the absorption and scattering 
	 * coeffiencients as an array from an approximation of the
	 * Mie Theory.
	 * 
	 * The approximation follows the integral analytical integral
	 * from the Mie Theory.
	 * 
	 * @return Returns the absorption coeffiecients as an array
	 *         from the single point.
	 */
	protected double[] getKApprox(double wavelength, double numberDensity) 
	{
		double[] kArray = new double[2];
		double kO = getK().getY(wavelength);
		double nO = getN().getY(wavelength);
		
		// Equal bounds use the single radius field, as in getKExact.
		if (aMin == aMax) {
			double a = radius;
			double value = Math.PI*a*a*numberDensity; //A * n
			MieCalculator.MieOutput output = MieCalculator.calculateApprox(wavelength, a, nO, kO);
			
			kArray[0] = value * output.getQabs();
			kArray[1] = (value * output.getQsct());
			return kArray;
		}
		
		// These are the exponents of the integrated power laws. A q of 1, 3, 4 or 7 would divide
		// by zero and falls through to the error below.
		double omq = 1 - q;
		double tmq = 3 - q;
		double fmq = 4 - q;
		double smq = 7 - q;
		
		if (fmq != 0 && smq != 0 && tmq != 0 && omq != 0 && aMin != aMax) {
			double[] oCoeff = MieCalculator.getOpticalCoeff(nO, kO); //Vs, Va
			double pi = Math.PI;
			
			double vS = oCoeff[0];
			double vA = oCoeff[1];
			// Radii below aMid use the small-particle terms and radii above use the large-particle
			// Q. For example, λ = 1E-6 m gives aMid ≈ 1.59E-7, inside the default range. Clamping
			// keeps both integrals within aMin to aMax.
			double aMid = wavelength/(2*pi); //shorthand for (a = lambda/2pi)
			if (aMid > aMax || Double.isNaN(aMid)) aMid = aMax; //a is limited...
			if (aMid < aMin) aMid = aMin;
			
			// A radius of Double.MAX_VALUE gives the large-particle limit of Qabs and Qsct.
			MieCalculator.MieOutput output = MieCalculator.calculateApprox(wavelength, Double.MAX_VALUE, nO, kO);
			double QaLarge = output.getQabs();
			double QsLarge = output.getQsct();
			
			
			// Normalizes a^-q so that beta times its integral from aMin to aMax, (aMax^(1-q) -
			// aMin^(1-q))/(1-q), equals numberDensity.
			double beta = (numberDensity*omq)/(Math.pow(aMax, omq) - Math.pow(aMin, omq));
			
			//Form the equations
			double kextSmall = (8*pi*pi*vA)*beta/(wavelength*fmq)*(Math.pow(aMid, fmq) - Math.pow(aMin, fmq));
			// Small-particle extinction scales as a^3 and scattering as a^6. Weighted by a^-q,
			// they integrate to the a^(4-q) and a^(7-q) terms between aMin and aMid.
			double ksSmall = (128*(pi*pi*pi*pi*pi)*vS*beta)/(3*wavelength*wavelength*wavelength*wavelength*smq)*(Math.pow(aMid,smq) - Math.pow(aMin, smq));
			double kaSmall = kextSmall - ksSmall;
			
			// Large particles add the geometric area πa² times a^-q, which integrates to
			// a^(3-q)/(3-q) from aMid to aMax. Scattering reuses that integral scaled by
			// QsLarge/QaLarge.
			double kaLarge = beta*pi/tmq*(Math.pow(aMax, tmq) - Math.pow(aMid, tmq))*QaLarge;
			double ksLarge = kaLarge / QaLarge * QsLarge;
			
			kArray[0] = kaSmall + kaLarge;
			kArray[1] = ksSmall + ksLarge;
			
			return kArray;
		}
		
		// Reached only when an exponent is zero. The caller then gets zeros for both coefficients.
		ErrorHandler.writeError("Dividing by 0 or aMin = aMax in " +
								"the dust species");

		return kArray;
	}
	
	/*********************************************************
	 * Pre-sets Setters/Getters
	 *********************************************************/
	
	/**
	 * Sets the different default dust types available.
	 * 
	 * @param type The new dust type.
	 */
	public void setType(int type) {
		// The type is stored even for an unknown value, in which case n and k are left as they
		// are.
		this.type = type;
		
		if (type == CUSTOM_TYPE)
			setCustom();
		else if (type == CARBON_TYPE)
			setCarbon();
		else if (type == SILICATE_TYPE)
			setSilicate();
		else if (type == GRAPHITE_TYPE)
			setGraphite();
	}
	
	/**
	 * Returns the type of default dust set in the species.
	 * 
	 * @return Returns the default dust type of the species.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Sets the type to a custom setting with an arbitrary
	 * n and k function.  
	 */
	private void setCustom() {
		// Each preset disposes the functions it replaces, including ones passed in through setN or
		// setK, so callers must not keep using those after setType.
		if (n != null) {
			n.dispose();
		}
		if (k != null) {
			k.dispose();
		}
		n = new MultiFunction(new AnalyticFunction("1.6"));
		k = new MultiFunction(new AnalyticFunction("0"));
	}
	
	/**
	 * Sets the type to a Dust Species Amorphous Carbon Type.
	 */
	private void setCarbon() {
		if (n != null) {
			n.dispose();
		}
		if (k != null) {
			k.dispose();
		}
		n = new MultiFunction(new CarbonNFunction());
		k = new MultiFunction(new CarbonKFunction());
	}
	
	/**
	 * Sets the type to a Silicate Particle Type.
	 */
	private void setSilicate() {
		if (n != null) {
			n.dispose();
		}
		if (k != null) {
			k.dispose();
		}
		n = new MultiFunction(new SilicateNFunction());
		k = new MultiFunction(new SilicateKFunction());
	}
	
	/**
	 * Sets the type to a Graphite particle Type.
	 */
	private void setGraphite() {
		if (n != null) {
			n.dispose();
		}
		if (k != null) {
			k.dispose();
		}
		n = new MultiFunction(new GraphiteNFunction());
		k = new MultiFunction(new GraphiteKFunction());
	}
	
	/**
	 * Returns the different types of dust cloud types available.
	 * 
	 * @return Returns the list of different dust types as a String
	 * 		   list.
	 */
	public static ArrayList<String> getDustTypes() {
		ArrayList<String> types = new ArrayList<String>();
		// List positions must match the type constants.
		types.add("Custom");		// 0
		types.add("Am. Carbon"); 	// 1
		types.add("Silicate"); 		// 2
		types.add("Graphite"); 		// 3
		return types;
	}
	
	public boolean setVariableParameter(VariableParameter param) {
		String id = param.getId();
		
		// The parameter is not read. Every call triggers update and reports success.
		this.update();
		return true;
	}
	
	public ArrayList<VariableParameter> getVariableParameters() {
		// No variable parameters are exposed, so the returned list is always empty.
		ArrayList<VariableParameter> vList = new ArrayList<>();
		
		String name = "g";
		double value = 0;
		
		return vList;
	}

	public double getaMin() {
		return aMin;
	}

	/**
	 * Setting aMin equal to aMax switches both calculations to the single radius field.
	 */
	public void setaMin(double aMin) {
		this.aMin = aMin;
	}

	public double getaMax() {
		return aMax;
	}

	public void setaMax(double aMax) {
		this.aMax = aMax;
	}

	public double getQ() {
		return q;
	}

	public void setQ(double q) {
		this.q = q;
	}

	public boolean isExact() {
		return exact;
	}

	/**
	 * True selects the sampled exact sum, and false selects the analytic approximation.
	 */
	public void setExact(boolean exact) {
		this.exact = exact;
	}
}
