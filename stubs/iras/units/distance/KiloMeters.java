// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance;

/**
 * Kilometers: 1000 m.
 */
public class KiloMeters extends DistanceUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getMeters() {
        return 1e3;
    }

    @Override
    public String toString() {
        return "km";
    }
}
