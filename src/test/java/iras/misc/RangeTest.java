/*
 * Tests Range, an axis-aligned bounding box that starts empty: the first point included sets all
 * six bounds, later points and ranges only widen them, and an empty range neither contains nor
 * overlaps anything.
 */
package iras.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.vecmath.Point3d;
import org.junit.Test;

/** A new Range is empty and grows with includePoint/include (path and segment bounding boxes). */
public class RangeTest {

    private static void assertBox(Range r, double... b) {
        // The bounds are compared in the order xMin, xMax, yMin, yMax, zMin, zMax, with no
        // tolerance.
        double[] actual = {r.xMin(), r.xMax(), r.yMin(), r.yMax(), r.zMin(), r.zMax()};
        for (int i = 0; i < 6; i++) {
            assertEquals("bound " + i, b[i], actual[i], 0.0);
        }
    }

    @Test
    public void emptyRangeContainsNothingAndGrowsFromTheFirstPoint() {
        Range r = new Range();
        assertFalse(r.inRange(new Point3d(0, 0, 0)));

        r.includePoint(new Point3d(5, 6, 7));
        // The first point is the whole box; the origin is not part of it.
        assertBox(r, 5, 5, 6, 6, 7, 7);
        assertFalse(r.inRange(new Point3d(0, 0, 0)));

        r.includePoint(new Point3d(2, 8, 7));
        // (2, 8, 7) lowers xMin to 2 and raises yMax to 8, while z stays flat at 7.
        assertBox(r, 2, 5, 6, 8, 7, 7);
        assertTrue(r.inRange(new Point3d(3, 7, 7)));
    }

    @Test
    public void includeSkipsEmptyRangesAndCopiesIntoAnEmptyOne() {
        Range r = new Range();
        r.include(new Range());
        assertFalse(r.inRange(new Point3d(0, 0, 0)));

        r.include(new Range(1, 2, 3, 4, 5, 6));
        assertBox(r, 1, 2, 3, 4, 5, 6);
        // The added range widens x down to -1 and y up to 9, and leaves z at 5..6, which already
        // covers it.
        r.include(new Range(-1, 0, 3.5, 9, 5, 5));
        assertBox(r, -1, 2, 3, 9, 5, 6);
    }

    @Test
    public void overlapTestsOnlyTheFlaggedAxes() {
        // a and b meet only along z, where they touch at 10; touching counts, so with just the z
        // flag overlap is true, but adding the x flag makes it false, and intersects is false as
        // well.
        Range a = new Range(0, 1, 0, 1, 0, 10);
        Range b = new Range(5, 6, 5, 6, 10, 20);
        assertTrue(a.overlap(b, false, false, true));
        assertFalse(a.overlap(b, true, false, true));
        assertFalse(a.intersects(b));
        // An empty range overlaps nothing, even on the one flagged axis.
        assertFalse(new Range().overlap(b, false, false, true));
    }
}
