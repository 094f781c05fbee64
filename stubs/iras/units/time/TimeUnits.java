// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.time;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A unit of time. Units are equal when they are of the same class; toString() is the label.
 */
public abstract class TimeUnits implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** Seconds in one unit. */
    protected abstract double getSeconds();

    /** The value v in units from, expressed in units to (through seconds). */
    public static double convert(double v, TimeUnits from, TimeUnits to) {
        if (from == to)
            return v;
        return v * from.getSeconds() / to.getSeconds();
    }

    /** New instances of the time units: seconds, days, years. */
    public static ArrayList<TimeUnits> getTypes() {
        ArrayList<TimeUnits> list = new ArrayList<TimeUnits>();
        list.add(new Seconds());
        list.add(new Days());
        list.add(new Years());
        return list;
    }

    /** A copy of these units. */
    public TimeUnits copy() {
        try {
            return (TimeUnits) clone();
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
