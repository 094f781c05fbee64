// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy;

import iras.misc.Range;
import iras.units.SI;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The spectrum carried along one ray: an origin, a normalised direction and an array of
 * {@link Band}s in ascending wavelength.
 */
public class Beam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Bands equally spaced in wavelength. */
    private static final int WAVELENGTH_TYPE = 0;

    /** Layout of beams built from now on: 0 = equal wavelength widths, 1 = equal frequency widths. */
    private static volatile int type = WAVELENGTH_TYPE;

    private Point3d origin = new Point3d();
    private Vector3d direction = new Vector3d(0, 0, 1);
    private double solidAngle = 1;
    private Band[] bands = new Band[0];
    private Color3f color = new Color3f();

    protected Beam() {
    }

    /**
     * A beam of numBands empty bands covering [minWavelength, maxWavelength] (m) in ascending
     * wavelength, laid out as the last {@link #setType(int)} says.
     */
    public Beam(Point3d origin, Vector3d dir, double minWavelength, double maxWavelength, int numBands) {
        setOrigin(new Point3d(origin));
        setDirection(dir);
        int n = Math.max(numBands, 0);
        bands = new Band[n];
        if (type == WAVELENGTH_TYPE) {
            double dw = (maxWavelength - minWavelength) / n;
            for (int i = 0; i < n; i++) {
                double lo = minWavelength + i * dw;
                double hi = (i == n - 1) ? maxWavelength : minWavelength + (i + 1) * dw;
                bands[i] = new Band(lo, (lo + hi) / 2, hi);
            }
        } else {
            double nuHi = SI.c / minWavelength;
            double dnu = (nuHi - SI.c / maxWavelength) / n;
            for (int i = 0; i < n; i++) {
                double nu0 = nuHi - i * dnu;
                double nu1 = nuHi - (i + 1) * dnu;
                double lo = (i == 0) ? minWavelength : SI.c / nu0;
                double hi = (i == n - 1) ? maxWavelength : SI.c / nu1;
                bands[i] = new Band(lo, SI.c / ((nu0 + nu1) / 2), hi);
            }
        }
    }

    /** A deep copy of beam. */
    public Beam(Beam beam) {
        create(beam);
        copy(beam);
    }

    /** 0: bands equally spaced in wavelength, 1: equally spaced in frequency. Applies to beams built later. */
    public static void setType(int t) {
        type = t;
    }

    /** Allocates bands with the layout of template and zero values. */
    public void create(Beam template) {
        Band[] tBands = template.bands;
        bands = new Band[tBands.length];
        for (int i = 0; i < tBands.length; i++) {
            bands[i] = new Band(tBands[i]);
        }
        color = new Color3f();
    }

    /** Copies origin, direction, solid angle, colour and the band layout and values of beam. */
    public void copy(Beam beam) {
        if (bands.length != beam.bands.length) {
            create(beam);
        }
        origin = new Point3d(beam.origin);
        direction = new Vector3d(beam.direction);
        solidAngle = beam.solidAngle;
        color = new Color3f(beam.color);
        for (int i = 0; i < bands.length; i++) {
            bands[i].copyValues(beam.bands[i]);
        }
    }

    public void dispose() {
        bands = new Band[0];
    }

    /** The live band array. */
    public Band[] getBands() {
        return bands;
    }

    /** The bands whose centre lies in [minWavelength, maxWavelength]. */
    public ArrayList<Band> getBands(double minWavelength, double maxWavelength) {
        ArrayList<Band> list = new ArrayList<Band>();
        for (Band b : bands) {
            double w = b.getWavelength();
            if (w >= minWavelength && w <= maxWavelength) {
                list.add(b);
            }
        }
        return list;
    }

    /** Replaces the bands (in ascending wavelength); later lookups use the new array. */
    public void setBands(Band[] bands) {
        this.bands = bands;
    }

    public int numBands() {
        return bands.length;
    }

    /** Index of the band whose [min, max) holds wavelength, or -1 if none does. */
    public int getBandIndex(double wavelength) {
        int lo = 0;
        int hi = bands.length - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            Band b = bands[mid];
            if (wavelength < b.getMin()) {
                hi = mid - 1;
            } else if (wavelength >= b.getMax()) {
                lo = mid + 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    /** xMin/xMax are the lowest and highest band wavelength edges (m). */
    public Range getRange() {
        if (bands.length == 0) {
            return new Range(0, 0);
        }
        return new Range(bands[0].getMin(), bands[bands.length - 1].getMax());
    }

    public Point3d getOrigin() {
        return origin;
    }

    public void setOrigin(Point3d origin) {
        this.origin = origin;
    }

    /** The normalised direction (the live vector). */
    public Vector3d getDirection() {
        return direction;
    }

    /** Stores a normalised copy of dir. */
    public void setDirection(Vector3d dir) {
        direction = new Vector3d(dir);
        if (direction.lengthSquared() > 0) {
            direction.normalize();
        }
    }

    public void setSolidAngle(double solidAngle) {
        this.solidAngle = solidAngle;
    }

    /** Sum of the band intensities. */
    public double getIntensity() {
        double sum = 0;
        for (Band b : bands) {
            sum += b.getIntensity();
        }
        return sum;
    }

    /** Sum of the intensities of the bands whose centre lies in [minWavelength, maxWavelength]. */
    public double getIntensity(double minWavelength, double maxWavelength) {
        double sum = 0;
        for (Band b : getBands(minWavelength, maxWavelength)) {
            sum += b.getIntensity();
        }
        return sum;
    }

    public void scaleIntensity(double s) {
        for (Band b : bands) {
            b.scaleIntensity(s);
        }
    }

    /** Zeroes intensities, optical depths, contributors and colour. */
    public void clear() {
        for (Band b : bands) {
            b.clear();
        }
        color.set(0, 0, 0);
    }

    /**
     * Adds the intensities, optical depths and contributors of beam band by band (same layout); a
     * contributor already in a band has its value added to.
     */
    public void add(Beam beam) {
        int n = Math.min(bands.length, beam.bands.length);
        for (int i = 0; i < n; i++) {
            bands[i].addIntensity(beam.bands[i].getIntensity());
            bands[i].addTau(beam.bands[i].getTau());
            if (beam.bands[i].getContributors() != null) {
                for (Contributor c : beam.bands[i].getContributors()) {
                    Contributor own = bands[i].getContributor(c.getObject());
                    if (own == null) {
                        bands[i].addContributor(new Contributor(c.getObject(), c.getValue()));
                    } else {
                        own.addValue(c.getValue());
                    }
                }
            }
        }
    }

    /** Mean optical depth of the bands. */
    public double getTau() {
        if (bands.length == 0) {
            return 0;
        }
        double sum = 0;
        for (Band b : bands) {
            sum += b.getTau();
        }
        return sum / bands.length;
    }

    /** Intensity-weighted mean band velocity (km/s) relative to refWavelength; 0 without intensity. */
    public double getVelocity(double refWavelength) {
        double sumI = 0;
        double sumV = 0;
        for (Band b : bands) {
            double I = b.getIntensity();
            sumI += I;
            sumV += I * b.getVelocity(refWavelength);
        }
        return sumI == 0 ? 0 : sumV / sumI;
    }

    /** Photons carried by the bands whose centre lies in [minWavelength, maxWavelength]. */
    public double numPhotons(double minWavelength, double maxWavelength) {
        double n = 0;
        for (Band b : getBands(minWavelength, maxWavelength)) {
            n += b.numPhotons();
        }
        return n;
    }

    public Color3f getColor() {
        return color;
    }

    public void addColor(double r, double g, double b) {
        color.x += (float) r;
        color.y += (float) g;
        color.z += (float) b;
    }
}
