// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.velocity;

/**
 * Kilometers per second.
 */
public class KiloMetersPerSecond extends VelocityUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getMetersPerSecond() {
        return 1e3;
    }

    @Override
    public String toString() {
        return "km/s";
    }
}
