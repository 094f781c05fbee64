// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.particlesystem;

import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;
import iras.j3d.shapes.J3DShape;
import iras.misc.ObjectCloner;
import iras.modifiers.CompoundModifierList;
import iras.modifiers.Modifier;
import iras.modifiers.ParticleModifierList;
import iras.modifiers.ShapeModifierList;
import iras.modifiers.TransformModifierList;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;

/**
 * A named set of particles with three modifier lists: particle modifiers (set the particles'
 * properties), transform modifiers (place the system in the world) and shape modifiers (deform
 * its mesh). A Java3D node shows the system; it is transient and set by the owner.
 *
 * @param <T> the particle type
 */
public abstract class ParticleSystem<T extends Particle> implements Serializable,
        ParametersChangedListener, ModifierListUpdatedListener {

    private static final long serialVersionUID = 1L;

    protected String name = "Particle System";
    private ParticleSystemParameters parameters = new ParticleSystemParameters();
    /** The particle modifiers: the same list as parameters.getModifiers(). */
    protected ParticleModifierList pMList;
    protected TransformModifierList tMList = new TransformModifierList();
    protected ShapeModifierList sMList = new ShapeModifierList();
    private ArrayList<T> particles = new ArrayList<T>();

    private transient ParticleSystemNode node;
    private transient CompoundModifierList compound;
    private transient ArrayList<ParticleSystemChangedListener> listeners;

    public ParticleSystem() {
        pMList = parameters.getModifiers();
        listen();
    }

    private void listen() {
        parameters.addChangedListener(this);
        pMList.addUpdateListener(this);
        tMList.addUpdateListener(this);
        sMList.addUpdateListener(this);
    }

    /** A new particle of this system's type, used to read particles. */
    public abstract T getTemplate();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ParticleSystemParameters getParameters() {
        return parameters;
    }

    public boolean isVisible() {
        return parameters.isVisible();
    }

    public void setVisible(boolean value) {
        parameters.setVisible(value);
        update();
    }

    public synchronized void addChangedListener(ParticleSystemChangedListener l) {
        if (listeners == null) {
            listeners = new ArrayList<ParticleSystemChangedListener>();
        }
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeChangedListener(ParticleSystemChangedListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    private void fireChangedEvent() {
        ArrayList<ParticleSystemChangedListener> copy;
        synchronized (this) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            copy = new ArrayList<ParticleSystemChangedListener>(listeners);
        }
        ParticleSystemChangedEvent evt = new ParticleSystemChangedEvent(this);
        for (ParticleSystemChangedListener l : copy) {
            l.systemChanged(evt);
        }
    }

    // ------------------------------------------------------------------ scene

    /** The node showing this system (null until set). */
    public ParticleSystemNode getNode() {
        return node;
    }

    public void setNode(ParticleSystemNode node) {
        this.node = node;
    }

    /** The shape drawn for the system (handed to the node). */
    public void setMesh(J3DShape mesh) {
        if (node != null) {
            node.setMesh(mesh);
        }
    }

    /** A new transform from system to world coordinates, composed from the transform modifiers. */
    public Transform3D getTransform() {
        return tMList.apply();
    }

    // ------------------------------------------------------------------ modifiers

    /**
     * Adds m to the list that takes its kind (particle, transform or shape modifiers); other kinds
     * are ignored.
     */
    public void addModifier(Modifier m) {
        if (m == null) {
            return;
        }
        if (pMList.isType(m)) {
            pMList.addModifier(m);
        } else if (tMList.isType(m)) {
            tMList.addModifier(m);
        } else if (sMList.isType(m)) {
            sMList.addModifier(m);
        }
    }

    /** Removes m from whichever list holds it. */
    public void removeModifier(Modifier m) {
        if (m == null) {
            return;
        }
        pMList.removeModifier(m);
        tMList.removeModifier(m);
        sMList.removeModifier(m);
    }

    /** One list over the particle, transform and shape modifiers. */
    public CompoundModifierList getModifiers() {
        if (compound == null) {
            compound = new CompoundModifierList();
            compound.addModifierList(pMList);
            compound.addModifierList(tMList);
            compound.addModifierList(sMList);
        }
        return compound;
    }

    public ParticleModifierList getParticleModifierList() {
        return pMList;
    }

    public ShapeModifierList getShapeModifierList() {
        return sMList;
    }

    // ------------------------------------------------------------------ particles

    public int size() {
        return particles.size();
    }

    public void addParticle(T p) {
        particles.add(p);
    }

    public void removeParticle(int index) {
        particles.remove(index);
    }

    /** Removes every particle. */
    public void clear() {
        particles.clear();
    }

    /** The stored particle (without the particle modifiers). */
    public T getOriginalParticle(int index) {
        return particles.get(index);
    }

    /** Fills p with stored particle index, then applies the particle modifiers (system coordinates). */
    public void getParticle(int index, T p) {
        p.copy(particles.get(index));
        pMList.apply(p);
    }

    /** Applies the particle modifiers to p at its current position. */
    public void getParticle(T p) {
        pMList.apply(p);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Re-evaluates the particles, redraws them and tells the listeners. */
    public void rebuild() {
        if (node != null) {
            node.rebuild();
        }
        fireChangedEvent();
    }

    /** Refreshes the node (placement, visibility, colour) and tells the listeners. */
    public void update() {
        if (node != null) {
            node.update();
        }
        fireChangedEvent();
    }

    /** A deep copy of this system (same class); the copy has no node and no listeners. */
    public ParticleSystem copy() {
        ParticleSystem s = (ParticleSystem) ObjectCloner.deepCopy(this);
        if (s == null) {
            throw new IllegalStateException("Cannot copy the particle system " + name);
        }
        return s;
    }

    /**
     * Drops the change listeners and releases the node. The system keeps listening to its own
     * parameters and lists, so it still works when it is put back (undo of a removal).
     */
    public void dispose() {
        if (node != null) {
            node.dispose();
        }
        synchronized (this) {
            listeners = null;
        }
    }

    /** Own parameter changes redraw the particles. */
    public void parametersChanged(ParametersChangedEvent evt) {
        if (evt.getParameters() == parameters) {
            rebuild();
        }
    }

    /** Particle modifiers: rebuild; transform and shape modifiers: update the node. */
    public void modifierListUpdated(ModifierListUpdatedEvent evt) {
        if (evt.getModifierList() == pMList) {
            rebuild();
        } else if (evt.getModifierList() == tMList || evt.getModifierList() == sMList) {
            update();
        }
    }

    /** Listens to the parameters and lists again after loading. */
    protected Object readResolve() throws ObjectStreamException {
        if (parameters == null) {
            parameters = new ParticleSystemParameters();
        }
        if (pMList == null) {
            pMList = parameters.getModifiers();
        }
        if (tMList == null) {
            tMList = new TransformModifierList();
        }
        if (sMList == null) {
            sMList = new ShapeModifierList();
        }
        if (particles == null) {
            particles = new ArrayList<T>();
        }
        listen();
        return this;
    }
}
