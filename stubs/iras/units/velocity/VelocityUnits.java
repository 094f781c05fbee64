// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.velocity;

import java.io.Serializable;

/**
 * A unit of speed. Units are equal when they are of the same class; toString() is the label.
 */
public abstract class VelocityUnits implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** Meters per second in one unit. */
    protected abstract double getMetersPerSecond();

    /** The value v in units from, expressed in units to (through m/s). */
    public static double convert(double v, VelocityUnits from, VelocityUnits to) {
        if (from == to)
            return v;
        return v * from.getMetersPerSecond() / to.getMetersPerSecond();
    }

    /** A copy of these units. */
    public VelocityUnits copy() {
        try {
            return (VelocityUnits) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public abstract String toString();
}
