/*
 * Checks the helper bar's primitive tools and the Primitive tab of a particle system through the
 * UI. Each tool is checked for the helper class it creates, a size parameter set by the drag
 * length and a position set by the press point. Other tests replace a system's shape by the
 * primitive combo, load a VRML file into a custom shape, copy and paste a primitive between
 * systems, and generate a mesh around distributed particles. parameter() and pixel() are shared
 * helpers that other tests also call to read helper values and convert pixels into world lengths.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import brirato.VariableObject;
import brirato.VariableParameter;
import iras.j3d.shapes.J3DMesh;
import shape3d.cameras.components.CameraPanel;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.HelperPanel;
import shape3d.helpers.BoxHelper;
import shape3d.helpers.ConeHelper;
import shape3d.helpers.CustomShapeHelper;
import shape3d.helpers.CylinderHelper;
import shape3d.helpers.MeshHelper;
import shape3d.helpers.PlaneHelper;
import shape3d.helpers.ShapeHelper;
import shape3d.helpers.SphereHelper;
import shape3d.helpers.TorusHelper;
import shape3d.modifiers.ShapeTranslationModifier;
import talriro.Program;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/** The helper bar's primitives and the Primitive tab of a system. */
public class PrimitivesTest {

    private Shape3DFrame frame;

    @Before
    public void setUp() throws Exception {
        frame = Ui3D.fresh();
    }

    static double parameter(ShapeHelper h, String id) {
        // The helper is cast to VariableObject and its parameters are searched by id; an unknown
        // id fails the test with the name in the message.
        for (VariableParameter p : ((VariableObject) h).getVariableParameters()) {
            if (p.getId().equals(id)) {
                return p.getValue();
            }
        }
        throw new AssertionError("no parameter " + id);
    }

    /** World length of one pixel of the view. */
    static double pixel(CameraPanel p) {
        // World width of the image range divided by the canvas width in pixels; for example a
        // range 400 wide on an 800 pixel canvas gives 0.5 per pixel.
        return Project.instance().getParameters().imageParam.getRange().getWidth()
                / p.getCamera().getCanvas3D().getWidth();
    }

    @Test
    public void eachHelperToolMakesItsPrimitiveWhereThePressIsSizedByTheDrag() throws Exception {
        // The four arrays are parallel by index: tool name, expected helper class, size parameter
        // id and the factor from drag length to that parameter.
        String[] tools = {"Sphere", "Torus", "Cone", "Cube", "Plane", "Cylinder"};
        Class<?>[] helpers = {SphereHelper.class, TorusHelper.class, ConeHelper.class, BoxHelper.class,
            PlaneHelper.class, CylinderHelper.class};
        String[] size = {"radius", "outer radius", "max outter radius", "width", "width", "outter radius"};
        // A 40 pixel drag gives a sphere or torus radius of 40 px, a cone or cylinder radius of 20
        // px, and a cube or plane width of 80 px.
        double[] factor = {1, 1, 0.5, 2, 2, 0.5};
        CameraPanel front = Ui3D.view("Front");
        double px = pixel(front);
        for (int i = 0; i < tools.length; i++) {
            Ui3D.click(tools[i]);
            int x = front.getWidth() / 2 + 30;
            int y = front.getHeight() / 2 - 20;
            Ui3D.drag(front, x, y, x + 40, y);
            // Each pass adds one system, so the one made by tool i sits at index i and is named
            // PS_i.
            ShapeParticleSystem s = Project.instance().getData().getParticleSystems().get(i);
            assertEquals("PS_" + i, s.getName());
            assertSame(tools[i], helpers[i], s.getHelper().getClass());
            assertEquals(tools[i], 40 * px * factor[i], parameter(s.getHelper(), size[i]), 2 * px);
            ShapeTranslationModifier t = (ShapeTranslationModifier) s.getModifiers().getModifier(ShapeTranslationModifier.class);
            assertEquals(30 * px, t.getXPos().getDoubleValue(), 2 * px);
            // The press is 20 pixels above the centre and the world y axis points up, so y is +20
            // px.
            assertEquals(20 * px, t.getYPos().getDoubleValue(), 2 * px);
            assertEquals(0, t.getZPos().getDoubleValue(), 1e-9);
            assertTrue(s.isSelected());
            assertTrue(s.getNode().isLive());
            // one primitive per press of the button: the tool is put down
            assertNull(CameraPanel.getMouse().getSelectedTool());
        }
        assertEquals("", Program.errors());
    }

    private static JComboBox<?> primitiveCombo() throws Exception {
        for (JComboBox<?> c : Program.all(Ui3D.systemPanel(), JComboBox.class)) {
            // The combo is found by its tooltip, since the system panel holds more than one
            // JComboBox.
            if ("Select primitive".equals(c.getToolTipText())) {
                return c;
            }
        }
        throw new AssertionError("no primitive combo");
    }

    @Test
    public void customShapeIsEmptyUntilAVrmlFileIsChosenInItsPanel() throws Exception {
        File wrl = new File(Files.createTempDirectory("vrml").toFile(), "tetra.wrl");
        Files.write(wrl.toPath(), ("#VRML V2.0 utf8\n"
                + "Shape { geometry IndexedFaceSet { coord Coordinate { point [ 0 0 0, 100 0 0, 0 100 0, 0 0 100 ] }\n"
                + "  coordIndex [ 0 2 1 -1, 0 1 3 -1, 0 3 2 -1, 1 2 3 -1 ] } }\n").getBytes());
        ShapeParticleSystem s = Ui3D.primitive("VRML", 10);
        assertSame(CustomShapeHelper.class, s.getHelper().getClass());
        assertFalse(s.getHelper().getShape().getGeometry().isValid());

        Ui3D.systemTab("Primitive");
        assertEquals("Custom", primitiveCombo().getSelectedItem());
        // a cancelled choice keeps the empty shape
        Program.choose();
        Ui3D.click(Ui3D.systemPanel(), "Browse");
        assertFalse(s.getHelper().getShape().getGeometry().isValid());
        Program.choose(wrl);
        Ui3D.click(Ui3D.systemPanel(), "Browse");
        // The tetrahedron above has four points, so its geometry reports four coordinates.
        assertEquals(4, s.getHelper().getShape().getGeometry().getCoordinates().length);
        assertEquals("", Program.errors());
    }

    @Test
    public void primitiveComboReplacesTheShapeAndTheSameTypeKeepsIt() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 20);
        ShapeHelper sphere = s.getHelper();
        Ui3D.systemTab("Primitive");
        Program.edt(() -> {
            primitiveCombo().setSelectedItem("Sphere");
            return null;
        });
        // Choosing the type the system already has keeps the same helper instance instead of
        // making a new one.
        assertSame(sphere, s.getHelper());
        Program.edt(() -> {
            primitiveCombo().setSelectedItem("Torus");
            return null;
        });
        Program.idle();
        assertSame(TorusHelper.class, s.getHelper().getClass());
        assertTrue(s.getHelper().getShape().getGeometry().isValid());
        assertEquals("", Program.errors());
    }

    private void paste(String choice) throws Exception {
        // Paste is queued with invokeLater so this thread can poll for the dialog it opens.
        SwingUtilities.invokeLater(() -> Ui3D.button(Program.find(frame.getContentPane(), HelperPanel.class), "Paste").doClick());
        // Polls up to 100 times, 50 ms apart, for a showing dialog that holds a radio button. The
        // choice is then either Cancel or a radio label followed by OK, and the AssertionError
        // fires if no dialog appears in time.
        for (int i = 0; i < 100; i++) {
            JDialog d = Program.edt(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && Program.find(((JDialog) w).getContentPane(), JRadioButton.class) != null) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (d != null) {
                Program.edt(() -> {
                    if (choice.equals("Cancel")) {
                        Ui3D.button(d.getContentPane(), "Cancel").doClick();
                    } else {
                        Ui3D.button(d.getContentPane(), choice).doClick();
                        Ui3D.button(d.getContentPane(), "OK").doClick();
                    }
                    return null;
                });
                Program.idle();
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no paste dialog");
    }

    @Test
    public void copyPasteGivesAnotherSystemTheSameOrACopiedPrimitive() throws Exception {
        ShapeParticleSystem a = Ui3D.primitive("Torus", 20);
        ShapeParticleSystem b = Ui3D.primitive("Sphere", 20);
        Ui3D.select(a);
        Ui3D.systemTab("Primitive");
        Ui3D.click(Program.find(frame.getContentPane(), HelperPanel.class), "Copy");
        Ui3D.select(b);
        ShapeHelper old = b.getHelper();
        paste("Cancel");
        assertSame(old, b.getHelper());
        // Paste as copy gives b a new torus helper whose outer radius equals a's, while Paste as
        // instance shares a's helper object itself.
        paste("Paste as copy");
        assertSame(TorusHelper.class, b.getHelper().getClass());
        assertNotSame(a.getHelper(), b.getHelper());
        assertEquals(parameter(a.getHelper(), "outer radius"), parameter(b.getHelper(), "outer radius"), 1e-9);
        paste("Paste as instance");
        assertSame(a.getHelper(), b.getHelper());
        assertEquals("", Program.errors());
    }

    @Test
    public void meshGeneratesASurfaceAroundTheParticles() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 40);
        // The 400 particles give the mesh generator points to build a surface around; more than 20
        // coordinates are expected afterwards.
        Ui3D.distribute(s, 400);
        Ui3D.systemTab("Primitive");
        Program.edt(() -> {
            primitiveCombo().setSelectedItem("Mesh");
            return null;
        });
        Program.idle();
        assertSame(MeshHelper.class, s.getHelper().getClass());
        Ui3D.click(Ui3D.systemPanel(), "Generate");
        Program.idle();
        J3DMesh mesh = (J3DMesh) s.getHelper().getShape();
        assertTrue(mesh.getGeometry().isValid());
        assertTrue(mesh.getGeometry().getCoordinates().length > 20);
        assertEquals("", Program.errors());
    }
}
