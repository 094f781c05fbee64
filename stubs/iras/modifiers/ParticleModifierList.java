// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers;

import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

/**
 * The particle-property modifiers of a system (density, velocity, temperature...).
 */
public class ParticleModifierList extends ModifierList<ParticleModifier> {

    private static final long serialVersionUID = 1L;

    public ParticleModifierList() {
    }

    @Override
    public boolean isType(Modifier m) {
        return m instanceof ParticleModifier;
    }

    /** Applies the enabled modifiers to p in list order, in place. */
    public void apply(Particle p) {
        for (int i = 0; i < mList.size(); i++) {
            ParticleModifier m = mList.get(i);
            if (m.isEnabled()) {
                m.apply(p);
            }
        }
    }
}
