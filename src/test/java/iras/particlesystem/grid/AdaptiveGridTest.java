/*
 * Tests a grid over the unit cube with a capacity of 2 particles per leaf, which splits a leaf
 * once it overflows. The Grid subclass counts a particle as inside a cell when the particle's cube
 * of half size 0.05 meets the cell's range, and each child it makes gets this grid as parent. The
 * tests check how depth grows, that getCell returns the deepest leaf holding a point, that a
 * particle on a boundary sits in every leaf it overlaps, and that particles in the same place do
 * not make the leaf split.
 */
package iras.particlesystem.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iras.misc.Range;
import iras.particlesystem.Particle;

import javax.vecmath.Point3d;

import org.junit.Test;

/** Full leaves split; a particle sits in every leaf it touches; getCell finds the deepest leaf. */
public class AdaptiveGridTest {

    /** Particles are cubes of half size 0.05. */
    static class Grid extends AdaptiveGrid<Particle> {
        private static final long serialVersionUID = 1L;

        Grid(Point3d min, Point3d max, int capacity) {
            super(min, max, capacity);
        }

        private Grid(Point3d min, Point3d max, int capacity, AdaptiveGrid parent) {
            super(min, max, capacity, parent);
        }

        @Override
        protected boolean shouldInclude(Particle p) {
            // A particle at 0.5 spans 0.45 to 0.55 on each axis, so it meets all eight octants of
            // the unit cube.
            return new Range(p.getPosition(), 0.05).intersects(range);
        }

        @Override
        protected Particle newParticle() {
            return new Particle();
        }

        @Override
        protected AdaptiveGrid newChild(Point3d min, Point3d max, int capacity) {
            return new Grid(min, max, capacity, this);
        }
    }

    private static Particle at(double x, double y, double z) {
        Particle p = new Particle();
        p.setPosition(x, y, z);
        return p;
    }

    private static Grid grid() {
        // With a capacity of 2, the third particle that falls in the root is the one that forces a
        // split.
        return new Grid(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 2);
    }

    @Test
    public void splitsFullLeavesAndFindsTheDeepestCell() {
        Grid g = grid();
        Particle a = at(0.1, 0.1, 0.1);
        g.add(a);
        g.add(at(0.9, 0.9, 0.9));
        // Two particles fit in the root, so no split has happened yet.
        assertEquals(1, g.getDepth());
        g.add(at(0.1, 0.9, 0.1));
        // The third particle overflows the root, which splits into children, so the depth becomes
        // 2.
        assertEquals(2, g.getDepth());
        AdaptiveGrid cell = g.getCell(new Point3d(0.2, 0.2, 0.2));
        assertEquals(1, cell.getParticles().size());
        assertTrue(cell.getParticles().contains(a));
        // After the split the particles live in the leaves, and the root holds none.
        assertEquals(0, g.getParticles().size());
        // A point outside the unit cube lies in no cell.
        assertNull(g.getCell(new Point3d(2, 0, 0)));
        g.add(at(5, 5, 5));
        // The particle at (5, 5, 5) touches no leaf, and none of the three earlier particles lies
        // in the octant around (0.9, 0.1, 0.1), so that leaf stays empty.
        assertEquals(0, g.getCell(new Point3d(0.9, 0.1, 0.1)).getParticles().size());
    }

    @Test
    public void particleIsInEveryLeafItTouches() {
        Grid g = grid();
        g.add(at(0.1, 0.1, 0.1));
        g.add(at(0.9, 0.9, 0.9));
        Particle centre = at(0.5, 0.5, 0.5);
        // The centre particle sits on the split planes at 0.5 in all three axes.
        g.add(centre);
        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of i choose 0.3 or 0.7 for x, y and z, so the loop visits each
            // octant once; for example i = 5 gives (0.7, 0.3, 0.7).
            Point3d q = new Point3d((i & 1) == 0 ? 0.3 : 0.7, (i & 2) == 0 ? 0.3 : 0.7,
                    (i & 4) == 0 ? 0.3 : 0.7);
            assertTrue(g.getCell(q).getParticles().contains(centre));
        }
    }

    @Test
    public void coincidentParticlesDoNotSplitTheLeaf() {
        Grid g = grid();
        for (int i = 0; i < 50; i++) {
            g.add(at(0.3, 0.3, 0.3));
        }
        // No split can separate 50 particles at the same point, so the leaf stays at depth 1 and
        // keeps all of them.
        assertEquals(1, g.getDepth());
        assertEquals(50, g.getParticles().size());
    }
}
