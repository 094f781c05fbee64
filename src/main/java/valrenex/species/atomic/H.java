package valrenex.species.atomic;

import iras.misc.BigSquareRoot;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import valrenex.species.AtomicSpecies;

/**
 * <p>
 * Defines the Hydrogen species.
 * </p>
 *
 */
public class H extends AtomicSpecies {
  
   /** Id for Serialization */
   private static final long serialVersionUID = 1L;
  
  /** Does this species ionize*/
  private boolean ionizes = false;
  
  /** Constant used for radiation recombination. */
  private double alpha_b = 2.59E-19;
  
  /** Ionization energy of the hydrogen ground state. */
  private static double e1 = 2.17895999E-18;
  
  /** Whether to include bound-free emission. */
  private boolean bfE = true;
  
  /** Whether to include free-free emission. */
  private boolean ffE = true;
  
  /** Whether to include bound-free absorption. */
  private boolean bfA = true;
  
  /** Whether to include free-free absorption. */
  private boolean ffA = true;

  /** Whether to include thomson scattering. */
  private boolean tsA = true;

  /** Bound-Free Emissivity Scale */
  private double bfEScale = 1.0;

  /** Bound-Bound Emissivity Scale */
  private double bbEScale = 1.0;

  /** Free-Free Emissivity Scale */
  private double ffEScale = 1.0;

  /** Bound-Free Absorptivity Scale */
  private double bfAScale = 1.0;

  /** Bound-Bound Absorptivity Scale */
  private double bbAScale = 1.0;

  /** Free-Free Absorptivity Scale */
  private double ffAScale = 1.0;
  
  /** Thomson scattering scale */
  private double thomsonScale = 1.0;
  
  /**
   * These BigDecimal constants, the 30-digit context and the square root helper are static and
   * shared by every H instance.
   */
  private static final BigDecimal B4 = new BigDecimal("4.0");
  private static final BigDecimal B2 = new BigDecimal("2.0");
  private static final BigDecimal Bm1 = new BigDecimal("-1.0");
  private static final int scale = 30;
  /**
   * The legacy constant 4 maps to RoundingMode.HALF_UP.
   */
  private static final RoundingMode mode = RoundingMode.valueOf(4);
  private static final MathContext context = new MathContext(scale,mode);
  private static final BigSquareRoot sqrt = new BigSquareRoot();
  
  /** Atomic Number Z */
  protected int Z = 1;
  
  /**
   * Used to interpret this object after deserilization
   * @return Object
   */
  @Override
  protected Object readResolve() {
    
    //Convert to generic atomic species
    AtomicSpecies a = new AtomicSpecies();
    // Deserializing an H yields a generic AtomicSpecies with the hydrogen element instead. Only
    // the six scale factors and the six process flags are carried over. The bound-free and
    // free-free flags are read from the bfE, ffE, bfA and ffA fields of this class, and the
    // bound-bound flags through the inherited getters.
    a.setElement(new iras.chemistry.elements.H());
    a.setXbbE(bbEScale);
    a.setXbbA(bbAScale);
    a.setXbfE(bfEScale);
    a.setXbfA(bfAScale);
    a.setXffE(ffEScale);
    a.setXffA(ffAScale);
    a.setBbE(isBbE());
    a.setBbA(isBbA());
    a.setBfE(bfE);
    a.setBfA(bfA);
    a.setFfE(ffE);
    a.setFfA(ffA);
    
    //Return the generic atomic species
    return a;
  }
  
  /**
   * Creates an instance of this species.
   */
  public H() {
    // This sets the scale on the shared static square root object each time an instance is
    // constructed. The value set is always the same 30.
    sqrt.setScale(scale);
  }
    
  /**
   * Sets the properties required to use this specie
   */
  @Override
  public void load() {
    super.load();
  }
  
  /**
   * Sets the constant used for recombination radiation.
   * @param v double
   */
  public void setAlpha(double v) {
    alpha_b = v;
  }
  
  /**
   * Returns the constant used for recombination radiation.
   * @return double
   */
  public double getAlpha() {
    return alpha_b;
  }
  
  /**
   * Sets the Atomic Number Z
   * @param v int
   */
  @Override
  public void setZ(int v) {
    // Z is stored in the field declared in this class, which getZ reads back.
    Z = v;
  }
  
  /**
   * Returns the Atomic Number Z
   * @return int
   */
  @Override
  public int getZ() {
    return Z;
  }
  
  /**
   * Returns the ionization energy of the hydrogen ground state.
   * @return double
   */
  public double getIonizationEnergy() {
    return e1;
  }
  
  /**
   * Sets whether this species ionizes
   * @param v boolean
   */
  @Override
  public void setIonizes(boolean v) {
    // This stores into the ionizes field of this class and also into the field in Species that
    // the base class isIonizes, which calculateCoefficients checks, reads.
    ionizes = v;
    super.setIonizes(v);
  }
  
  /**
   * Returns true if this species ionizes.
   * @return boolean
   */
  public boolean ionizes() {
    return ionizes;
  }
  
  /**
   * Sets whether to include bound-free emission.
   * @param v boolean
   */
  public void setBFE(boolean v) {
    bfE = v;
  }
  
  /**
   * Returns true if this species includes bound-free emission.
   * @return boolean
   */
  public boolean isBFE() {
    return bfE;
  }
  
  /**
   * Sets whether to include free-free emission.
   * @param v boolean
   */
  public void setFFE(boolean v) {
    ffE = v;
  }
  
  /**
   * Returns true if this species includes free-free emission.
   * @return boolean
   */
  public boolean isFFE() {
    return ffE;
  }
  
  /**
   * Sets whether to include bound-free absorption.
   * @param v boolean
   */
  public void setBFA(boolean v) {
    bfA = v;
  }
  
  /**
   * Returns true if this species includes bound-free absorption.
   * @return boolean
   */
  public boolean isBFA() {
    return bfA;
  }
  
  /**
   * Sets whether to include free-free absorption.
   * @param v boolean
   */
  public void setFFA(boolean v) {
    ffA = v;
  }
  
  /**
   * Returns true if this species includes free-free absorption.
   * @return boolean
   */
  public boolean isFFA() {
    return ffA;
  }

  /** {@inheritDoc} */
  @Override
  public void setThA(boolean v) {
    tsA = v;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isThA() {
    return tsA;
  }

  /**
   * Returns true if this species can absorb.
   * @return boolean
   */
  @Override
  public boolean absorbs() {
    // The species absorbs if the base flag or either absorption process is on. With the defaults
    // bfA and ffA set to true, this returns true even when setAbsorbs(false) has been called.
    boolean v = super.absorbs();
    return (v | bfA | ffA);
  }
  
  /**
   * Returns true is this species emits.
   * @return boolean
   */
  @Override
  public boolean emits() {
    // The same rule applies to emission: the base flag, bfE or ffE being on is enough.
    // calculateCoefficients uses these methods in its non-LTE branch but reads the raw fields in
    // its LTE test.
    boolean v = super.emits();
    return (v | bfE | ffE);
  }

  /**
   * @return the bfEScale
   */
  public double getBfEScale() {
    return bfEScale;
  }

  /**
   * @param bfEScale the bfEScale to set
   */
  public void setBfEScale(double bfEScale) {
    this.bfEScale = bfEScale;
  }

  /**
   * @return the bbEScale
   */
  public double getBbEScale() {
    return bbEScale;
  }

  /**
   * @param bbEScale the bbEScale to set
   */
  public void setBbEScale(double bbEScale) {
    this.bbEScale = bbEScale;
  }

  /**
   * @return the ffEScale
   */
  public double getFfEScale() {
    return ffEScale;
  }

  /**
   * @param ffEScale the ffEScale to set
   */
  public void setFfEScale(double ffEScale) {
    this.ffEScale = ffEScale;
  }

  /**
   * @return the bfAScale
   */
  public double getBfAScale() {
    return bfAScale;
  }

  /**
   * @param bfAScale the bfAScale to set
   */
  public void setBfAScale(double bfAScale) {
    this.bfAScale = bfAScale;
  }

  /**
   * @return the bbAScale
   */
  public double getBbAScale() {
    return bbAScale;
  }

  /**
   * @param bbAScale the bbAScale to set
   */
  public void setBbAScale(double bbAScale) {
    this.bbAScale = bbAScale;
  }

  /**
   * @return the ffAScale
   */
  public double getFfAScale() {
    return ffAScale;
  }

  /**
   * @param ffAScale the ffAScale to set
   */
  public void setFfAScale(double ffAScale) {
    this.ffAScale = ffAScale;
  }

  /**
   * @return the thomsonScale
   */
  public double getThomsonScale() {
    return thomsonScale;
  }

  /**
   * @param thomsonScale the thomsonScale to set
   */
  public void setThomsonScale(double thomsonScale) {
    this.thomsonScale = thomsonScale;
  }
}
