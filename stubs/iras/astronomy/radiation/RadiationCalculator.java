// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation;

import iras.astronomy.BlackBody;

/**
 * Kirchhoff's law between emission and absorption in local thermodynamic equilibrium.
 */
public class RadiationCalculator {

    public RadiationCalculator() {
    }

    /** Emission k B_nu(T) scale for opacity k (m^-1) at frequency nu (Hz). */
    public double calcLTEEmission(double T, double k, double nu, double scale) {
        return k * BlackBody.intensity(nu, T) * scale;
    }

    /** j_i = k_i B_nu_i(T) scale for every band. */
    public void calcLTEEmission(double T, CoefficientArray j, CoefficientArray k, double scale) {
        double[] jA = j.getArray();
        double[] kA = k.getArray();
        for (int i = 0; i < jA.length; i++) {
            jA[i] = kA[i] * BlackBody.intensity(j.getFrequency(i), T) * scale;
        }
    }

    /** k_i = j_i / (B_nu_i(T) scale) for every band (0 where B_nu is 0). */
    public void calcLTEAbsorption(double T, CoefficientArray j, CoefficientArray k, double scale) {
        double[] jA = j.getArray();
        double[] kA = k.getArray();
        for (int i = 0; i < kA.length; i++) {
            double b = BlackBody.intensity(k.getFrequency(i), T) * scale;
            kA[i] = b > 0 ? jA[i] / b : 0;
        }
    }
}
