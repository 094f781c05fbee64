// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance.angle;

/**
 * Radians.
 */
public class Radians extends AngleUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getRadians() {
        return 1.0;
    }

    @Override
    public String toString() {
        return "rad";
    }
}
