// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation;

import iras.astronomy.radiation.input.AtomicLine;
import iras.astronomy.radiation.input.LineData;
import iras.units.SI;

import java.io.Serializable;

/**
 * Bound-bound emission and opacity of one transition, spread over the bands with a thermal
 * Doppler profile. Densities are in m^-3, j in W m^-3 Hz^-1 sr^-1 and k in m^-1.
 */
public class LineCalculator implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Profile wings beyond this many Doppler widths are dropped. */
    private static final double WINGS = 6;

    public LineCalculator() {
    }

    /**
     * Adds the emission (to j) and opacity (to k) of line at temperature T, with nn atoms of the
     * ion and ne electrons per m^3. Either array may be null. The level populations follow
     * data: LTE (Boltzmann), or a two-level balance n_k/n_i = ne C_ik / (A_ki + ne C_ki) whose
     * "approx" form drops collisional de-excitation (coronal approximation).
     */
    public void calc(AtomicLine line, double T, double nn, double ne, LineData data, CoefficientArray j,
            CoefficientArray k, double boostE, double boostA) {
        if (line == null || (j == null && k == null) || T <= 0) {
            return;
        }
        double[] n = populations(line, T, nn, ne, data);
        double ni = n[0];
        double nk = n[1];
        double gi = line.getiLevel().getG();
        double gk = line.getkLevel().getG();
        double a = line.getAki();
        double nu0 = SI.c / line.getW();

        // Line-integrated emission (W m^-3 sr^-1) and opacity (m^-1 Hz).
        double jLine = SI.h * nu0 / (4 * Math.PI) * nk * a * boostE;
        double kLine = 0;
        if (ni > 0) {
            kLine = SI.c * SI.c / (8 * Math.PI * nu0 * nu0) * (gk / gi) * ni * a * (1 - gi * nk / (gk * ni)) * boostA;
        }

        double dNu = nu0 / SI.c * Math.sqrt(2 * SI.k * T / data.getMass());
        CoefficientArray layout = (j != null) ? j : k;
        double wLo = SI.c / (nu0 + WINGS * dNu);
        double nuLo = nu0 - WINGS * dNu;
        double wHi = nuLo > 0 ? SI.c / nuLo : Double.POSITIVE_INFINITY;
        for (int b = layout.firstBandAbove(wLo); b < layout.size() && layout.getMinWavelength(b) < wHi; b++) {
            double x0 = (layout.getMinFrequency(b) - nu0) / dNu;
            double x1 = (layout.getMaxFrequency(b) - nu0) / dNu;
            double phi = gaussFraction(x0, x1) / layout.getFreqWidth(b);
            if (j != null) {
                j.getArray()[b] += jLine * phi;
            }
            if (k != null) {
                k.getArray()[b] += kLine * phi;
            }
        }
    }

    /** {n_i, n_k}: lower and upper level populations (m^-3). */
    private double[] populations(AtomicLine line, double T, double nn, double ne, LineData data) {
        double kT = SI.k * T;
        double u = data.getPartitionFunction(T);
        AtomicLine.Level lower = line.getiLevel();
        AtomicLine.Level upper = line.getkLevel();
        double ni = nn * lower.getG() * Math.exp(-lower.getE() / kT) / u;
        double nk;
        if (data.isLTE()) {
            nk = nn * upper.getG() * Math.exp(-upper.getE() / kT) / u;
        } else {
            double[] cs = getCs(line, data, T);
            double down = data.isApprox() ? 0 : ne * cs[0];
            nk = ni * ne * cs[1] / (line.getAki() + down);
        }
        return new double[] {ni, nk};
    }

    /**
     * Electron density (m^-3) of hydrogen of total density N (m^-3) at T from the Saha equation
     * ne^2 / (N - ne) = (2 pi m_e k T / h^2)^(3/2) exp(-13.6 eV / kT).
     */
    public double ne(double T, double N, LineData data) {
        if (T <= 0 || N <= 0) {
            return 0;
        }
        double kT = SI.k * T;
        double s = Math.pow(2 * Math.PI * SI.me * kT / (SI.h * SI.h), 1.5) * Math.exp(-SI.ryd / kT);
        if (s == 0) {
            return 0;
        }
        return 2 * s * N / (s + Math.sqrt(s * s + 4 * s * N));
    }

    /**
     * Electron collision rate coefficients (m^3/s) of line at T: [0] downward C_ki =
     * h^2 / ((2 pi m_e)^(3/2) sqrt(kT)) Omega / g_k, [1] upward C_ik = C_ki (g_k/g_i) e^(-dE/kT).
     */
    public double[] getCs(AtomicLine line, LineData data, double T) {
        double omega = data.getOmegas(line, T);
        double gk = line.getkLevel().getG();
        double gi = line.getiLevel().getG();
        double cki = SI.h * SI.h / (Math.pow(2 * Math.PI * SI.me, 1.5) * Math.sqrt(SI.k * T)) * omega / gk;
        double dE = line.getkLevel().getE() - line.getiLevel().getE();
        if (dE <= 0) {
            dE = SI.h * SI.c / line.getW();
        }
        double cik = cki * gk / gi * Math.exp(-dE / (SI.k * T));
        return new double[] {cki, cik};
    }

    /** Share of a unit Gaussian profile exp(-x^2)/sqrt(pi) between x0 and x1 (x0 &lt; x1). */
    static double gaussFraction(double x0, double x1) {
        if (x0 >= 0) {
            return 0.5 * (erfc(x0) - erfc(x1));
        }
        if (x1 <= 0) {
            return 0.5 * (erfc(-x1) - erfc(-x0));
        }
        return 0.5 * (2 - erfc(-x0) - erfc(x1));
    }

    /** Complementary error function, relative error below 1.2e-7 (Chebyshev fit). */
    static double erfc(double x) {
        double z = Math.abs(x);
        double t = 1 / (1 + 0.5 * z);
        double r = t * Math.exp(-z * z - 1.26551223 + t * (1.00002368 + t * (0.37409196 + t * (0.09678418
                + t * (-0.18628806 + t * (0.27886807 + t * (-1.13520398 + t * (1.48851587
                + t * (-0.82215223 + t * 0.17087277)))))))));
        return x >= 0 ? r : 2 - r;
    }
}
