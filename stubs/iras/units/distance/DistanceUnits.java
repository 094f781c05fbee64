// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A unit of length. Units are equal when they are of the same class; toString() is the short
 * label ("m", "km", "kpc", ...).
 */
public abstract class DistanceUnits implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** Meters in one unit. */
    protected abstract double getMeters();

    /** The value v in units from, expressed in units to (through meters). */
    public static double convert(double v, DistanceUnits from, DistanceUnits to) {
        if (from == to)
            return v;
        return v * from.getMeters() / to.getMeters();
    }

    /** New instances of the length units: m, km, AU, pc, kpc. */
    public static ArrayList<DistanceUnits> getTypes() {
        ArrayList<DistanceUnits> list = new ArrayList<DistanceUnits>();
        list.add(new Meters());
        list.add(new KiloMeters());
        list.add(new AstronomicalUnits());
        list.add(new Parsecs());
        list.add(new KiloParsecs());
        return list;
    }

    /** A copy of these units. */
    public DistanceUnits copy() {
        try {
            return (DistanceUnits) clone();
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
