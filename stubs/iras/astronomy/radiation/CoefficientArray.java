// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.units.SI;

/**
 * One coefficient per band of a template beam (emission j in W m^-3 Hz^-1 sr^-1 or opacity k in
 * m^-1), together with each band's wavelength edges, centre frequency and frequency width.
 */
public class CoefficientArray {

    private final double[] values;
    /** Lower wavelength edges (m), ascending. */
    private final double[] wMin;
    /** Upper wavelength edges (m). */
    private final double[] wMax;
    /** Centre frequencies (Hz). */
    private final double[] nu;

    public CoefficientArray(Beam template) {
        Band[] bands = template.getBands();
        int n = bands.length;
        values = new double[n];
        wMin = new double[n];
        wMax = new double[n];
        nu = new double[n];
        for (int i = 0; i < n; i++) {
            wMin[i] = bands[i].getMin();
            wMax[i] = wMin[i] + bands[i].getWidth();
            nu[i] = bands[i].getFrequency();
        }
    }

    /** The same band layout with zeroed values. */
    public CoefficientArray(CoefficientArray c) {
        values = new double[c.values.length];
        wMin = c.wMin;
        wMax = c.wMax;
        nu = c.nu;
    }

    /** The live values. */
    public double[] getArray() {
        return values;
    }

    int size() {
        return values.length;
    }

    /** Centre frequency (Hz) of band i. */
    double getFrequency(int i) {
        return nu[i];
    }

    /** Frequency width (Hz) of band i. */
    double getFreqWidth(int i) {
        return SI.c / wMin[i] - SI.c / wMax[i];
    }

    /** Lowest frequency (Hz) of band i. */
    double getMinFrequency(int i) {
        return SI.c / wMax[i];
    }

    /** Highest frequency (Hz) of band i. */
    double getMaxFrequency(int i) {
        return SI.c / wMin[i];
    }

    /** Index of the first band whose upper edge lies above wavelength (m); size() if none. */
    int firstBandAbove(double wavelength) {
        int lo = 0;
        int hi = values.length;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (wMax[mid] <= wavelength) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    /** Lower wavelength edge (m) of band i. */
    double getMinWavelength(int i) {
        return wMin[i];
    }
}
