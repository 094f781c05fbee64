/*
 * Drives the 3D frame's mouse tools with synthetic mouse events in the Front view and checks what
 * they did to the project data. Before each test, setUp opens a fresh project and measures the
 * Front view. Each test then builds a primitive by dragging, presses a tool button by its text or
 * tool tip, drags again and reads back modifiers, vertex coordinates, particles or the widget
 * transform. Pixel distances are turned into world lengths with px, with tolerances of one or two
 * pixels, and each test ends by requiring Program.errors() to be empty.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.Test;

import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.SizeModifier;
import shape3d.cameras.components.CameraPanel;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.ToolPanel;
import shape3d.modifiers.ShapeRotationModifier;
import shape3d.modifiers.ShapeTranslationModifier;
import shape3d.widgets.ModifierWidget;
import talriro.Program;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/** The mouse tools of the side tabs: system, vertex, widget and particle tools. */
public class ToolsTest {

    private Shape3DFrame frame;
    private CameraPanel front;
    /**
     * World length of one Front-view pixel, from PrimitivesTest.pixel; every expected distance
     * below is a pixel count times this.
     */
    private double px;
    /**
     * cx and cy are the centre of the Front view, where Ui3D.primitive starts its drag, so the new
     * shape sits under them.
     */
    private int cx;
    private int cy;

    @Before
    public void setUp() throws Exception {
        // Runs first, because view and pixel look inside the frame that fresh opens.
        frame = Ui3D.fresh();
        front = Ui3D.view("Front");
        px = PrimitivesTest.pixel(front);
        cx = front.getWidth() / 2;
        cy = front.getHeight() / 2;
    }

    /**
     * Ui3D.onEdt runs the search at once when already on the event thread, so this also works
     * inside the Program.edt block in the first test.
     */
    private ToolPanel toolPanel() throws Exception {
        return Ui3D.onEdt(() -> Program.find(frame.getContentPane(), ToolPanel.class));
    }

    @Test
    public void moveRotateAndScaleChangeTheSelectedSystemAlongTheAllowedAxes() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 30);
        Ui3D.click("Move System");
        Ui3D.drag(front, cx, cy, cx + 40, cy + 20);
        ShapeTranslationModifier t = (ShapeTranslationModifier) s.getModifiers().getModifier(ShapeTranslationModifier.class);
        // Dragging 40 pixels right and 20 down gives x = +40 px and y = -20 px, because screen y
        // grows downward while world y grows upward.
        assertEquals(40 * px, t.getXPos().getDoubleValue(), 2 * px);
        assertEquals(-20 * px, t.getYPos().getDoubleValue(), 2 * px);
        // the X box of the tool's axes off: only y moves
        Program.edt(() -> {
            // Clicks every check box labelled X, which turns the X axis off and lets the next drag
            // move y alone.
            for (JCheckBox b : Program.all(toolPanel(), JCheckBox.class)) {
                if ("X".equals(b.getText())) {
                    b.doClick();
                }
            }
            return null;
        });
        // The same drag again leaves x at 40 px and takes y from -20 to -40 px, so moves add to
        // the stored translation.
        Ui3D.drag(front, cx, cy, cx + 40, cy + 20);
        assertEquals(40 * px, t.getXPos().getDoubleValue(), 2 * px);
        assertEquals(-40 * px, t.getYPos().getDoubleValue(), 2 * px);

        Ui3D.click("Rotate System");
        Ui3D.drag(front, cx, cy, cx + 20, cy);
        ShapeRotationModifier r = (ShapeRotationModifier) s.getModifiers().getModifier(ShapeRotationModifier.class);
        // Only the rotation modifier's existence is checked; its angle is not.
        assertNotNull("rotation made on first use", r);
        Ui3D.click("Scale System");
        Ui3D.drag(front, cx, cy, cx + 20, cy);
        SizeModifier size = null;
        // Scans with instanceof and keeps the last match, so a subclass of SizeModifier also
        // counts.
        for (Modifier m : s.getModifiers().getModifiers()) {
            if (m instanceof SizeModifier) {
                size = (SizeModifier) m;
            }
        }
        assertNotNull("size made on first use", size);
        // A drag to the right must grow the scale, so x ends above 1.
        assertTrue(size.getScale().x > 1);
        assertEquals("", Program.errors());
    }

    @Test
    public void vertexToolsEditTheSelectedVerticesAndResetUndoesThem() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Cube", 30);
        Point3d[] before = ModifiersTest.coords(s);
        // a rubber band over the right half of the cube
        Ui3D.click("Select Verticies");
        // The box runs 10 to 60 pixels right of centre, over the right half of a cube made with a
        // 30-pixel drag, so every selected vertex must have x > 0.
        Ui3D.drag(front, cx + 10, cy - 60, cx + 60, cy + 60);
        ArrayList<Integer> selected = s.getHelper().getShape().getVertexNode().getSelected();
        assertFalse(selected.isEmpty());
        for (int i : selected) {
            assertTrue(before[i].x > 0);
        }
        // The undo stack size is taken before the move, so the check after it shows that one press
        // and drag added exactly one entry.
        int undo = Project.instance().get3DUniverse().getUndoStack().getCommands().size();
        Ui3D.click("Move Verticies");
        Ui3D.drag(front, cx, cy, cx + 20, cy);
        Point3d[] moved = ModifiersTest.coords(s);
        // The first selected vertex moves 20 px in x, within 2 px. Unselected vertices must keep
        // their x to 1e-9.
        assertEquals(before[selected.get(0)].x + 20 * px, moved[selected.get(0)].x, 2 * px);
        for (int i = 0; i < before.length; i++) {
            if (!selected.contains(i)) {
                assertEquals(before[i].x, moved[i].x, 1e-9);
            }
        }
        assertEquals("undo entry per press", undo + 1, Project.instance().get3DUniverse().getUndoStack().getCommands().size());
        Ui3D.click("Rotate Verticies");
        Ui3D.drag(front, cx, cy, cx + 20, cy);
        Ui3D.click("Scale Verticies");
        Ui3D.drag(front, cx, cy, cx + 20, cy);
        // The rotate and scale drags together must move the first selected vertex away from where
        // the move tool left it.
        assertTrue(ModifiersTest.coords(s)[selected.get(0)].distance(moved[selected.get(0)]) > 1e-6);

        // Reset must restore every vertex to its coordinates from before any vertex tool, within
        // 1e-9.
        Ui3D.click("Reset vertex transforms");
        Point3d[] reset = ModifiersTest.coords(s);
        for (int i = 0; i < before.length; i++) {
            assertTrue(reset[i].epsilonEquals(before[i], 1e-9));
        }
        assertEquals("", Program.errors());
    }

    /** A brush stroke over the middle of the Front view. */
    private void stroke() throws Exception {
        // The mouse is moved first so the brush has a position before the press. The stroke then
        // spans 4 pixels diagonally.
        Ui3D.move(front, cx - 2, cy - 2);
        Ui3D.drag(front, cx - 2, cy - 2, cx + 2, cy + 2);
    }

    @Test
    public void sculptPushesTheSurfaceUnderTheBrush() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 30);
        Point3d[] before = ModifiersTest.coords(s);
        Ui3D.click("Push/pull vertices");
        // A brush radius of 10 pixels and a largest move of 5 pixels, both typed as world lengths.
        Program.type(Program.spinner(toolPanel(), "Radius of the brush"), 10 * px);
        Program.type(Program.spinner(toolPanel(), "Largest move of a vertex per stroke"), 5 * px);
        stroke();
        Point3d[] after = ModifiersTest.coords(s);
        double in = 0;
        for (int i = 0; i < before.length; i++) {
            in = Math.max(in, before[i].distance(new Point3d()) - after[i].distance(new Point3d()));
        }
        // in is the largest drop in any vertex's distance from the world origin; it must exceed
        // one pixel.
        assertTrue("pushed in by " + in, in > px);
        assertEquals("", Program.errors());
    }

    @Test
    public void brushesReachAShapeBehindTheViewsCentrePlane() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 30);
        // moved back, away from the Front view, out of the plane z = 0
        Program.edt(() -> {
            ShapeTranslationModifier t = (ShapeTranslationModifier) s.getModifiers().getModifier(ShapeTranslationModifier.class);
            // Pushes the sphere 100 px along -z, away from the Front view. fireChangedEvent lets
            // listeners see the change, and Program.idle waits for them.
            t.add(new Vector3d(0, 0, -100 * px));
            t.fireChangedEvent();
            return null;
        });
        Program.idle();
        Ui3D.click("Draw particles on system object");
        stroke();
        assertTrue("particles drawn: " + s.size(), s.size() > 0);
        // on the side facing the view
        double r = PrimitivesTest.parameter(s.getHelper(), "radius");
        for (telnoro.project.data.ShapeParticle p : s.getParticles()) {
            // The bound uses the radius alone and ignores the -100 px translation added above.
            assertTrue(p.getPosition().z > 0.8 * r);
        }
        assertEquals("", Program.errors());
    }

    @Test
    public void drawSpraysParticlesOnTheSurfaceAndEraseTakesThemAway() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 30);
        Ui3D.click("Draw particles on system object");
        Program.type(Program.spinner(toolPanel(), "Radius of the brush"), 5 * px);
        stroke();
        int n = s.size();
        // A single 5-pixel brush stroke must leave at least 10 particles.
        assertTrue(n >= 10);
        double r = PrimitivesTest.parameter(s.getHelper(), "radius");
        for (telnoro.project.data.ShapeParticle p : s.getParticles()) {
            // near the front of the sphere, facing the view
            assertTrue(p.getPosition().z > 0.8 * r);
        }
        Ui3D.click("Erase particles on a system object");
        // The eraser is twice as wide as the drawing brush, 10 px against 5 px, so the same stroke
        // reaches the drawn particles and the count must drop.
        Program.type(Program.spinner(toolPanel(), "Radius of the brush"), 10 * px);
        stroke();
        assertTrue(s.size() + " of " + n, s.size() < n);
        assertEquals("", Program.errors());
    }

    @Test
    public void widgetToolsMoveAndTurnTheShownModifiersFrame() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Cube", 30);
        // Adding a Twist modifier gives the system a widget, which the cast requires to be a
        // ModifierWidget.
        ModifiersTest.add(s, "Twist");
        ModifierWidget w = (ModifierWidget) s.getWidget();
        assertNotNull(w);
        Ui3D.click("Move gizmo");
        Ui3D.drag(front, cx, cy, cx + 20, cy);
        Vector3d v = new Vector3d();
        w.getTransform().get(v);
        // The move-gizmo drag of 20 pixels right must shift the widget's translation x by 20 px.
        assertEquals(20 * px, v.x, 2 * px);
        Ui3D.click("Rotate gizmo");
        Ui3D.drag(front, cx, cy, cx + 20, cy);
        javax.vecmath.Matrix3d m = new javax.vecmath.Matrix3d();
        w.getTransform().get(m);
        // Any turn moves m00 or m11 of the rotation part away from 1.
        assertTrue("turned", Math.abs(m.m00 - 1) > 1e-6 || Math.abs(m.m11 - 1) > 1e-6);
        assertEquals("", Program.errors());
    }
}
