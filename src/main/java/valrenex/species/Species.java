package valrenex.species;

import iras.astronomy.Beam;
import iras.astronomy.radiation.CoefficientArray;
import iras.astronomy.radiation.RadiationCalculator;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.image.precisionimage.Color3d;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.MultiFunction;
import iras.serialization.ObjectSerializer;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import valrenex.species.panels.SpeciesPanel;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * <p>
 * Defines one of the types of matter that can exist in a given region.
 * </p>
 *
 */
public abstract class Species implements Serializable, VariableObject {
  
  /**
   * Id for Serialization
   */
  private static final long serialVersionUID = 1L;

  /** Name of this species. */
  private String name = "";

  /**
   * This event fires when an update to this species occurs.
   */
  private transient GenericEvent changedEvent = new GenericEvent();
  
  /**
   * If this species emits light or not.
   */
  private boolean emits = true;
  
  /**
   * If this species absorbs light or not.
   */
  private boolean absorbs = false;
  
  /**
   * If this species scatters light or not.
   */
  private boolean scatters = false;
  
  /**
   * If this species ionizes or not.
   */
  private boolean ionizes = false;
  
  /**
   * Debug color for this species
   */
  private Color3d color = new Color3d(1.0, 1.0, 1.0);

  /**
   * Whether to use debug color
   */
  private boolean overrideColor = false;
  
  /**
   * Ionization energy in joules of the energy level of this species when it is neutral.
   */
  private double e1 = 2.17895999E-18;
  
  /**
   * The coefficient used for recombination.
   */
  private double alpha_b = 2.59E-19;

  /**
   * Scattering coefficient function
   */
  private MultiFunction sctCoeff;
  
  /**
   * Scattering phase function
   */
  private MultiFunction phaseFunction;
  
  /** Fraction of the total density of this species. */
  private double nFrac = 1;
  
  
  /** Unique identifier for this species */
  private long identifier = 0;
  
  /** Whether to use LTE calculations */
  private boolean useLTE = false;

  /** Whether LTE absorption is derived from emission instead of emission from absorption */
  private boolean useJLTE = false;
  
  /** Whether this species is disabled */
  private boolean disabled = false;
  
  /*
   * Transient Fields...
   */
  /** Display panel for this species. */
  private transient SpeciesPanel panel = null;
  
  /**
   * Creates a new species.
   */
  public Species() {
    // Every constructor path goes through initialize, so each new species starts with default
    // scattering and phase functions and its own identifier.
    initialize();
  }
  
  /**
   * Initialize some attributes that require setting.
   */
  private void initialize() {
    // The default scattering coefficient scales with the number density n and falls off as the
    // fourth power of x relative to 5e-7. At x = 5e-7 it is 1E-15*n, and at twice that x it is one
    // sixteenth as large.
    sctCoeff = new MultiFunction(new AnalyticFunction("1E-15*n*(5e-7/x)^4"));
    // The default phase function is written in terms of g and the angle x. At g = 0 it reduces to
    // the constant 1/(4*pi) for every angle.
    phaseFunction = new MultiFunction(new AnalyticFunction(
      "(1-g^2)/(1+g^2-2*g*cos(x))^(3/2) / (4 * pi)"));
    // The identifier comes from System.nanoTime, so two species created in quick succession still
    // get different values. Deserialized and copied species reassign it in readResolve and copy.
    identifier = System.nanoTime();
  }
  
  /**
   * Resets the species chaches.
   */
  public void reset() {
    //implement in subclasses if neccessary...
  }

  /**
   * Adds a listener for when this species is updated.
   * @param l GenericEventListener
   */
  public void addChangedListener(GenericEventListener l) {
    // changedEvent is transient and is rebuilt in readResolve. Listeners added before
    // serialization do not survive a round trip.
    changedEvent.addEventListener(l);
  }

  /**
   * Removes a listener from the changed event.
   * @param l GenericEventListener
   */
  public void removeChangedListener(GenericEventListener l) {
    changedEvent.removeEventListener(l);
  }
    
  /**
   * Fires an update for this species and all listeners.
   */
  public void update() {
    // Listeners receive this species as the event source.
    changedEvent.fireEvent(this);
  }

  /**
   * Returns the coefficient arrays of this species, or null if it is disabled.
   * @param template Beam
   * @param p VolumePoint
   * @param nT Number density of this species at this point: the inputs scale each point's density
   *           by the species' density fraction.
   * @param ne Electron Number Density
   * @param np Proton Number Density
   * @return double[][]
   */
  public final double[][] getCoefficients(Beam template, VolumePoint p, double nT, double ne, 
      double np) {
    // A disabled species contributes nothing. Callers must handle a null result, not an array of
    // nulls.
    if(isDisabled()) {
      return null;
    }
    if (template == null) {
      return null;
    }
    return calculateCoefficients(template, p, nT, ne, np);
  }

  /**
   * Calculates the coefficient arrays for this position.
   * @param template Template
   * @param p Point
   * @param n Number Density of this species
   * @param ne Total Free Electron Census
   * @param np Number Density of protons at this point.
   * @return double[][]
   */
  protected double[][] calculateCoefficients(Beam template, VolumePoint p, 
      double n, double ne, double np) {
    if (template == null) {
      return null;
    }
    
    double[] jArray = null;
    double[] jIonArray = null;
    double[] kArray = null;
    double[] sArray = null;
    
    // This branch tests the emits and absorbs fields directly, not the overridable emits() and
    // absorbs() methods. LTE is used only when both fields are true, and in that case no
    // scattering or ionization arrays are produced.
    if(isUseLTE() && (emits && absorbs)) {
      RadiationCalculator calc = new RadiationCalculator();
      CoefficientArray jCArray = new CoefficientArray(template);
      CoefficientArray kCArray = new CoefficientArray(template);
      
      jArray = jCArray.getArray();
      kArray = kCArray.getArray();
      
      // With useJLTE, emission is computed and absorption is derived from it at the point
      // temperature. Otherwise absorption is computed first and emission is derived from it.
      if(isUseJLTE()) {
        calculateEmissionCoefficients(jArray, template, p, n, ne, np);
        calc.calcLTEAbsorption(p.getTemperature(), jCArray, kCArray, 1.0);
      } else {
        calculateAbsorptionCoefficients(kArray, template, p, n, ne, np);
        calc.calcLTEEmission(p.getTemperature(), jCArray, kCArray, 1.0);
      }
    } else {
      /*
      * If this species emits then calculate data.
      */
      if (emits()) {
        // Each array holds one value per band of the template beam. Subclasses fill it in place
        // rather than returning a new array.
        jArray = new double[template.numBands()];
        calculateEmissionCoefficients(jArray, template, p, n, ne, np);
      }
      if(isIonizes()) {
        jIonArray = new double[template.numBands()];
        double T = p.getTemperature();
        calculateIonizedCoefficients(jIonArray, template, p, T, n, ne, np);
      }
      if (absorbs()) {
        kArray = new double[template.numBands()];
        calculateAbsorptionCoefficients(kArray, template, p, n, ne, np);
      }
      if(scatters()) {
        sArray = new double[template.numBands()];
        calculateScatteringCoefficients(sArray, template, p, n, ne, np);
      }
    }
    
    // The result always has four slots in the fixed order emission, absorption, scattering,
    // ionized emission. Any slot whose process is off is null, so callers must check each entry.
    double[][] arrays = new double[][] { jArray, kArray, sArray, jIonArray };
    return arrays;
  }

  /**
   * Used to calculate emission coefficients for this species using the
   * given frequencies.
   * @param template Beam
   */
  protected void calculateEmissionCoefficients(double[] jArray, Beam template,
                                                          VolumePoint p,
                                                          double N, 
                                                          double ne, 
                                                          double np) {
    return;
  }
  
  /**
   * Used to calculate absorption coefficients for this species using the
   * given frequencies.
   * @param template Beam
   */
  protected void calculateAbsorptionCoefficients(double[] kArray, Beam template,
                                                             VolumePoint p,
                                                             double N, 
                                                             double ne, 
                                                             double np) {
    return;
  }
  
  /**
   * Calculates scattering coefficients for this template and point.
   */
  protected void calculateScatteringCoefficients(double[] sArray, Beam template, 
      VolumePoint p, double N, double ne, double np) {
    return;
  }
  
  /**
   * Calculates the coefficients of ionization and returns them in jArray
   * @param jArray double[]
   * @param template Beam
   * @param p VolumePoint
   * @param T double
   * @param N double
   * @param ne double
   * @param np double
   */
  public void calculateIonizedCoefficients(double[] jArray, Beam template, VolumePoint p,
      double T, double N, double ne, double np) {
    return;
  }
  
  /**
   * Calculates the Electron density values, for this Species.
   * @param T Temperature
   * @param N Total Number Density.
   * @return double[]
   */
  public double[] getNe(double N, double T) {
    // The base implementation reports the whole density N in the first slot and zero in the other
    // two. Subclasses override this to split N.
    return new double[] { N, 0, 0 };
  }
  
  /**
   * Sets whether this species emits.
   * @param v boolean
   */
  public void setEmits(boolean v) {
    emits = v;
  }

  /**
   * Returns true if this species emits.
   * @return boolean
   */
  public boolean emits() {
    return emits;
  }

  /**
   * Sets whether this species absorbs
   * @param v boolean
   */
  public void setAbsorbs(boolean v) {
    absorbs = v;
  }
  
  /**
   * Retuns true if this species absorbs.
   * @return boolean
   */
  public boolean absorbs() {
    return absorbs;
  }

  /**
   * Sets whether this species scatters
   * @param v boolean
   */
  public void setScatters(boolean v) {
    scatters = v;
  }
  
  /**
   * Returns true if this species scatters.
   * @return boolean
   */
  public boolean scatters() {
    return scatters;
  }
  
  /**
   * Sets the scattering coefficient function.
   * @param f MultiFunction
   */
  public void setScatteringFunction(MultiFunction f) {
    sctCoeff = f;
  }
  
  /**
   * Returns the scattering coefficient function.
   * @return MultiFunction
   */
  public MultiFunction getScatteringFunction() {
    return sctCoeff;
  }
  
  /**
   * Sets the phase function.
   * @param f MultiFunction
   */
  public void setPhaseFunction(MultiFunction f) {
    phaseFunction = f;
  }
  
  /**
   * Returns the phase function.
   * @return MultiFunction
   */
  public MultiFunction getPhaseFunction() {
    return phaseFunction;
  }
  
  /**
   * Returns the string representation of this species.
   * @return String
   */
  @Override
  public String toString() {
    String s = getName();
    // An unnamed species prints only its type, such as "[ T ]". A named one prints "name [ T ]".
    if (!s.isEmpty()) {
      s = s.concat(" ");
    }
    s = s.concat("[ " + getTypeName() + " ]");
    return s;
  }

  /**
   * Returns the name of this species.
   * @return String
   */
  public String getName() {
    return name;
  }
  
  /**
   * Sets the name of this species.
   * @param s String
   */
  public void setName(String s) {
    name = s;
  }
  
  /**
   * Returns a new instance of this species.
   * @return Species
   */
  public abstract Species newInstance(); 
  
  /**
   * Returns the name of the type of this species.
   * @return String
   */
  public abstract String getTypeName();
  
  /**
   * Returns an arraylist of all the species types.
   * @return ArrayList of Species
   */
  public static ArrayList<Species> getTypes() {
    ArrayList<Species> list = new ArrayList<Species>();
    // QuickSpecies and CustomSpecies must keep the first two positions in this list. The order is
    // fixed by the comments on these lines.
    list.add(new QuickSpecies());   //always first
    list.add(new CustomSpecies());  //always second
    list.add(new AtomicSpecies());
    list.add(new MolecularSpecies());
    list.add(new DustSpecies());
    list.add(new ScaleSpecies());
    list.add(new MultiSpecies());
    list.add(new PlasmaSpecies());
    list.add(new BlackBodySpecies());
    return list;
  }

  /**
   * Returns a deep copy of this species with a new unique identifier.
   * @return Species
   */
  public Species copy() {
    // The deep copy would otherwise keep the original identifier. A fresh one keeps the copy
    // distinguishable from its source.
    Species s = (Species) ObjectSerializer.deepCopy(this);
    s.identifier = System.nanoTime();
    return s;
  }
  
  /**
   * Compares this species with another object by identity.
   * @param o Object
   * @return boolean
   */
  @Override
  public boolean equals(Object o) {
    // Equality is object identity, not identifier or content. Two copies of one species are never
    // equal.
    return super.equals(o);
  }
  
  /**
   * Returns the display panel for this specie.
   * @return SpeciesPanel
   */
  public SpeciesPanel getPanel() {
    // The panel is transient and created lazily, so a deserialized species builds a new panel on
    // first request.
    if (panel == null) {
      panel = createPanel();
    }
    return panel;
  }
  
  /**
   * Creates the display panel for this specie.
   * @return SpeciesPanel
   */
  protected abstract SpeciesPanel createPanel();
  
  /**
   * Returns if this species is valid
   * @return boolean
   */
  public boolean isValid() {
    return true;
  }
  
  /**
   * Sets the fraction of the total number density, for this
   * species.
   * @param v double
   */
  public void setDensityFraction(double v) {
    nFrac = v;
  }
  
  /**
   * Returns the fraction of the total number density, for this
   * species.
   * @return double
   */
  public double getDensityFraction() {
    return nFrac;
  }
  
  /**
   * Used to get this species after deserializing
   * @return Object
   */
  protected Object readResolve() {
    //Restore transient and missing fields
    changedEvent = new GenericEvent();
    // Streams written without a color field leave it null. It is restored to the white default
    // here.
    if(color == null) {
      color = new Color3d(1.0, 1.0, 1.0);
    }
    
    //Assign an identifier if none was stored
    if(identifier <= 0) {
      identifier = System.nanoTime();
    }
    
    return this;
  }
  

  /**
   * @return the ionizes
   */
  public boolean isIonizes() {
    return ionizes;
  }

  /**
   * @param ionizes the ionizes to set
   */
  public void setIonizes(boolean ionizes) {
    this.ionizes = ionizes;
  }

  /**
   * @return the alpha_b
   */
  public double getAlpha_b() {
    return alpha_b;
  }

  /**
   * @param alpha_b the alpha_b to set
   */
  public void setAlpha_b(double alpha_b) {
    this.alpha_b = alpha_b;
  }

  /**
   * @return the e1
   */
  public double getE1() {
    return e1;
  }

  /**
   * @param e1 the e1 to set
   */
  public void setE1(double e1) {
    this.e1 = e1;
  }
  
  /**
   * @return the color
   */
  public Color3d getColor() {
    return color;
  }

  /**
   * @param color the color to set
   */
  public void setColor(Color3d color) {
    this.color = color;
  }

  /**
   * @return whether the debug color is used
   */
  public boolean isOverrideColor() {
    return overrideColor;
  }

  /**
   * @param overrideColor whether to use the debug color
   */
  public void setOverrideColor(boolean overrideColor) {
    this.overrideColor = overrideColor;
  }

  /** {@inheritDoc} */
  @Override
  public boolean setVariableParameter(VariableParameter param) {
    // Every parameter is reported as accepted even though nothing is changed.
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public ArrayList<VariableParameter> getVariableParameters() {
    // A new empty list is returned on each call, so callers may modify it.
    ArrayList<VariableParameter> vList = new ArrayList<>();
    return vList;
  }

  /**
   * @return the useLTE
   */
  public boolean isUseLTE() {
    return useLTE;
  }

  /**
   * @param useLTE the useLTE to set
   */
  public void setUseLTE(boolean useLTE) {
    this.useLTE = useLTE;
  }

  /**
   * @return the useJLTE
   */
  public boolean isUseJLTE() {
    return useJLTE;
  }

  /**
   * @param useJLTE the useJLTE to set
   */
  public void setUseJLTE(boolean useJLTE) {
    this.useJLTE = useJLTE;
  }

  /**
   * Returns the unique identifier for this species.
   * @return long
   */
  public long getIdentifier() {
    return identifier;
  }
  
  /**
   * Returns true if this species is disabled, false otherwise.
   * @return boolean
   */
  public boolean isDisabled() {
    return disabled;
  }
  
  /**
   * Disable or enable this species
   * @param disabled boolean
   */
  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }
}
