// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance;

/**
 * Astronomical units: 1.495978707e11 m.
 */
public class AstronomicalUnits extends DistanceUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getMeters() {
        return 1.495978707e11;
    }

    @Override
    public String toString() {
        return "AU";
    }
}
