// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance;

/**
 * Meters.
 */
public class Meters extends DistanceUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getMeters() {
        return 1.0;
    }

    @Override
    public String toString() {
        return "m";
    }
}
