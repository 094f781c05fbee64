/*
 * Tests the scene node that draws a particle system. The system helper places particle i at
 * (i,0,0) and links a new node and the system both ways. The node must draw the chosen fraction of
 * the particles in the system's colour. It must follow the system's modifiers and visibility, and
 * it must show a mesh that it takes over from another node.
 */
package iras.particlesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import iras.j3d.shapes.J3DSphere;
import iras.modifiers.transformmodifiers.TranslationModifier;
import iras.particlesystem.ParticleSystemTest.TestSystem;

import java.awt.Color;

import javax.media.j3d.Group;
import javax.media.j3d.PointArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** The node draws the shown fraction of the particles and follows the system's placement, visibility and mesh. */
public class ParticleSystemNodeTest {

    /**
     * Both directions are set, node to system and system to node; the tests read the node back
     * through getNode.
     */
    private static TestSystem system(int n) {
        TestSystem s = new TestSystem();
        for (int i = 0; i < n; i++) {
            Particle p = new Particle();
            p.setPosition(i, 0, 0);
            s.addParticle(p);
        }
        ParticleSystemNode node = new ParticleSystemNode();
        node.setSystem(s);
        s.setNode(node);
        return s;
    }

    @Test
    public void drawsTheShownFractionOfTheParticlesInTheSystemColour() {
        TestSystem s = system(10);
        // Half of 10 particles gives 5 drawn vertices. Vertex 4, the last one drawn, must carry
        // red as (1,0,0).
        s.getParameters().setColor(Color.RED);
        s.getParameters().setPercentParticles(0.5);
        s.rebuild();
        // The point shape is expected as child 0 of the node's transform group.
        Shape3D points = (Shape3D) s.getNode().transformGroup.getChild(0);
        PointArray array = (PointArray) points.getGeometry();
        assertEquals(5, array.getVertexCount());
        Color3f c = new Color3f();
        array.getColor(4, c);
        assertEquals(new Color3f(1, 0, 0), c);
    }

    @Test
    public void followsPlacementAndVisibility() {
        TestSystem s = system(1);
        TranslationModifier move = new TranslationModifier();
        move.getYPos().setDoubleValue(3);
        // Adding the move must update the node's transform with no explicit rebuild, so its
        // translation reads (0,3,0).
        s.addModifier(move);
        Transform3D t = new Transform3D();
        s.getNode().transformGroup.getTransform(t);
        Vector3d v = new Vector3d();
        t.get(v);
        assertEquals(new Vector3d(0, 3, 0), v);

        // Hiding the system must switch off every child of the Switch at child 0 of the node.
        s.setVisible(false);
        assertEquals(Switch.CHILD_NONE, ((Switch) s.getNode().getChild(0)).getWhichChild());
    }

    @Test
    public void showsTheMeshAndTakesItOverFromAnotherNode() {
        TestSystem a = system(0);
        TestSystem b = system(0);
        J3DSphere sphere = new J3DSphere();
        a.getParameters().setColor(Color.GREEN);
        // The mesh shape must hang under one group below a's transform group and take the system's
        // green as (0,1,0).
        a.setMesh(sphere);
        Shape3D shape = sphere.getNode();
        assertSame(a.getNode().transformGroup, shape.getParent().getParent());
        assertEquals(new Color3f(0, 1, 0), sphere.getColor());

        // Giving the same sphere to b must move its group under b's transform group and make it
        // b's mesh.
        b.setMesh(sphere);
        Group parent = (Group) shape.getParent();
        assertSame(b.getNode().transformGroup, parent.getParent());
        assertSame(sphere, b.getNode().getMesh());
    }
}
