// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.functions;

import iras.units.SI;

/**
 * The Planck function B_nu(T) in W m^-2 Hz^-1 sr^-1, evaluated at the frequency nu = c / lambda of
 * a wavelength lambda in m.
 */
public class PlanckFunction extends Function {

    private static final long serialVersionUID = 1L;

    private double temperature = 0;

    public PlanckFunction() {
    }

    /** The temperature in K. */
    public void setTemperature(double t) {
        temperature = t;
    }

    /** B_nu(T) = 2 h nu^3 / c^2 / (exp(h nu / k T) - 1) at nu = c / wavelength; 0 for T <= 0. */
    @Override
    public double getY(double wavelength) {
        if (temperature <= 0 || wavelength <= 0)
            return 0;
        double nu = SI.c / wavelength;
        return 2 * SI.h * nu * nu * nu / (SI.c * SI.c) / Math.expm1(SI.h * nu / (SI.k * temperature));
    }

    @Override
    public void copy(Function src) {
        if (src instanceof PlanckFunction)
            temperature = ((PlanckFunction) src).temperature;
    }
}
