// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.functions;

import java.io.Serializable;
import java.util.ArrayList;

import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;

/**
 * A function y = f(x) with change listeners. The listener list is transient: owners re-register
 * after deserialization.
 */
public abstract class Function implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient ArrayList<FunctionChangedListener> listeners;

    /** The value at x. */
    public abstract double getY(double x);

    /** Copies the state of src into this function (where src is of a matching kind). */
    public abstract void copy(Function src);

    /**
     * A deep copy: a new instance of this function's class (through its no-argument constructor)
     * with copy(this) applied. Listeners are not copied.
     */
    public Function copy() {
        try {
            java.lang.reflect.Constructor<? extends Function> c = getClass().getDeclaredConstructor();
            c.setAccessible(true);
            Function f = c.newInstance();
            f.copy(this);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + getClass().getName(), e);
        }
    }

    /** Tells the listeners that this function changed. */
    public void update() {
        ArrayList<FunctionChangedListener> list;
        synchronized (this) {
            if (listeners == null || listeners.isEmpty())
                return;
            list = new ArrayList<FunctionChangedListener>(listeners);
        }
        FunctionChangedEvent evt = new FunctionChangedEvent();
        for (FunctionChangedListener l : list)
            l.functionChanged(evt);
    }

    public synchronized void addChangedListener(FunctionChangedListener l) {
        if (listeners == null)
            listeners = new ArrayList<FunctionChangedListener>();
        if (l != null && !listeners.contains(l))
            listeners.add(l);
    }

    public synchronized void removeChangedListener(FunctionChangedListener l) {
        if (listeners != null)
            listeners.remove(l);
    }

    /** Drops the listeners. */
    public synchronized void dispose() {
        if (listeners != null)
            listeners.clear();
    }
}
