// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.particlesystem;

import iras.modifiers.ParticleModifierList;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;

/**
 * Display and behaviour settings shared by all particle systems: colour, visibility, particle
 * size, the fraction of particles drawn and the system's particle modifiers.
 */
public class ParticleSystemParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    private Color color = Color.WHITE;
    private boolean visible = true;
    private double particleSize = 1.0;
    /** Fraction (0..1) of the particles drawn in the 3-D view. */
    private double percentParticles = 1.0;
    /** The system's particle modifiers; the system uses this very list. */
    private ParticleModifierList modifiers = new ParticleModifierList();

    public ParticleSystemParameters() {
    }

    /** Resets colour, visibility, particle size and drawn fraction (the modifiers are kept). */
    @Override
    public void setDefault() {
        super.setDefault();
        color = Color.WHITE;
        visible = true;
        particleSize = 1.0;
        percentParticles = 1.0;
    }

    /** Copies the settings of p; the modifier list object and its content are left as they are. */
    @Override
    public void copy(Parameters p) {
        super.copy(p);
        if (!(p instanceof ParticleSystemParameters)) {
            return;
        }
        ParticleSystemParameters c = (ParticleSystemParameters) p;
        color = c.color;
        visible = c.visible;
        particleSize = c.particleSize;
        percentParticles = c.percentParticles;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The size given to new particles (world units). */
    public double getParticleSize() {
        return particleSize;
    }

    public void setParticleSize(double particleSize) {
        this.particleSize = particleSize;
    }

    public double getPercentParticles() {
        return percentParticles;
    }

    /** Sets the fraction (0..1) of the particles drawn in the 3-D view. */
    public void setPercentParticles(double fraction) {
        percentParticles = Math.max(0, Math.min(1, fraction));
    }

    /** The system's particle modifier list (the same object as the system's own). */
    public ParticleModifierList getModifiers() {
        return modifiers;
    }

    @Override
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        if (modifiers == null) {
            modifiers = new ParticleModifierList();
        }
        if (color == null) {
            color = Color.WHITE;
        }
        return this;
    }
}
