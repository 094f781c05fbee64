// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy;

import iras.units.SI;

import javax.vecmath.Vector3d;

/**
 * Static astronomy helpers: line-table quantities, black-body stars, frequency/wavelength and
 * Doppler shifts. Wavelengths are in m, frequencies in Hz. A positive velocity along the axis
 * (receding) gives a longer wavelength.
 */
public final class AstronomyCalculator {

    private AstronomyCalculator() {
    }

    /** Total angular momentum J of a level with statistical weight g = 2J+1. */
    public static double jk(double g) {
        return (g - 1) / 2.0;
    }

    /**
     * log10(g_i f_ik) of a line from its upper-level A_ki and weight g_k: g_i f_ik = 1.4992e4
     * lambda^2 g_k A_ki with lambda in m (m_e c eps0 / (2 pi e^2) in SI).
     */
    public static double logGF(double wavelength, double aki, double gk) {
        double factor = SI.me * SI.c * SI.e0 / (2 * Math.PI * SI.e * SI.e);
        return Math.log10(factor * wavelength * wavelength * gk * aki);
    }

    /** Luminosity 4 pi R^2 sigma T^4 (W) of a black-body star of temperature T (K) and radius R (m). */
    public static double getLuminosity(double T, double R) {
        return 4 * Math.PI * R * R * SI.sigma * Math.pow(T, 4);
    }

    /** Temperature (K) of a black-body star of luminosity L (W) and radius R (m). */
    public static double getTemperature(double L, double R) {
        return Math.pow(L / (4 * Math.PI * R * R * SI.sigma), 0.25);
    }

    /** Radius (m) of a black-body star of luminosity L (W) and temperature T (K). */
    public static double getRadius(double L, double T) {
        return Math.sqrt(L / (4 * Math.PI * SI.sigma * Math.pow(T, 4)));
    }

    /**
     * Photons per second above frequency nu0 leaving a black-body sphere of radius R (m) and
     * temperature T (K): 4 pi R^2 * pi * integral_{nu0}^{inf} B_nu(T)/(h nu) dnu.
     */
    public static double ionizingPhotons(double R, double T, double nu0) {
        if (T <= 0) {
            return 0;
        }
        double kT = SI.k * T;
        double x0 = SI.h * nu0 / kT;
        // integral_{x0}^{inf} x^2/(e^x - 1) dx = sum_m e^{-m x0} (x0^2/m + 2 x0/m^2 + 2/m^3)
        double sum = 0;
        for (int m = 1; m <= 100000; m++) {
            double term = Math.exp(-m * x0) * (x0 * x0 / m + 2 * x0 / ((double) m * m) + 2 / ((double) m * m * m));
            sum += term;
            if (term < 1e-12 * sum) {
                break;
            }
        }
        double perArea = 2 / (SI.c * SI.c) * Math.pow(kT / SI.h, 3) * sum;
        return 4 * Math.PI * R * R * Math.PI * perArea;
    }

    /** c / lambda. */
    public static double getFrequency(double wavelength) {
        return SI.c / wavelength;
    }

    /** c / nu. */
    public static double getWavelength(double frequency) {
        return SI.c / frequency;
    }

    /**
     * Wavelength observed from a line of rest wavelength lambda0 moving at velocity v (m/s),
     * positive receding: lambda0 (1 + v/c).
     */
    public static double dopplerShift(double lambda0, double v) {
        return lambda0 * (1 + v / SI.c);
    }

    /** Velocity (m/s) that shifts lambda0 to lambda: c (lambda - lambda0) / lambda0. */
    public static double inverseDopplerShift(double lambda0, double lambda) {
        return SI.c * (lambda - lambda0) / lambda0;
    }

    /**
     * Shift of wavelength lambda by the component of velocity v (m/s) along axis:
     * lambda (1 + v.a/c), with a the normalised axis.
     */
    public static double dopplerShift(double lambda, Vector3d v, Vector3d axis) {
        double len = axis.length();
        if (len == 0) {
            return lambda;
        }
        return lambda * (1 + v.dot(axis) / (len * SI.c));
    }

    /**
     * Relativistic Doppler factor D = 1/(gamma (1 + beta.a)) for velocity v in km/s and the
     * (normalised here) axis a. D < 1 when v points along the axis: the observed wavelength is
     * lambda_rest / D.
     */
    public static double dopplerFactor(Vector3d v, Vector3d axis) {
        double len = axis.length();
        double bx = v.x * 1000 / SI.c;
        double by = v.y * 1000 / SI.c;
        double bz = v.z * 1000 / SI.c;
        double b2 = bx * bx + by * by + bz * bz;
        double gamma = 1 / Math.sqrt(1 - b2);
        double bDotA = len == 0 ? 0 : (bx * axis.x + by * axis.y + bz * axis.z) / len;
        return 1 / (gamma * (1 + bDotA));
    }
}
