// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance;

import java.io.Serializable;

/**
 * A length: a value in its units.
 */
public class Distance implements Serializable {

    private static final long serialVersionUID = 1L;

    private double value;
    private DistanceUnits units;

    public Distance(double value, DistanceUnits units) {
        this.value = value;
        this.units = units;
    }

    /** The value in its own units. */
    public double get() {
        return value;
    }

    /** The value converted to the given units. */
    public double get(DistanceUnits to) {
        return DistanceUnits.convert(value, units, to);
    }

    /** Sets the value in the current units. */
    public void set(double v) {
        value = v;
    }

    public DistanceUnits getUnits() {
        return units;
    }

    /** Sets the units; the value is kept as it is (not converted). */
    public void setUnits(DistanceUnits units) {
        this.units = units;
    }

    public Distance copy() {
        return new Distance(value, units.copy());
    }

    @Override
    public String toString() {
        return value + " " + units;
    }
}
