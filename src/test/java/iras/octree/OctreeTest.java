/*
 * Tests octree radius searches against a brute-force scan: every query must return exactly the
 * items within the radius, with the boundary counted as inside. A second test checks that items
 * outside the octree's range, and many items at one position, are still stored and found, and that
 * dispose leaves the tree with nothing to find.
 */
package iras.octree;

import static org.junit.Assert.assertEquals;

import iras.misc.Range;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import javax.vecmath.Point3d;

import org.junit.Test;

/** Octree radius searches find exactly the items within the radius. */
public class OctreeTest {

    @Test
    public void searchFindsExactlyTheItemsWithinTheRadius() {
        Octree<Integer> tree = new Octree<Integer>(new Range(-1, 1, -1, 1, -1, 1), 5, 0.01);
        // A fixed seed of 7 makes the 3000 points and 50 queries the same on every run.
        Random r = new Random(7);
        ArrayList<Point3d> points = new ArrayList<Point3d>();
        for (int i = 0; i < 3000; i++) {
            Point3d p = new Point3d(2 * r.nextDouble() - 1, 2 * r.nextDouble() - 1, 2 * r.nextDouble() - 1);
            points.add(p);
            tree.add(new OctreePositionData<Integer>(i, p));
        }
        for (int t = 0; t < 50; t++) {
            Point3d c = new Point3d(2 * r.nextDouble() - 1, 2 * r.nextDouble() - 1, 2 * r.nextDouble() - 1);
            double radius = 0.5 * r.nextDouble();
            HashSet<Object> expected = new HashSet<Object>();
            // The reference scan uses ≤, so a point exactly at the radius must be found as well.
            for (int i = 0; i < points.size(); i++)
                if (points.get(i).distance(c) <= radius)
                    expected.add(i);
            HashSet<Object> found = new HashSet<Object>();
            // The results are compared as sets, so the order in which search returns items does
            // not matter.
            for (OctreeData d : tree.search(c, radius))
                found.add(d.getData());
            assertEquals(expected, found);
        }
    }

    @Test
    public void itemsOutsideTheBoxAndDuplicatesAreKept() {
        Octree<String> tree = new Octree<String>(new Range(-1, 1, -1, 1, -1, 1), 2, 0.1);
        // All 50 items share one position, so a search of radius 0 there must return all 50 and
        // lose none to duplicate handling.
        for (int i = 0; i < 50; i++)
            tree.add(new OctreePositionData<String>("same" + i, new Point3d(0.5, 0.5, 0.5)));
        // The point lies far outside the range from -1 to 1 and must still be kept. The query
        // below is 0.1 from it, inside the radius of 0.2.
        tree.add(new OctreePositionData<String>("far", new Point3d(5, 5, 5)));
        assertEquals(50, tree.search(new Point3d(0.5, 0.5, 0.5), 0).size());
        assertEquals("far", tree.search(new Point3d(5, 5, 4.9), 0.2).get(0).getData());
        // After dispose a search that would have covered the 50 items finds nothing.
        tree.dispose();
        assertEquals(0, tree.search(new Point3d(0.5, 0.5, 0.5), 1).size());
    }
}
