/*
 * Tests the vertices modifier, which holds edits keyed by vertex index. add returns the existing
 * entry for an index that is already held. Each edit scales the vertex by one plus its scale
 * value, rotates it by angles in degrees and then translates it, and vertices without an edit stay
 * put. copy takes a snapshot, and remove drops an edit.
 */
package iras.modifiers.shapemodifiers;

import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.assertPoint;
import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.points;
import static org.junit.Assert.assertSame;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import javax.vecmath.Point3d;

import org.junit.Test;

/** Per-vertex edits: scale (1 + s), rotation in degrees, then translation; copies are snapshots. */
public class VerticesModifierTest {

    @Test
    public void appliesScaleRotationThenTranslationToItsVertexOnly() {
        VerticesModifier m = new VerticesModifier();
        VerticesModifier.Vertex v = m.add(0);
        // A second add for index 0 returns the same entry instead of making a duplicate.
        assertSame(v, m.add(0));
        // A scale of 1 doubles (1,0,0) to (2,0,0). Turning 90° about Z gives (0,2,0), and moving
        // +1 in x gives (1,2,0). Vertex 1 has no edit and stays.
        v.scale.set(1, 0, 0);
        v.rot.set(0, 0, 90);
        v.trans.set(1, 0, 0);
        J3DGeometry g = points(new Point3d(1, 0, 0), new Point3d(1, 0, 0));
        m.apply(g);
        assertPoint(1, 2, 0, g.getCoordinate(0));
        assertPoint(1, 0, 0, g.getCoordinate(1));
    }

    @Test
    public void copyIsASnapshotAndRemoveRestores() {
        VerticesModifier m = new VerticesModifier();
        m.add(0).trans.set(0, 1, 0);
        VerticesModifier snapshot = new VerticesModifier();
        // The cast selects the copy overload that takes a Modifier.
        snapshot.copy((Modifier) m);
        // add(0) returns m's existing entry, so only m's offset becomes 5 and the snapshot must
        // keep 1.
        m.add(0).trans.set(0, 5, 0);

        J3DGeometry g = points(new Point3d());
        snapshot.apply(g);
        assertPoint(0, 1, 0, g.getCoordinate(0));

        // Copying back replaces m's offset of 5 with the snapshot's 1.
        m.copy((Modifier) snapshot);
        g = points(new Point3d());
        m.apply(g);
        assertPoint(0, 1, 0, g.getCoordinate(0));

        // After the edit is removed, the vertex keeps its original position.
        m.remove(m.add(0));
        g = points(new Point3d());
        m.apply(g);
        assertPoint(0, 0, 0, g.getCoordinate(0));
    }
}
