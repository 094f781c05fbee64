// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation;

import iras.astronomy.BlackBody;
import iras.astronomy.radiation.input.LineData;
import iras.units.SI;

import java.io.Serializable;

/**
 * Continuum processes of a hydrogenic ion of charge Z: bound-free (photoionisation and
 * recombination), free-free (bremsstrahlung) and Thomson scattering. Densities are in m^-3, j in
 * W m^-3 Hz^-1 sr^-1 and k in m^-1; j and k may each be null.
 */
public class ContinuumCalculator implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Bound levels n = 1..N_MAX take part in bound-free processes. */
    private static final int N_MAX = 10;

    /** Euler's constant. */
    private static final double GAMMA = 0.5772156649;

    /** Photoionisation cross sections per level and band, for the last band layout and Z. */
    private transient volatile CrossSections crossSections;

    public ContinuumCalculator() {
    }

    /** Drops the cached cross sections. */
    public void reset() {
        crossSections = null;
    }

    /**
     * Bound-free continuum with Kramers cross sections sigma_n = 64 pi^4 m_e e^10 Z^4 /
     * (3 sqrt 3 c h^6 n^5 nu^3): k = sum sigma_n (n_n - n_n* e^(-h nu/kT)) with n_n the
     * Boltzmann populations of the nn bound atoms and n_n* the Saha populations in equilibrium
     * with ne np; j = (2 h nu^3 / c^2) sum sigma_n n_n* e^(-h nu/kT) (recombination).
     */
    public void calcBF(double T, double nn, double ne, double np, int Z, LineData data, CoefficientArray j,
            CoefficientArray k, double boostE, double boostA) {
        if ((j == null && k == null) || T <= 0 || Z <= 0) {
            return;
        }
        CoefficientArray layout = (j != null) ? j : k;
        double[][] sigma = getCrossSections(layout, Z);
        double kT = SI.k * T;
        double chi1 = Z * Z * SI.ryd;
        double lambda3 = Math.pow(SI.h * SI.h / (2 * Math.PI * SI.me * kT), 1.5);

        double u = 0;
        for (int n = 1; n <= N_MAX; n++) {
            u += 2.0 * n * n * Math.exp(-(chi1 - chi1 / (n * n)) / kT);
        }
        for (int b = 0; b < layout.size(); b++) {
            double nu = layout.getFrequency(b);
            double x = SI.h * nu / kT;
            double jSum = 0;
            double kSum = 0;
            for (int n = 1; n <= N_MAX; n++) {
                double s = sigma[n - 1][b];
                if (s == 0) {
                    continue;
                }
                double chiN = chi1 / (n * n);
                // Saha population n_n* times e^(-h nu/kT); the exponent (chi_n - h nu)/kT is <= 0 above the edge.
                double nStarStim = ne * np * n * n * lambda3 * Math.exp(chiN / kT - x);
                double nBound = nn * 2.0 * n * n * Math.exp(-(chi1 - chiN) / kT) / u;
                jSum += s * nStarStim;
                kSum += s * (nBound - nStarStim);
            }
            if (j != null) {
                j.getArray()[b] += 2 * SI.h * nu * nu * nu / (SI.c * SI.c) * jSum * boostE;
            }
            if (k != null) {
                k.getArray()[b] += kSum * boostA;
            }
        }
    }

    /**
     * Thermal bremsstrahlung of ne electrons on np ions of charge Z:
     * 4 pi j = 32 pi e^6 / (3 m_e c^3) sqrt(2 pi / (3 k m_e)) Z^2 ne np T^-1/2 e^(-h nu/kT) g_ff,
     * k = j / B_nu(T), with the classical Gaunt factor (never below 1).
     */
    public void calcFF(double T, double nn, double ne, double np, int Z, LineData data, CoefficientArray j,
            CoefficientArray k, double boostE, double boostA) {
        if ((j == null && k == null) || T <= 0 || Z <= 0) {
            return;
        }
        CoefficientArray layout = (j != null) ? j : k;
        double ec2 = SI.ec * SI.ec;
        double c0 = 32 * Math.PI * ec2 * ec2 * ec2 / (3 * SI.me * Math.pow(SI.c, 3))
                * Math.sqrt(2 * Math.PI / (3 * SI.k * SI.me));
        double kT = SI.k * T;
        double pre = c0 / (4 * Math.PI) * Z * Z * ne * np / Math.sqrt(T);
        for (int b = 0; b < layout.size(); b++) {
            double nu = layout.getFrequency(b);
            double x = SI.h * nu / kT;
            double g = Math.sqrt(3) / Math.PI
                    * (Math.log(Math.pow(2 * kT, 1.5) / (Math.PI * Z * ec2 * Math.sqrt(SI.me) * nu)) - 2.5 * GAMMA);
            g = Math.max(1, g);
            if (j != null) {
                j.getArray()[b] += pre * Math.exp(-x) * g * boostE;
            }
            if (k != null) {
                // j / B_nu = pre g c^2 (1 - e^-x) / (2 h nu^3)
                k.getArray()[b] += pre * g * SI.c * SI.c * -Math.expm1(-x) / (2 * SI.h * nu * nu * nu) * boostA;
            }
        }
    }

    /**
     * Thomson scattering: k = sigma_T ne, and j = sigma_T ne B_nu(T), the light of a local
     * thermal radiation field scattered into the beam.
     */
    public void calcTH(double T, double nn, double ne, CoefficientArray j, CoefficientArray k, double boostE,
            double boostA) {
        double re = SI.ec * SI.ec / (SI.me * SI.c * SI.c);
        double sigmaT = 8 * Math.PI / 3 * re * re;
        if (k != null) {
            double[] a = k.getArray();
            for (int b = 0; b < a.length; b++) {
                a[b] += sigmaT * ne * boostA;
            }
        }
        if (j != null) {
            double[] a = j.getArray();
            for (int b = 0; b < a.length; b++) {
                a[b] += sigmaT * ne * BlackBody.intensity(j.getFrequency(b), T) * boostE;
            }
        }
    }

    private double[][] getCrossSections(CoefficientArray layout, int Z) {
        CrossSections cs = crossSections;
        if (cs == null || !cs.fits(layout, Z)) {
            cs = new CrossSections(layout, Z);
            crossSections = cs;
        }
        return cs.sigma;
    }

    /** Kramers cross sections sigma[n-1][band] (m^2) for one band layout and charge. */
    private static final class CrossSections {
        final int z;
        final int size;
        final double nuFirst;
        final double nuLast;
        final double[][] sigma;

        CrossSections(CoefficientArray layout, int z) {
            this.z = z;
            size = layout.size();
            nuFirst = size > 0 ? layout.getFrequency(0) : 0;
            nuLast = size > 0 ? layout.getFrequency(size - 1) : 0;
            double ec2 = SI.ec * SI.ec;
            double c0 = 64 * Math.pow(Math.PI, 4) * SI.me * Math.pow(ec2, 5)
                    / (3 * Math.sqrt(3) * SI.c * Math.pow(SI.h, 6)) * Math.pow(z, 4);
            sigma = new double[N_MAX][size];
            for (int n = 1; n <= N_MAX; n++) {
                double edge = z * z * SI.ryd / (n * n) / SI.h;
                for (int b = 0; b < size; b++) {
                    double nu = layout.getFrequency(b);
                    if (nu >= edge) {
                        sigma[n - 1][b] = c0 / (Math.pow(n, 5) * nu * nu * nu);
                    }
                }
            }
        }

        boolean fits(CoefficientArray layout, int z) {
            int n = layout.size();
            return z == this.z && n == size
                    && (n == 0 || (layout.getFrequency(0) == nuFirst && layout.getFrequency(n - 1) == nuLast));
        }
    }
}
