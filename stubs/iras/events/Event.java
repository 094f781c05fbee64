// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Generic listener list with dispatch. Subclasses call {@link #update()}, which hands every
 * registered listener to {@link #update(Object)}. The list is transient and created on demand.
 *
 * @param <T> the listener type
 */
public abstract class Event<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient ArrayList<T> listeners;

    protected Event() {
    }

    public synchronized void addEventListener(T l) {
        if (listeners == null) {
            listeners = new ArrayList<T>();
        }
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeEventListener(T l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    public synchronized void removeAllListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /** Notifies every listener (a copy of the list, so listeners may add or remove). */
    protected void update() {
        ArrayList<T> copy;
        synchronized (this) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            copy = new ArrayList<T>(listeners);
        }
        for (T l : copy) {
            update(l);
        }
    }

    /** Notifies one listener. */
    protected abstract void update(T listener);
}
