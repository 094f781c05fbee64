/*
 * Tests mergeGeometry, the boolean operation on two meshes, and the ray intersection code.
 * Operation indices 0, 1 and 2 are union, difference and intersection, as the tables here use
 * them, and the last argument swaps the operands. Results are checked by their divergence-theorem
 * volume and by isPointInVolume after wrapping them in a J3DGeneric. Each merge receives fresh
 * inputs. The last test shoots a ray along the z axis through the default box.
 */
package iras.j3d.shapes.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iras.j3d.shapes.J3DBox;
import iras.j3d.shapes.J3DGeneric;
import iras.j3d.shapes.J3DIntersections;
import iras.j3d.shapes.J3DSphere;
import iras.j3d.shapes.MeshTestUtil;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** Boolean operations and ray hits of meshes. */
public class J3DGeometryTest {

    /** Box [-50,50]^3 and the same box moved by (50, 50, 0): they share a 50 x 50 x 100 block. */
    private static J3DGeometry[] boxes() {
        J3DGeometry a = new J3DBox().getGeometry().copy();
        J3DGeometry b = a.copy();
        Transform3D t = new Transform3D();
        t.setTranslation(new Vector3d(50, 50, 0));
        b.transform(t);
        return new J3DGeometry[] {a, b};
    }

    /**
     * Wraps a merged mesh in a J3DGeneric and resets it, so the inside test runs on the result.
     */
    private static J3DGeneric shapeOf(J3DGeometry geo) {
        J3DGeneric shape = new J3DGeneric();
        shape.setGeometry(geo);
        shape.reset();
        return shape;
    }

    @Test
    public void booleanOperationsOfOverlappingBoxesHaveTheExactVolume() {
        // Each box holds 1e6 and they share 50 x 50 x 100 = 2.5e5, so union = 1.75e6, a minus b =
        // 7.5e5 and intersection = 2.5e5, in operation order 0, 1, 2.
        double[] expected = {1e6 + 1e6 - 2.5e5, 1e6 - 2.5e5, 2.5e5};
        for (int op = 0; op < 3; op++) {
            J3DGeometry[] ab = boxes();
            J3DGeometry c = new J3DGeometry();
            c.mergeGeometry(ab[0], ab[1], op, false);
            // A relative tolerance of 1e-6 requires an exact cut, because flat box faces bring no
            // faceting error.
            assertEquals("operation " + op, expected[op], MeshTestUtil.volume(c), 1e-6 * expected[op]);
        }
    }

    @Test
    public void booleanResultsAreSolidsForTheInsideTest() {
        J3DGeometry[] ab = boxes();
        // One probe per region: only in a, only in b (which spans 0 to 100 in x and y), in both,
        // and in neither.
        Point3d onlyA = new Point3d(-25, -25, 0);
        Point3d onlyB = new Point3d(75, 75, 0);
        Point3d both = new Point3d(25, 25, 0);
        Point3d neither = new Point3d(75, -25, 0);
        boolean[][] inside = {
            {true, true, true, false},   // union
            {true, false, false, false}, // difference a - b
            {false, false, true, false}, // intersection
        };
        Point3d[] points = {onlyA, onlyB, both, neither};
        for (int op = 0; op < 3; op++) {
            J3DGeometry c = new J3DGeometry();
            c.mergeGeometry(ab[0].copy(), ab[1].copy(), op, false);
            J3DGeneric shape = shapeOf(c);
            for (int i = 0; i < points.length; i++) {
                assertEquals("operation " + op + " point " + points[i], inside[op][i],
                        shape.isPointInVolume(points[i]));
            }
        }
        J3DGeometry swapped = new J3DGeometry();
        // With the swap flag set the difference is taken as b minus a.
        swapped.mergeGeometry(ab[0].copy(), ab[1].copy(), J3DGeometry.DIFFERENCE, true);
        J3DGeneric bMinusA = shapeOf(swapped);
        assertTrue(bMinusA.isPointInVolume(onlyB));
        assertFalse(bMinusA.isPointInVolume(onlyA));
    }

    @Test
    public void sphereMinusBoxIsAClosedMeshWithTheBoxCutOut() {
        J3DGeometry sphere = new J3DSphere().getGeometry().copy();
        J3DBox box = new J3DBox();
        box.setWidth(50);
        box.setHeight(50);
        box.setDepth(50);
        box.reset();
        J3DGeometry c = new J3DGeometry();
        c.mergeGeometry(sphere, box.getGeometry().copy(), J3DGeometry.DIFFERENCE, false);
        // The expected value starts from the faceted sphere mesh rather than the ideal sphere, so
        // only the cube of side 50, spanning -25 to 25, has to come off exactly.
        double expected = MeshTestUtil.volume(new J3DSphere().getGeometry()) - 50.0 * 50 * 50;
        assertEquals(expected, MeshTestUtil.volume(c), 1e-6 * expected);
        J3DGeneric shape = shapeOf(c);
        // The origin lies in the removed cube and (40, 0, 0) in the sphere beyond it.
        assertFalse(shape.isPointInVolume(new Point3d(0, 0, 0)));
        assertTrue(shape.isPointInVolume(new Point3d(40, 0, 0)));
    }

    @Test
    public void aRayThroughSharedEdgesCountsEachCrossingOnce() {
        // the ray runs along the z axis, through a vertex shared by six triangles on each face
        J3DGeometry box = new J3DBox().getGeometry();
        J3DIntersections calc = new J3DIntersections();
        java.util.ArrayList<iras.j3d.shapes.J3DIntersectionPoint> hits =
                calc.intersections(new Point3d(0, 0, -100), new Vector3d(0, 0, 1), box);
        // Two hits in order along the ray, and the entry point's normal faces -z, against the ray.
        assertEquals(2, hits.size());
        assertEquals(-50, hits.get(0).z, 1e-9);
        assertEquals(50, hits.get(1).z, 1e-9);
        assertEquals(-1, hits.get(0).getNormal().z, 1e-9);
        // A ray from z = -100 pointing towards -z moves away from the box range, so intersection
        // finds nothing and returns null.
        assertNull(calc.intersection(new Point3d(0, 0, -100), new Vector3d(0, 0, -1), box.getRange()));
    }
}
