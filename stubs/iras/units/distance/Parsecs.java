// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance;

/**
 * Parsecs: 648000/pi AU = 3.0857e16 m.
 */
public class Parsecs extends DistanceUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getMeters() {
        return 3.0856775814913673e16;
    }

    @Override
    public String toString() {
        return "pc";
    }
}
