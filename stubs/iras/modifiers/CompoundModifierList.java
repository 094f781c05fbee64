// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers;

import iras.events.ModifierListUpdatedListener;

import java.util.ArrayList;

/**
 * One list over several modifier lists (a particle system's particle, transform, shape and field
 * modifiers), so that one panel or command can list, add and remove all of them. Its own storage
 * stays empty: every operation goes to the sub-lists, and added modifiers go to the first sub-list
 * that takes their kind.
 */
public class CompoundModifierList extends ModifierList<Modifier> {

    private static final long serialVersionUID = 1L;

    private final ArrayList<ModifierList> lists = new ArrayList<ModifierList>();
    private transient ArrayList<ModifierListUpdatedListener> compoundListeners;

    public CompoundModifierList() {
    }

    /** Adds a sub-list (a list already present is ignored); it gets this list's update listeners. */
    public void addModifierList(ModifierList l) {
        if (l == null || l == this) {
            return;
        }
        for (ModifierList s : lists) {
            if (s == l) {
                return;
            }
        }
        lists.add(l);
        for (ModifierListUpdatedListener u : listeners()) {
            l.addUpdateListener(u);
        }
    }

    /** True when some sub-list takes m. */
    @Override
    public boolean isType(Modifier m) {
        for (ModifierList l : lists) {
            if (l.isType(m)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds m to the first sub-list that takes its kind.
     *
     * @throws IllegalArgumentException when no sub-list takes it
     */
    @Override
    public void addModifier(Modifier m) {
        if (m == null) {
            throw new IllegalArgumentException("No modifier to add");
        }
        for (ModifierList l : lists) {
            if (l.isType(m)) {
                l.addModifier(m);
                return;
            }
        }
        throw new IllegalArgumentException("A " + m.getTypeName() + " modifier can't be added here");
    }

    /** Removes m from every sub-list that holds it. */
    @Override
    public void removeModifier(Modifier m) {
        for (ModifierList l : lists) {
            l.removeModifier(m);
        }
    }

    /** Modifier i counting through the sub-lists in order. */
    @Override
    public Modifier get(int i) {
        int index = i;
        for (ModifierList l : lists) {
            if (index < l.size()) {
                return l.get(index);
            }
            index -= l.size();
        }
        throw new IndexOutOfBoundsException("Index " + i + ", size " + size());
    }

    @Override
    public int size() {
        int n = 0;
        for (ModifierList l : lists) {
            n += l.size();
        }
        return n;
    }

    /** Clears every sub-list. */
    @Override
    public void clear() {
        for (ModifierList l : lists) {
            l.clear();
        }
    }

    /** The modifiers of all sub-lists, in order. */
    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<Modifier> getModifiers() {
        ArrayList<Modifier> all = new ArrayList<Modifier>();
        for (ModifierList l : lists) {
            all.addAll(l.getModifiers());
        }
        return all;
    }

    /** The first modifier of class c found in the sub-lists, or null. */
    @Override
    public Modifier getModifier(Class c) {
        for (ModifierList l : lists) {
            Modifier m = l.getModifier(c);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** Registers l on every sub-list (and on sub-lists added later). */
    @Override
    public void addUpdateListener(ModifierListUpdatedListener l) {
        if (l == null || listeners().contains(l)) {
            return;
        }
        listeners().add(l);
        for (ModifierList s : lists) {
            s.addUpdateListener(l);
        }
    }

    @Override
    public void removeUpdateListener(ModifierListUpdatedListener l) {
        listeners().remove(l);
        for (ModifierList s : lists) {
            s.removeUpdateListener(l);
        }
    }

    /** Removes this list's listeners from the sub-lists (the sub-lists stay usable). */
    @Override
    public void dispose() {
        for (ModifierListUpdatedListener u : listeners()) {
            for (ModifierList s : lists) {
                s.removeUpdateListener(u);
            }
        }
        listeners().clear();
    }

    private ArrayList<ModifierListUpdatedListener> listeners() {
        if (compoundListeners == null) {
            compoundListeners = new ArrayList<ModifierListUpdatedListener>();
        }
        return compoundListeners;
    }
}
