// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy;

/**
 * Absorption and scattering efficiencies of a homogeneous sphere of radius a with complex
 * refractive index m = n + ik at wavelength lambda, for size parameter x = 2 pi a / lambda.
 */
public final class MieCalculator {

    private MieCalculator() {
    }

    /** Absorption and scattering efficiency factors (cross-section over pi a^2). */
    public static class MieOutput {
        private final double qabs;
        private final double qsct;

        MieOutput(double qabs, double qsct) {
            this.qabs = qabs;
            this.qsct = qsct;
        }

        public double getQabs() {
            return qabs;
        }

        public double getQsct() {
            return qsct;
        }
    }

    /** The full Mie series (Bohren and Huffman's BHMIE recurrences). */
    public static MieOutput calculateExact(double wavelength, double radius, double n, double k) {
        double x = 2 * Math.PI * radius / wavelength;
        // y = m x
        double yRe = n * x;
        double yIm = k * x;
        double yAbs = Math.hypot(yRe, yIm);
        int nStop = (int) (x + 4 * Math.cbrt(x) + 2);
        int nMx = (int) Math.max(nStop, yAbs) + 15;

        // Logarithmic derivative D_j(mx) by downward recurrence D_{j-1} = j/y - 1/(D_j + j/y).
        double[] dRe = new double[nMx + 1];
        double[] dIm = new double[nMx + 1];
        for (int j = nMx; j >= 2; j--) {
            double[] jy = div(j, 0, yRe, yIm);
            double[] inv = div(1, 0, dRe[j] + jy[0], dIm[j] + jy[1]);
            dRe[j - 1] = jy[0] - inv[0];
            dIm[j - 1] = jy[1] - inv[1];
        }

        double psi0 = Math.cos(x);
        double psi1 = Math.sin(x);
        double chi0 = -Math.sin(x);
        double chi1 = Math.cos(x);
        double qsca = 0;
        double qext = 0;
        for (int j = 1; j <= nStop; j++) {
            double psi = (2.0 * j - 1) * psi1 / x - psi0;
            double chi = (2.0 * j - 1) * chi1 / x - chi0;
            // xi = psi - i chi, xi1 = psi1 - i chi1
            double jx = j / x;
            // a_j: (D/m + j/x) psi - psi1 over (D/m + j/x) xi - xi1
            double[] dm = div(dRe[j], dIm[j], n, k);
            double[] a = ratio(dm[0] + jx, dm[1], psi, chi, psi1, chi1);
            // b_j: (m D + j/x) psi - psi1 over (m D + j/x) xi - xi1
            double mdRe = n * dRe[j] - k * dIm[j] + jx;
            double mdIm = n * dIm[j] + k * dRe[j];
            double[] b = ratio(mdRe, mdIm, psi, chi, psi1, chi1);
            double w = 2.0 * j + 1;
            qsca += w * (a[0] * a[0] + a[1] * a[1] + b[0] * b[0] + b[1] * b[1]);
            qext += w * (a[0] + b[0]);
            psi0 = psi1;
            psi1 = psi;
            chi0 = chi1;
            chi1 = chi;
        }
        qsca *= 2 / (x * x);
        qext *= 2 / (x * x);
        return new MieOutput(qext - qsca, qsca);
    }

    /**
     * Limits of the series: for x &lt;= 1 the small-particle (Rayleigh) terms Qabs = 4x vA and
     * Qsca = (8/3) x^4 vS; above, the large-particle limit: a refracted share (1 - R) absorbed
     * along a mean chord 4a/3 and Qext = 2. It stays finite for radius = Double.MAX_VALUE.
     */
    public static MieOutput calculateApprox(double wavelength, double radius, double n, double k) {
        double x = 2 * Math.PI * radius / wavelength;
        if (x <= 1) {
            double[] v = getOpticalCoeff(n, k);
            return new MieOutput(4 * x * v[1], 8.0 / 3.0 * Math.pow(x, 4) * v[0]);
        }
        // Normal-incidence reflectance |(m-1)/(m+1)|^2.
        double r = ((n - 1) * (n - 1) + k * k) / ((n + 1) * (n + 1) + k * k);
        double tau = 0;
        if (k > 0) {
            tau = 4 * Math.PI * k / wavelength * (4.0 / 3.0) * radius;
        }
        double qabs = (1 - r) * (1 - Math.exp(-tau));
        return new MieOutput(qabs, 2 - qabs);
    }

    /** {vS, vA} = {|(m^2-1)/(m^2+2)|^2, Im((m^2-1)/(m^2+2))} for m = n + ik. */
    public static double[] getOpticalCoeff(double n, double k) {
        double m2Re = n * n - k * k;
        double m2Im = 2 * n * k;
        double[] f = div(m2Re - 1, m2Im, m2Re + 2, m2Im);
        return new double[] {f[0] * f[0] + f[1] * f[1], f[1]};
    }

    /** (cRe + i cIm) psi - psi1 over (cRe + i cIm)(psi - i chi) - (psi1 - i chi1). */
    private static double[] ratio(double cRe, double cIm, double psi, double chi, double psi1, double chi1) {
        double numRe = cRe * psi - psi1;
        double numIm = cIm * psi;
        // (cRe + i cIm)(psi - i chi) = cRe psi + cIm chi + i (cIm psi - cRe chi)
        double denRe = cRe * psi + cIm * chi - psi1;
        double denIm = cIm * psi - cRe * chi + chi1;
        return div(numRe, numIm, denRe, denIm);
    }

    /** Complex division (aRe + i aIm) / (bRe + i bIm). */
    private static double[] div(double aRe, double aIm, double bRe, double bIm) {
        double d = bRe * bRe + bIm * bIm;
        return new double[] {(aRe * bRe + aIm * bIm) / d, (aIm * bRe - aRe * bIm) / d};
    }
}
