package shape3d.modifiers.particlemodifiers;

import telnoro.project.data.ShapeParticleSystem;

/**
 * A modifier that needs to know the particle system it belongs to. AddModifierCommand hands the
 * system over when the modifier is added.
 */
public interface SystemUser {

    /**
     * Returns the system most recently passed to setSystem.
     */
    public ShapeParticleSystem getSystem();

    public void setSystem(ShapeParticleSystem system);
}
