// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.time;

import java.io.Serializable;
import java.util.ArrayList;

import iras.events.TimeChangedEvent;
import iras.events.TimeChangedListener;

/**
 * A time value in its units (years by default). set, setUnits and copy fire timeChanged.
 */
public class Time implements Serializable {

    private static final long serialVersionUID = 1L;

    private double value = 0;
    private TimeUnits units = new Years();
    private transient ArrayList<TimeChangedListener> listeners;

    public Time() {
    }

    /** Sets the value in the current units. */
    public void set(double v) {
        value = v;
        fire();
    }

    /** The value in its own units. */
    public double get() {
        return value;
    }

    /** The value converted to the given units. */
    public double get(TimeUnits to) {
        return TimeUnits.convert(value, units, to);
    }

    public TimeUnits getUnits() {
        return units;
    }

    /** Sets the units; the value is kept as it is (not converted). */
    public void setUnits(TimeUnits units) {
        this.units = units;
        fire();
    }

    /** Takes the value and (a copy of) the units of t. */
    public void copy(Time t) {
        value = t.value;
        units = t.units.copy();
        fire();
    }

    public synchronized void addChangedListener(TimeChangedListener l) {
        if (listeners == null)
            listeners = new ArrayList<TimeChangedListener>();
        if (l != null && !listeners.contains(l))
            listeners.add(l);
    }

    private void fire() {
        ArrayList<TimeChangedListener> list;
        synchronized (this) {
            if (listeners == null || listeners.isEmpty())
                return;
            list = new ArrayList<TimeChangedListener>(listeners);
        }
        TimeChangedEvent evt = new TimeChangedEvent();
        for (TimeChangedListener l : list)
            l.timeChanged(evt);
    }

    @Override
    public String toString() {
        return value + " " + units;
    }
}
