// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance.angle;

/**
 * Degrees: pi/180 rad.
 */
public class Degrees extends AngleUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getRadians() {
        return Math.PI / 180;
    }

    @Override
    public String toString() {
        return "deg";
    }
}
