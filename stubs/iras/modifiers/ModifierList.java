// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ordered list of modifiers of one kind (see {@link #isType}). It tells its update listeners
 * when modifiers are added, removed or replaced and when a contained modifier fires its changed
 * event. Applying the modifiers is left to the subclasses.
 *
 * @param <T> the modifier type held
 */
public class ModifierList<T extends Modifier> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The modifiers in order. */
    protected ArrayList<T> mList = new ArrayList<T>();

    private transient ArrayList<ModifierListUpdatedListener> listeners;
    private transient ModifierChangedListener relay;

    public ModifierList() {
    }

    /** Whether m is of the kind this list holds; the base list takes any modifier. */
    public boolean isType(Modifier m) {
        return true;
    }

    /**
     * Appends m (a modifier already in the list is not added again).
     *
     * @throws IllegalArgumentException when m is null or not of this list's kind
     */
    @SuppressWarnings("unchecked")
    public void addModifier(Modifier m) {
        if (m == null) {
            throw new IllegalArgumentException("No modifier to add");
        }
        if (!isType(m)) {
            throw new IllegalArgumentException("A " + m.getTypeName()
                    + " modifier can't be added to this list");
        }
        if (mList.contains(m)) {
            return;
        }
        mList.add((T) m);
        m.addChangedListener(relay());
        fireUpdateEvent();
    }

    /** Removes m; nothing happens when m is not in the list. */
    public void removeModifier(Modifier m) {
        if (mList.remove(m)) {
            m.removeChangedListener(relay());
            fireUpdateEvent();
        }
    }

    public T get(int i) {
        return mList.get(i);
    }

    public int size() {
        return mList.size();
    }

    /** Removes every modifier. */
    public void clear() {
        for (T m : mList) {
            m.removeChangedListener(relay());
        }
        mList.clear();
        fireUpdateEvent();
    }

    /** A new list holding the modifiers in order (changing it leaves this list unchanged). */
    public ArrayList<T> getModifiers() {
        return new ArrayList<T>(mList);
    }

    /** Replaces the content with the modifiers of list (those of another kind are skipped). */
    public void setModifiers(ArrayList<T> list) {
        ArrayList<T> items = new ArrayList<T>(list);
        for (T m : mList) {
            m.removeChangedListener(relay());
        }
        mList.clear();
        for (T m : items) {
            if (m != null && isType(m) && !mList.contains(m)) {
                mList.add(m);
                m.addChangedListener(relay());
            }
        }
        fireUpdateEvent();
    }

    /** The first modifier that is an instance of c, or null. */
    public Modifier getModifier(Class c) {
        for (T m : mList) {
            if (c.isInstance(m)) {
                return m;
            }
        }
        return null;
    }

    public synchronized void addUpdateListener(ModifierListUpdatedListener l) {
        if (listeners == null) {
            listeners = new ArrayList<ModifierListUpdatedListener>();
        }
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeUpdateListener(ModifierListUpdatedListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    /** Tells the update listeners that this list changed. */
    protected void fireUpdateEvent() {
        ArrayList<ModifierListUpdatedListener> copy;
        synchronized (this) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            copy = new ArrayList<ModifierListUpdatedListener>(listeners);
        }
        ModifierListUpdatedEvent evt = new ModifierListUpdatedEvent(this);
        for (ModifierListUpdatedListener l : copy) {
            l.modifierListUpdated(evt);
        }
    }

    /** Drops the listeners and stops listening to the modifiers (which stay in the list). */
    public void dispose() {
        for (T m : mList) {
            m.removeChangedListener(relay());
        }
        synchronized (this) {
            listeners = null;
        }
    }

    /** A new list of the same class holding copies of the modifiers. */
    public ModifierList copy() {
        try {
            ModifierList list = getClass().getDeclaredConstructor().newInstance();
            list.copy(this);
            return list;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + getClass().getName(), e);
        }
    }

    /** Appends copies of src's modifiers to this list. */
    public void copy(ModifierList src) {
        for (int i = 0; i < src.size(); i++) {
            addModifier(src.get(i).copy());
        }
    }

    /** Forwards the changed events of the modifiers as update events of this list. */
    private synchronized ModifierChangedListener relay() {
        if (relay == null) {
            relay = new ModifierChangedListener() {
                public void modifierChanged(ModifierChangedEvent evt) {
                    fireUpdateEvent();
                }
            };
        }
        return relay;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        for (T m : mList) {
            if (m != null) {
                m.addChangedListener(relay());
            }
        }
    }
}
