// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

import iras.particlesystem.ParticleSystem;

/**
 * Fired when a particle system changes.
 */
public class ParticleSystemChangedEvent {

    private final ParticleSystem<?> system;

    public ParticleSystemChangedEvent(ParticleSystem<?> system) {
        this.system = system;
    }

    /** The system that changed. */
    public ParticleSystem<?> getSystem() {
        return system;
    }
}
