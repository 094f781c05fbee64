// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation.input;

import java.io.Serializable;

import javax.vecmath.Point2d;

/**
 * Which lines an importer keeps: the wavelength window (m) as (min, max).
 */
public class LineConstraints implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Point2d wavelengths = new Point2d(0, Double.MAX_VALUE);

    public LineConstraints() {
    }

    public void setWavelengths(Point2d minMax) {
        wavelengths.set(minMax);
    }

    /** A copy of the (min, max) wavelength window in m. */
    public Point2d getWavelengths() {
        return new Point2d(wavelengths);
    }
}
