// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.velocity;

/**
 * Meters per second.
 */
public class MetersPerSecond extends VelocityUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getMetersPerSecond() {
        return 1.0;
    }

    @Override
    public String toString() {
        return "m/s";
    }
}
