// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.particlemodifiers;

import iras.misc.Range;
import iras.modifiers.Modifier;
import iras.particlesystem.Particle;

import java.util.ArrayList;

/**
 * Base of the modifiers that set particle properties (density, velocity...) from the particle's
 * position in the modifier's frame (see {@link #getInverseTransform()}).
 */
public abstract class ParticleModifier extends Modifier<Particle> {

    private static final long serialVersionUID = 1L;

    public ParticleModifier() {
    }

    /** How a modifier combines its value with the particle's: index 0 replace, 1 add, 2 multiply. */
    public static ArrayList<String> getOperationTypes() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Replace");
        list.add("Add");
        list.add("Multiply");
        return list;
    }

    /** The region (system coordinates) where the modifier acts: all of space. */
    public Range getBounds() {
        double inf = Double.POSITIVE_INFINITY;
        return new Range(-inf, inf, -inf, inf, -inf, inf);
    }
}
