/*
 * Tests that a particle modifier list runs its enabled modifiers on a particle in list order and
 * skips disabled ones. Two small modifiers, Add and Times, change the particle's density so that
 * the order shows in one number. Other tests in the package reuse Add as a particle modifier.
 */
package iras.modifiers;

import static org.junit.Assert.assertEquals;

import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import org.junit.Test;

/** The particle modifiers run in list order on the particle; disabled ones are skipped. */
public class ParticleModifierListTest {

    /** Adds a value to the density. */
    public static class Add extends ParticleModifier {
        private static final long serialVersionUID = 1L;
        /**
         * The amount to add; the no-argument constructor leaves it at 0.
         */
        double v;

        public Add() {
        }

        public Add(double v) {
            this.v = v;
        }

        @Override
        public void apply(Particle p) {
            p.setDensity(p.getDensity() + v);
        }
    }

    /** Multiplies the density. */
    public static class Times extends ParticleModifier {
        private static final long serialVersionUID = 1L;
        /**
         * The factor to multiply by; the no-argument constructor leaves it at 0.
         */
        double v;

        public Times() {
        }

        public Times(double v) {
            this.v = v;
        }

        @Override
        public void apply(Particle p) {
            p.setDensity(p.getDensity() * v);
        }
    }

    @Test
    public void appliesEnabledModifiersInOrder() {
        ParticleModifierList list = new ParticleModifierList();
        // Density 1 becomes 1 + 1 = 2 and then 2 × 3 = 6. The reverse order would give 1 × 3 + 1 =
        // 4, and running the disabled +100 would give 106.
        list.addModifier(new Add(1));
        list.addModifier(new Times(3));
        Add off = new Add(100);
        off.setEnabled(false);
        list.addModifier(off);
        Particle p = new Particle();
        p.setDensity(1);
        list.apply(p);
        assertEquals(6, p.getDensity(), 0);
    }
}
