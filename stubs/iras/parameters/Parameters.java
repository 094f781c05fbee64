// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.parameters;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.serialization.ObjectSerializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Observable, serializable settings. update() tells the listeners that something changed; the
 * listener list is transient. The constructor does not call setDefault(): subclasses do that
 * once their own fields exist.
 */
public abstract class Parameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient ArrayList<ParametersChangedListener> listeners;

    /** True while the listeners are being told: an update() fired from inside one is dropped. */
    private transient boolean firing;

    public Parameters() {
    }

    /** Resets every value to its default; subclasses override it (the base holds no values). */
    public void setDefault() {
    }

    /** Copies the values of p into this object; subclasses override it (the base holds no values). */
    public void copy(Parameters p) {
    }

    /** A new deep copy (listeners are not copied). */
    public Parameters copy() {
        return (Parameters) ObjectSerializer.deepCopy(this);
    }

    /** Tells the listeners that the parameters changed. */
    public void update() {
        fire(new ParametersChangedEvent(this, null));
    }

    /** Tells the listeners that the named parameter changed. */
    public void update(String parameterName) {
        fire(new ParametersChangedEvent(this, parameterName));
    }

    public synchronized void addChangedListener(ParametersChangedListener l) {
        if (listeners == null) {
            listeners = new ArrayList<ParametersChangedListener>();
        }
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeChangedListener(ParametersChangedListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    public synchronized void removeAllListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /** Releases the listeners. */
    public void dispose() {
        removeAllListeners();
    }

    /** Recreates the transient listener list after deserialization. */
    protected Object readResolve() throws ObjectStreamException {
        synchronized (this) {
            if (listeners == null) {
                listeners = new ArrayList<ParametersChangedListener>();
            }
        }
        return this;
    }

    /** Reads parameters saved with {@link #save(String)} and copies them into this object. */
    public void load(String filename) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(
                new BufferedInputStream(new FileInputStream(filename)))) {
            copy((Parameters) in.readObject());
        }
    }

    /** Serializes this object to the file; failures are logged. */
    public void save(String filename) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new BufferedOutputStream(new FileOutputStream(filename)))) {
            out.writeObject(this);
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    private void fire(ParametersChangedEvent evt) {
        ArrayList<ParametersChangedListener> copy;
        synchronized (this) {
            if (firing || listeners == null || listeners.isEmpty()) {
                return;
            }
            copy = new ArrayList<ParametersChangedListener>(listeners);
            firing = true;
        }
        try {
            for (ParametersChangedListener l : copy) {
                l.parametersChanged(evt);
            }
        } finally {
            firing = false;
        }
    }
}
