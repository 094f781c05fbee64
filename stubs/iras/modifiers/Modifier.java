// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;

/**
 * A serializable, user-editable operation applied to a target of type T. A modifier has a type
 * name (also its default name), can be enabled or disabled, has a placement (its widget frame)
 * and tells its listeners when it changes. The listener list and the editor panel are transient.
 *
 * @param <T> the type of object the modifier changes
 */
public abstract class Modifier<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = null;
    private String typeName = "Modifier";
    /** Whether the modifier acts; subclasses read it directly. */
    protected boolean enabled = true;
    private boolean visible = false;
    /** Placement as a row-major 4x4 matrix (Transform3D is not serializable); null = identity. */
    private double[] transform = null;

    private transient ArrayList<ModifierChangedListener> listeners;
    private transient JPanel panel;

    public Modifier() {
    }

    /** Applies the modifier to t, in place. */
    public abstract void apply(T t);

    /** Copies the base state of m: name, type name, enabled and visible flags and placement. */
    public void copy(Modifier m) {
        if (m == null || m == this) {
            return;
        }
        name = m.name;
        typeName = m.typeName;
        enabled = m.enabled;
        visible = m.visible;
        transform = m.transform == null ? null : m.transform.clone();
    }

    /** A new modifier of the same class holding a copy of this one's state (listeners excluded). */
    public Modifier copy() {
        try {
            Modifier m = getClass().getDeclaredConstructor().newInstance();
            m.copy(this);
            return m;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + getClass().getName(), e);
        }
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /** The name given with setName, or else the type name. */
    public String getName() {
        return name != null ? name : typeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Enables or disables the modifier; callers fire the change event. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets whether the modifier's widget is shown. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** A copy of the modifier's placement (identity by default). */
    public Transform3D getTransform() {
        return transform == null ? new Transform3D() : new Transform3D(transform);
    }

    /** Sets the placement (copied); callers fire the change event. */
    public void setTransform(Transform3D t) {
        double[] m = new double[16];
        t.get(m);
        transform = m;
    }

    /** The inverse of the placement: takes points into the modifier's own frame. */
    public Transform3D getInverseTransform() {
        Transform3D t = getTransform();
        t.invert();
        return t;
    }

    public synchronized void addChangedListener(ModifierChangedListener l) {
        if (listeners == null) {
            listeners = new ArrayList<ModifierChangedListener>();
        }
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeChangedListener(ModifierChangedListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    /** Tells the listeners that this modifier changed. */
    public void fireChangedEvent() {
        ArrayList<ModifierChangedListener> copy;
        synchronized (this) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            copy = new ArrayList<ModifierChangedListener>(listeners);
        }
        ModifierChangedEvent evt = new ModifierChangedEvent();
        for (ModifierChangedListener l : copy) {
            l.modifierChanged(evt);
        }
    }

    /** Creates the editor of this modifier; null when it has none. */
    protected JPanel createPanel() {
        return null;
    }

    /** The editor of this modifier, created once on first use (null when it has none). */
    public JPanel getPanel() {
        if (panel == null) {
            panel = createPanel();
        }
        return panel;
    }

    /** Releases resources held by the modifier; the base holds none. */
    public void dispose() {
    }

    /** Returns this object; transient state is rebuilt on demand. */
    protected Object readResolve() throws ObjectStreamException {
        return this;
    }

    @Override
    public String toString() {
        return getName();
    }
}
