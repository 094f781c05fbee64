// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units;

/**
 * Physical constants in SI units (CODATA 2018).
 */
public final class SI {

    private SI() {
    }

    /** Speed of light, m/s. */
    public static final double c = 2.99792458e8;
    /** Planck constant, J s. */
    public static final double h = 6.62607015e-34;
    /** Boltzmann constant, J/K. */
    public static final double k = 1.380649e-23;
    /** Stefan-Boltzmann constant, W m^-2 K^-4. */
    public static final double sigma = 5.670374419e-8;
    /** Elementary charge, C. */
    public static final double e = 1.602176634e-19;
    /** Vacuum permittivity, F/m. */
    public static final double e0 = 8.8541878128e-12;
    /** Charge for equations in CGS form: e / sqrt(4 pi e0). */
    public static final double ec = e / Math.sqrt(4 * Math.PI * e0);
    /** Electron mass, kg. */
    public static final double me = 9.1093837015e-31;
    /** Proton mass, kg. */
    public static final double mp = 1.67262192369e-27;
    /** Electron volt, J. */
    public static final double eV = 1.602176634e-19;
    /** Rydberg energy, J. */
    public static final double ryd = 2.1798723611035e-18;
    /** Gravitational constant, m^3 kg^-1 s^-2. */
    public static final double G = 6.67430e-11;
    /** Solar luminosity, W. */
    public static final double lSun = 3.828e26;
}
