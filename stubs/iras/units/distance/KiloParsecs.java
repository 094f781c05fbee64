// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance;

/**
 * Kiloparsecs: 1000 pc = 3.0857e19 m.
 */
public class KiloParsecs extends DistanceUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getMeters() {
        return 3.0856775814913673e19;
    }

    @Override
    public String toString() {
        return "kpc";
    }
}
