/*
 * Computes per-band emission and absorption coefficients for one atomic element at a volume point.
 * load() asks the importer for the element's line data within the wavelength window that the
 * constructor copies from the project's render parameters. calculateCoefficients then runs the
 * bound-bound, bound-free, free-free and Thomson steps in that order, and each step writes into
 * the same pair of CoefficientArrays. For each step, its emission and absorption flags decide
 * which array is passed on; a null array switches that side off, and the matching boost factors
 * travel with it. getNe splits a total density into neutral, electron and ion densities, and
 * readResolve repairs defaults after deserialization.
 */
package valrenex.species;

import iras.astronomy.Beam;
import iras.astronomy.radiation.CoefficientArray;
import iras.astronomy.radiation.ContinuumCalculator;
import iras.astronomy.radiation.LineCalculator;
import iras.astronomy.radiation.importers.DataImporter;
import iras.astronomy.radiation.importers.KuruczImporter;
import iras.astronomy.radiation.input.AtomicLine;
import iras.astronomy.radiation.input.LineConstraints;
import iras.astronomy.radiation.input.LineData;
import iras.chemistry.elements.Element;
import iras.chemistry.elements.H;
import iras.error.ErrorHandler;
import iras.misc.NumberUtils;

import javax.vecmath.Point2d;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

import valrenex.species.panels.AtomicPanel;
import valrenex.species.panels.SpeciesPanel;

/**
 * An atomic species calculates its coefficients via the {@link LineCalculator}
 * and the {@link ContinuumCalculator}.
 */

public class AtomicSpecies extends Species
{
	private static final long serialVersionUID = 1L;

	
	/**
	 * Element whose lines are loaded; it starts as hydrogen, and setElement calls equals on it, so
	 * it must stay non-null.
	 */
	private Element element = new H();
	private LineConstraints lineConstraints = new LineConstraints();
	private LineData lineData = null;
	private DataImporter importer = null;
	
	private LineCalculator lineCalc = new LineCalculator();
	private ContinuumCalculator contCalc = new ContinuumCalculator();
	
	// Flags to determine what processes are active.
	private boolean bbE = true;			// Bound - Bound Emission
	private boolean bbA = false;			// Bound - Bound Absorption
	private boolean bfE = false;			// Bound - Free Emission
	private boolean bfA = false;			// Bound - Free Absorption
	private boolean ffE = false;			// Free - Free Emission
	private boolean ffA = false;			// Free - Free Absorption
	private boolean thA = false;			// Thomson Scattering - Absorption (removal from the beam)
	private boolean thE = false;			// Thomson Scattering - Emission (addition to the beam)
	/**
	 * When true, getNe takes the electron density as xe times the total density; when false and
	 * the element is hydrogen, getNe computes it from the line data instead.
	 */
	private boolean useXe = true;
	
	// Boosts.
	private double xbbE = 1.0;
	/**
	 * Boost factors, one for each side of each process, are passed unchanged to the calculators
	 * along with the arrays; readResolve resets any value of zero or less to 1.0.
	 */
	private double xbbA = 1.0;
	private double xbfE = 1.0;
	private double xbfA = 1.0;
	private double xffE = 1.0;
	private double xffA = 1.0;
	private double xth = 1.0;
	private double xthE = 1.0;
	
	// Mode to perform calculations in.
	private boolean lte = true;
	/**
	 * These modes are copied into the loaded line data by reset and are not read anywhere else in
	 * this class.
	 */
	private boolean approx = false;
	
	// XE value for when density is not used.
	private double xe = 0.1;
	
	// Z value.
	private int Z = 1;
	
	// Transient and dont need to be saved!
	private transient AtomicPanel panel;
	
	/**
	 * Uses the Kurucz importer by default and limits lines to the project's minimum and maximum
	 * render wavelengths read at construction.
	 */
	public AtomicSpecies()
	{
		importer = new KuruczImporter();
		RenderParameters param = Project.instance().getParameters().renderParam;
		lineConstraints.setWavelengths(new Point2d(param.getMinWavelength(),param.getMaxWavelength()));
	}
	
	public LineConstraints getConstraints()
	{
		// Recreated lazily when null, so callers always get a usable constraints object.
		if (lineConstraints==null) lineConstraints = new LineConstraints();
		return lineConstraints;
	}
	
	public void reset()
	{
		super.reset();
		
		// With no line data loaded, nothing more is reset, and that includes the continuum
		// calculator.
		if (lineData==null) return;
		lineData.setLTE(lte);
		lineData.setApprox(approx);
		contCalc.reset();
	}
	
	public Species newInstance()
	{
		AtomicSpecies s = new AtomicSpecies();
		return s;
	}
	
	protected double[][] calculateCoefficients(Beam template, VolumePoint p, double nn, double ne, double np)
	{
		// A template with no bands leaves nothing to compute, so the caller gets null instead of
		// arrays.
		int numBands = template.numBands();
		if (numBands<=0) return null;
		
		CoefficientArray jArray = new CoefficientArray(template);
		CoefficientArray kArray = new CoefficientArray(jArray);
		// All four steps receive the same two arrays and the point's temperature; each step
		// returns at once when both of its flags are off.
		calculateBBCoefficients(jArray,kArray,p.getTemperature(),nn,ne);
		calculateBFCoefficients(jArray,kArray,p.getTemperature(),nn,ne,np);
		calculateFFCoefficients(jArray,kArray,p.getTemperature(),nn,ne,np);
		calculateTHCoefficients(jArray,kArray,p.getTemperature(),nn,ne);
		
		// The slots hold emission, then absorption, then a third entry left null because no
		// scattering array is produced here.
		double arrays[][] = new double[][]{jArray.getArray(),kArray.getArray(),null};
		return arrays;
	}
	
	private void calculateBBCoefficients(CoefficientArray jArray, CoefficientArray kArray, double T, double nn, double ne)
	{
		// Nulling a local reference tells the calculator to skip that side: with only bbE on,
		// kArray becomes null and the lines contribute emission only.
		if (!isBbE() && !isBbA()) return;
		if (!isBbE()) jArray = null;
		if (!isBbA()) kArray = null;
		
		// Without loaded line data there are no transitions, so the bound-bound step contributes
		// nothing.
		if (lineData==null) return;
		if (lineCalc==null) lineCalc = new LineCalculator();
		
		// Cycle through all the transitions.
		for (int i = 0; i < lineData.numTransitions(); i++) 
		{
			AtomicLine transition = lineData.getTransition(i);
			// Each transition is computed in turn with the same temperature, densities, line data
			// and boosts.
			lineCalc.calc(transition, T, nn, ne, lineData, jArray, kArray, xbbE, xbbA);
		}	
	}
	
	private void calculateBFCoefficients(CoefficientArray jArray, CoefficientArray kArray, double T, double nn, double ne, double np)
	{
		if (!isBfE() && !isBfA()) return;
		if (!isBfE()) jArray = null;
		if (!isBfA()) kArray = null;
		
		// Z is the separately stored charge value set through setZ; it is not taken from the
		// element.
		contCalc.calcBF(T,nn,ne,np,Z,lineData,jArray,kArray,xbfE,xbfA);
	}
	
	private void calculateFFCoefficients(CoefficientArray jArray, CoefficientArray kArray, double T, double nn, double ne, double np)
	{
		if (!isFfE() && !isFfA()) return;
		if (!isFfE()) jArray = null;
		if (!isFfA()) kArray = null;
		
		contCalc.calcFF(T,nn,ne,np,Z,lineData,jArray,kArray,xffE,xffA);
	}

	private void calculateTHCoefficients(CoefficientArray jArray, CoefficientArray kArray, double T, double nn, double ne)
	{
		if (!isThA() && !isThE()) return;
		if (!isThE()) jArray = null;
		if (!isThA()) kArray = null;
		
		// Thomson scattering uses xthE for the emission side and xth for the absorption side.
		contCalc.calcTH(T,nn,ne,jArray,kArray,getXthE(),getXth());
	}
	
	
	/**
	 * Returns a calculation of the number density of the neutrals/electron/ion.
	 * Unless issues are encountered only the electron number density should
	 * be extracted from the species and used.
	 */
	public double[] getNe(double N, double T)
	{
		double nn = 0.0;
		double ne = 0.0;
		double np = 0.0;
		// Example for hydrogen with useXe off: N = 100 and a computed ne of 20 give nn = 80 and np
		// = 20. With xe = 0.1 the returned ne is 2, because xe scales ne only after nn and np are
		// set.
		if (!isUseXe() && getElement() instanceof H) // Can only calculate for H atom.
		{
			ne = new LineCalculator().ne(T,N,getData());
			np = ne;
			nn = N - ne;
			ne *= getXe();
		}
		else
		{
			// In this branch xe acts as an electron fraction: N = 100 and xe = 0.1 give ne = np =
			// 10, while nn stays 100.
			ne = getXe()*N;
			np = ne;
			nn = N;
		}
		
		return new double[]{nn,ne,np};
	}
	
	public void load()
	{
		// reset runs against the previously loaded data before that data is replaced.
		reset();
		if (importer==null) 
		{
			ErrorHandler.writeError(new Exception("No valid database selected"));
			return;
		}
		// Lines are fetched for the current element and restricted by the constraints' wavelength
		// window.
		LineData data = importer.getLineInput(getElement(), getConstraints());
		if (data==null)
		{
			if (lineData!=null) lineData.clear();
			ErrorHandler.writeError(new Exception("Error loading species: " + toString()));
		}
		// The old data is disposed and replaced by the result even when the result is null; after
		// that, bound-bound steps find no data.
		if (lineData!=null) lineData.dispose();
		lineData = data;
	}

	public String toString()
	{
		return getName() + " [ " + getTypeName() + " ]";
	}
	
	public String getIonizationString()
	{
		if (getElement().getIonization()<0) return "";
		if (getElement().getIonization()<=getElement().getAtomicNumber())
			return NumberUtils.toRoman(getElement().getIonization()+1);
		else return NumberUtils.toRoman(getElement().getAtomicNumber()+1);
	}
	
	public String getTypeName()
	{
		return "Atomic";
	}
	
	protected Object readResolve()
	{
		super.readResolve();
		// Restores the default importer and replaces any boost of zero or less with 1.0 after the
		// object is read from a stream.
		if (getImporter()==null) setImporter(new KuruczImporter());
		if (xbbE<=0.0) xbbE = 1.0;
		if (xbbA<=0.0) xbbA = 1.0;
		if (xbfE<=0.0) xbfE = 1.0;
		if (xbfA<=0.0) xbfA = 1.0;
		if (xffE<=0.0) xffE = 1.0;
		if (xffA<=0.0) xffA = 1.0;
		if (xth<=0.0) xth = 1.0;
		if (xthE<=0.0) xthE = 1.0;
		return this;
	}
	
	public LineData getData()
	{
		return lineData;
	}
	
	public SpeciesPanel createPanel()
	{
		// The panel is transient and cached, and every call runs updatePanel on it before
		// returning it.
		if (panel==null) panel = new AtomicPanel(this);
		panel.updatePanel();
		return panel;
	}
	
	public Element getElement()
	{
		return element;
	}
	
	public void setElement(Element element)
	{
		// The current element is compared first, so this.element must be non-null.
		if (this.element.equals(element)) return;
		this.element = element;
	}

	public boolean isBbE()
	{
		return bbE;
	}

	public void setBbE(boolean bbE)
	{
		this.bbE = bbE;
	}

	public boolean isBbA()
	{
		return bbA;
	}

	public void setBbA(boolean bbA)
	{
		this.bbA = bbA;
	}

	public boolean isBfE()
	{
		return bfE;
	}

	public void setBfE(boolean bfE)
	{
		this.bfE = bfE;
	}

	public boolean isBfA()
	{
		return bfA;
	}

	public void setBfA(boolean bfA)
	{
		this.bfA = bfA;
	}

	public boolean isFfE()
	{
		return ffE;
	}

	public void setFfE(boolean ffE)
	{
		this.ffE = ffE;
	}

	public boolean isFfA()
	{
		return ffA;
	}

	public void setFfA(boolean ffA)
	{
		this.ffA = ffA;
	}

	public boolean isLte()
	{
		return lte;
	}

	public void setLte(boolean lte)
	{
		this.lte = lte;
	}

	public boolean isApprox()
	{
		return approx;
	}

	public void setApprox(boolean approx)
	{
		this.approx = approx;
	}

	public double getXe()
	{
		return xe;
	}

	public void setXe(double xe)
	{
		this.xe = xe;
	}

	public double getXbbA()
	{
		return xbbA;
	}

	public void setXbbA(double xbbA)
	{
		this.xbbA = xbbA;
	}

	public double getXbfE()
	{
		return xbfE;
	}

	public void setXbfE(double xbfE)
	{
		this.xbfE = xbfE;
	}

	public double getXbfA()
	{
		return xbfA;
	}

	public void setXbfA(double xbfA)
	{
		this.xbfA = xbfA;
	}

	public double getXffE()
	{
		return xffE;
	}

	public void setXffE(double xffE)
	{
		this.xffE = xffE;
	}

	public double getXffA()
	{
		return xffA;
	}

	public void setXffA(double xffA)
	{
		this.xffA = xffA;
	}

	public double getXbbE()
	{
		return xbbE;
	}

	public void setXbbE(double xbbE)
	{
		this.xbbE = xbbE;
	}

	public boolean isThA()
	{
		return thA;
	}

	public void setThA(boolean thA)
	{
		this.thA = thA;
	}

	public double getXth()
	{
		return xth;
	}

	public void setXth(double xth)
	{
		this.xth = xth;
	}

	public boolean isUseXe()
	{
		return useXe;
	}

	public void setUseXe(boolean useXe)
	{
		this.useXe = useXe;
	}

	public int getZ()
	{
		return Z;
	}

	public void setZ(int Z)
	{
		this.Z = Z;
	}

	public boolean isThE()
	{
		return thE;
	}

	public void setThE(boolean thE)
	{
		this.thE = thE;
	}

	public double getXthE()
	{
		return xthE;
	}

	public void setXthE(double xthE)
	{
		this.xthE = xthE;
	}

	public DataImporter getImporter()
	{
		return importer;
	}

	public void setImporter(DataImporter importer)
	{
		// The argument must be non-null, since equals is invoked on it.
		if (importer.equals(this.importer)) return;
		this.importer = importer;
	}
}
