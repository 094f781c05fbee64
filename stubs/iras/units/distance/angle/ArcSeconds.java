// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance.angle;

/**
 * Arcseconds: pi/648000 rad.
 */
public class ArcSeconds extends AngleUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getRadians() {
        return Math.PI / 648000;
    }

    @Override
    public String toString() {
        return "arcsec";
    }
}
