// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy;

import iras.units.SI;

/**
 * A black body of temperature T (K).
 */
public class BlackBody {

    private final double temperature;

    public BlackBody(double temperature) {
        this.temperature = temperature;
    }

    /** Planck B_nu(T) at nu = c/wavelength, in W m^-2 Hz^-1 sr^-1. */
    public double getValue(double wavelength) {
        return intensity(SI.c / wavelength, temperature);
    }

    /** Wien peak 2.897772e-3 m K / T, in m. */
    public double getLambdaMax() {
        return 2.897772e-3 / temperature;
    }

    /** Planck B_nu(T) in W m^-2 Hz^-1 sr^-1 for frequency nu (Hz) and temperature T (K); 0 for T <= 0. */
    public static double intensity(double nu, double T) {
        if (T <= 0 || nu <= 0) {
            return 0;
        }
        double x = SI.h * nu / (SI.k * T);
        return 2 * SI.h * nu * nu * nu / (SI.c * SI.c) / Math.expm1(x);
    }
}
