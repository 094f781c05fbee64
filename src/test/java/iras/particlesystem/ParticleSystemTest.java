/*
 * Tests that a particle system sorts the modifiers it is given into particle, shape and transform
 * handling by their kind and drops kinds it does not take. They also check that particles are read
 * through the particle modifiers while the stored particle keeps its values, and that copy gives a
 * deep copy of the same subclass. TestSystem is the smallest concrete system, Twice is a particle
 * modifier whose effect shows in a number, and Foreign is a modifier of a type no list accepts.
 */
package iras.particlesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iras.modifiers.Modifier;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.modifiers.shapemodifiers.BumpModifier;
import iras.modifiers.transformmodifiers.TranslationModifier;

import javax.vecmath.Point3d;

import org.junit.Test;

/** A system routes modifiers to its lists, reads particles through its particle modifiers and copies deeply. */
public class ParticleSystemTest {

    /**
     * Only getTemplate has to be supplied to make a concrete system; it returns a fresh default
     * Particle.
     */
    static class TestSystem extends ParticleSystem<Particle> {
        private static final long serialVersionUID = 1L;

        @Override
        public Particle getTemplate() {
            return new Particle();
        }
    }

    /** Doubles the density. */
    static class Twice extends ParticleModifier {
        private static final long serialVersionUID = 1L;

        @Override
        public void apply(Particle p) {
            // Doubling makes one pass through the modifiers visible: a stored density of 3 reads
            // back as 6.
            p.setDensity(2 * p.getDensity());
        }
    }

    /** A kind no list of the system takes. */
    static class Foreign extends Modifier<String> {
        private static final long serialVersionUID = 1L;

        @Override
        public void apply(String s) {
        }
    }

    @Test
    public void routesModifiersByKindAndIgnoresOtherKinds() {
        TestSystem s = new TestSystem();
        Twice twice = new Twice();
        TranslationModifier move = new TranslationModifier();
        // The shift of 4 along x is checked later through getTransform, not through any modifier
        // list.
        move.getXPos().setDoubleValue(4);
        BumpModifier bump = new BumpModifier();
        s.addModifier(twice);
        s.addModifier(move);
        s.addModifier(bump);
        s.addModifier(new Foreign());

        assertSame(twice, s.getParticleModifierList().get(0));
        assertSame(bump, s.getShapeModifierList().get(0));
        assertEquals(1, s.getParticleModifierList().size());
        assertEquals(1, s.getShapeModifierList().size());
        // Three of the four added modifiers are kept; the Foreign one is not counted.
        assertEquals(3, s.getModifiers().size());
        Point3d p = new Point3d();
        // The system's transform moves the origin to (4, 0, 0), so the translation modifier feeds
        // the transform.
        s.getTransform().transform(p);
        assertEquals(new Point3d(4, 0, 0), p);

        // Removing the bump modifier takes it off both the shape list and the full modifier list.
        s.removeModifier(bump);
        assertEquals(0, s.getShapeModifierList().size());
        assertEquals(2, s.getModifiers().size());
    }

    @Test
    public void parametersHoldTheSystemsParticleModifiers() {
        TestSystem s = new TestSystem();
        // The parameters hold the very same list object as the system, so modifiers added later
        // are seen there too; the copy must keep this sharing.
        assertSame(s.getParticleModifierList(), s.getParameters().getModifiers());
        s.addModifier(new Twice());
        ParticleSystem c = s.copy();
        assertSame(c.getParticleModifierList(), c.getParameters().getModifiers());
        assertEquals(1, c.getParameters().getModifiers().size());
    }

    @Test
    public void particlesAreReadThroughTheParticleModifiers() {
        TestSystem s = new TestSystem();
        Particle stored = new Particle();
        stored.setDensity(3);
        stored.setPosition(1, 2, 3);
        s.addParticle(stored);
        s.addModifier(new Twice());

        Particle p = new Particle();
        // getParticle(index, out) fills p from the stored particle and runs Twice on it, giving 3
        // * 2 = 6, with the position unchanged; getOriginalParticle still shows 3.
        s.getParticle(0, p);
        assertEquals(6, p.getDensity(), 0);
        assertEquals(new Point3d(1, 2, 3), p.getPosition());
        assertEquals(3, s.getOriginalParticle(0).getDensity(), 0);

        Particle probe = new Particle();
        probe.setDensity(5);
        // The one-argument form runs the modifiers on the particle passed in, in place: 5 becomes
        // 10.
        s.getParticle(probe);
        assertEquals(10, probe.getDensity(), 0);
    }

    @Test
    public void copyIsDeepAndOfTheSameClass() {
        TestSystem s = new TestSystem();
        s.setName("a");
        Particle stored = new Particle();
        stored.setPosition(1, 0, 0);
        s.addParticle(stored);
        ParticleSystem c = s.copy();
        assertTrue(c instanceof TestSystem);
        assertEquals("a", c.getName());
        // The copy holds its own particle objects, not the ones stored in the original.
        assertNotSame(stored, c.getOriginalParticle(0));
        assertEquals(new Point3d(1, 0, 0), c.getOriginalParticle(0).getPosition());
        // A modifier added to the copy leaves the original's particle modifier list empty, so the
        // lists are not shared.
        c.addModifier(new Twice());
        assertEquals(0, s.getParticleModifierList().size());
    }
}
