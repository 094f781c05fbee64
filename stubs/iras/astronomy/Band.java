// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy;

import iras.misc.Range;
import iras.units.SI;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One spectral bin of a {@link Beam}: a wavelength interval [min, max) (m) with a specific
 * intensity per Hz (W m^-2 Hz^-1 sr^-1 while rays are marched), an optical depth and the shares
 * of the intensity that come from single sources.
 */
public class Band implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double min;
    private final double max;
    private final double wavelength;

    private double intensity;
    private double tau;
    private ArrayList<Contributor> contributors;

    Band(double min, double wavelength, double max) {
        this.min = min;
        this.wavelength = wavelength;
        this.max = max;
    }

    /** A band with the layout of b and zero values. */
    Band(Band b) {
        this(b.min, b.wavelength, b.max);
    }

    /** Copies intensity, optical depth and contributors (as new objects) from b. */
    void copyValues(Band b) {
        intensity = b.intensity;
        tau = b.tau;
        contributors = null;
        if (b.contributors != null) {
            contributors = new ArrayList<Contributor>(b.contributors.size());
            for (Contributor c : b.contributors) {
                contributors.add(new Contributor(c.getObject(), c.getValue()));
            }
        }
    }

    void clear() {
        intensity = 0;
        tau = 0;
        contributors = null;
    }

    /** Centre wavelength (m). */
    public double getWavelength() {
        return wavelength;
    }

    /** Width in wavelength (m). */
    public double getWidth() {
        return max - min;
    }

    /** Lower wavelength edge (m). */
    public double getMin() {
        return min;
    }

    double getMax() {
        return max;
    }

    /** c / wavelength at the centre (Hz). */
    public double getFrequency() {
        return SI.c / wavelength;
    }

    /** Width in frequency, |c/min - c/max| (Hz). */
    public double getFreqWidth() {
        return Math.abs(SI.c / min - SI.c / max);
    }

    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    public void addIntensity(double dI) {
        intensity += dI;
    }

    /** Scales the intensity and every contributor share by s. */
    public void scaleIntensity(double s) {
        intensity *= s;
        if (contributors != null) {
            for (Contributor c : contributors) {
                c.setValue(c.getValue() * s);
            }
        }
    }

    /**
     * The intensity in the given units. The raw value counts as W/sr; "W/sr/m" divides by the
     * wavelength width, "W/sr/Hz" by the frequency width, "W/sr/Hz/m^2" by the frequency width
     * and area, and "Tmb" is the Rayleigh-Jeans brightness temperature c^2 I / (2 k nu^2) of the
     * latter. Unknown units return the raw value.
     */
    public double getIntensity(String units, double area) {
        return convert(intensity, units, area);
    }

    /** Like getIntensity(units, area) for the share of the given source (0 if it has none). */
    public double getIntensity(Object contributor, String units, double area) {
        Contributor c = getContributor(contributor);
        if (c == null) {
            return 0;
        }
        return convert(c.getValue(), units, area);
    }

    private double convert(double raw, String units, double area) {
        if (units == null) {
            return raw;
        }
        switch (units) {
            case "W/sr/m":
                return raw / getWidth();
            case "W/sr/Hz":
                return raw / getFreqWidth();
            case "W/sr/Hz/m^2":
                return raw / (getFreqWidth() * area);
            case "Tmb": {
                double nu = getFrequency();
                double iNu = raw / (getFreqWidth() * area);
                return SI.c * SI.c * iNu / (2 * SI.k * nu * nu);
            }
            default:
                return raw;
        }
    }

    public double getTau() {
        return tau;
    }

    public void setTau(double tau) {
        this.tau = tau;
    }

    public void addTau(double dTau) {
        tau += dTau;
    }

    /** Number of photons I dnu / (h nu) carried in this band. */
    public double numPhotons() {
        return intensity * getFreqWidth() / (SI.h * getFrequency());
    }

    /** Velocity (km/s) that shifts refWavelength to this band's centre; positive is a redshift. */
    public double getVelocity(double refWavelength) {
        return AstronomyCalculator.inverseDopplerShift(refWavelength, wavelength) / 1000;
    }

    /** The velocities (km/s) of the two band edges relative to refWavelength, as xMin &lt; xMax. */
    public Range getVelocityRange(double refWavelength) {
        double v0 = AstronomyCalculator.inverseDopplerShift(refWavelength, min) / 1000;
        double v1 = AstronomyCalculator.inverseDopplerShift(refWavelength, max) / 1000;
        return new Range(Math.min(v0, v1), Math.max(v0, v1));
    }

    /** Fraction (0..1) of this band's velocity span (km/s) that lies inside [vMin, vMax]. */
    public double getVelocityFraction(double refWavelength, double vMin, double vMax) {
        Range r = getVelocityRange(refWavelength);
        double lo = r.xMin();
        double hi = r.xMax();
        if (hi <= lo) {
            return (lo >= vMin && lo <= vMax) ? 1 : 0;
        }
        double overlap = Math.min(hi, vMax) - Math.max(lo, vMin);
        return overlap <= 0 ? 0 : overlap / (hi - lo);
    }

    /** The contributor whose object is parent, or null. */
    public Contributor getContributor(Object parent) {
        if (contributors == null) {
            return null;
        }
        for (Contributor c : contributors) {
            if (c.getObject() == parent) {
                return c;
            }
        }
        return null;
    }

    public void addContributor(Contributor c) {
        if (contributors == null) {
            contributors = new ArrayList<Contributor>();
        }
        contributors.add(c);
    }

    /** The contributors, or null if none was added. */
    public ArrayList<Contributor> getContributors() {
        return contributors;
    }
}
