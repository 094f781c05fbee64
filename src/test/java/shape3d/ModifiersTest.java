/*
 * Exercises the Modifiers tab of a particle system through the UI and checks what each modifier
 * does to the geometry or particles. The static helpers add() and coords() are shared with other
 * tests: add() selects the system, opens the Add Modifier dialog and returns the new modifier, and
 * coords() reads the helper's current geometry. The tests cover adding and removing every offered
 * modifier, scaling with Size, the Twist curve editor, the density given to distributed particles,
 * and undo. Each test ends by asserting that Program.errors() is empty.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.junit.Before;
import org.junit.Test;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.SystemModifierPanel;
import talriro.Program;
import telnoro.project.data.ShapeParticleSystem;

/** The Modifiers tab of a system: adding, editing and removing modifiers, and what they do. */
public class ModifiersTest {

    private Shape3DFrame frame;

    @Before
    public void setUp() throws Exception {
        frame = Ui3D.fresh();
    }

    static SystemModifierPanel panel() throws Exception {
        // The panel is looked up on the event thread, since the Swing tree may change while the
        // tab is rebuilt.
        return Ui3D.onEdt(() -> Program.find(Ui3D.systemPanel(), SystemModifierPanel.class));
    }

    /** Modifiers tab, Add, picks the type by name (null: Cancel); returns the added modifier. */
    static Modifier add(ShapeParticleSystem s, String type) throws Exception {
        Ui3D.select(s);
        Ui3D.systemTab("Modifiers");
        int before = s.getModifiers().size();
        SystemModifierPanel p = panel();
        // Add is queued with invokeLater so the test thread can wait for the dialog it opens.
        SwingUtilities.invokeLater(() -> Ui3D.button(p, "Add").doClick());
        JDialog d = Ui3D.waitDialog("Add Modifier");
        Program.edt(() -> {
            if (type != null) {
                JList<?> list = Program.find(d.getContentPane(), JList.class);
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    // The loop does not stop at the first match, so if two entries share a type
                    // name the last one is selected; if none matches, OK is pressed with nothing
                    // selected and the count assertion below fails.
                    if (type.equals(((Modifier) list.getModel().getElementAt(i)).getTypeName())) {
                        list.setSelectedIndex(i);
                    }
                }
                Ui3D.button(d.getContentPane(), "OK").doClick();
            } else {
                Ui3D.button(d.getContentPane(), "Cancel").doClick();
            }
            return null;
        });
        Program.idle();
        if (type == null) {
            assertEquals(before, s.getModifiers().size());
            return null;
        }
        // The type name is the failure message, so a failed add names the modifier type.
        assertEquals(type, before + 1, s.getModifiers().size());
        ArrayList<Modifier> all = s.getModifiers().getModifiers();
        for (Modifier m : all) {
            // The new modifier is told apart from any earlier one of the same type by being the
            // one selected in the panel after the add.
            if (type.equals(m.getTypeName()) && p.getSelectedModifiers().contains(m)) {
                return m;
            }
        }
        throw new AssertionError("added " + type + " not selected");
    }

    static Point3d[] coords(ShapeParticleSystem s) {
        J3DGeometry g = s.getHelper().getShape().getGeometry();
        // A system whose geometry is not yet valid gives an empty array rather than reading its
        // coordinates.
        return g.isValid() ? g.getCoordinates() : new Point3d[0];
    }

    @Test
    public void everyModifierOfferedCanBeAddedShowsItsEditorAndIsRemoved() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 30);
        Ui3D.distribute(s, 50);
        Ui3D.select(s);
        Ui3D.systemTab("Modifiers");
        // The offered types are read from the factory on the event thread and kept by name, since
        // add() picks entries by type name.
        List<String> types = Program.edt(() -> {
            List<String> t = new ArrayList<String>();
            for (Modifier m : shape3d.modifiers.ModifierFactory.getSystemModifiers()) {
                t.add(m.getTypeName());
            }
            return t;
        });
        // Guards against an empty or shortened factory list, which would let the loop below pass
        // without testing anything.
        assertTrue(types.size() > 20);
        // Runs the Cancel path once first, which must leave the modifier count unchanged.
        add(s, null);
        StringBuilder failures = new StringBuilder();
        for (String type : types) {
            // Failures are collected rather than thrown, so one run reports every failing type
            // together.
            try {
                Modifier m = add(s, type);
                // The editor is found by the class of the modifier's own panel, so each type is
                // checked against its own editor.
                JPanel editor = Program.edt(() -> Program.find(panel(), m.getPanel().getClass()));
                assertNotNull(type + " editor", editor);
                // Delete takes it out again
                Ui3D.click(panel(), "Delete");
                assertFalse(type, s.getModifiers().getModifiers().contains(m));
                String errors = Program.errors();
                if (!errors.isEmpty()) {
                    failures.append(type).append(": ").append(errors).append('\n');
                }
            } catch (Throwable e) {
                failures.append(type).append(": ").append(e).append('\n');
            }
        }
        assertEquals("", failures.toString());
    }

    private static double extent(Point3d[] pts, int axis) {
        // Gives max - min of one coordinate: axis 0 is x, 1 is y and any other value is z. For an
        // empty array it returns -MAX_VALUE - MAX_VALUE, which overflows to negative infinity.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Point3d p : pts) {
            double v = axis == 0 ? p.x : axis == 1 ? p.y : p.z;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return max - min;
    }

    @Test
    public void sizeScalesTheShapeAlongEachAxis() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Cube", 30);
        double w = extent(coords(s), 0);
        double h = extent(coords(s), 1);
        add(s, "Size");
        JPanel editor = Program.edt(() -> Program.find(panel(), shape3d.components.modiferpanels.ScalePanel.class));
        Program.type(Program.field(editor, "x:"), "2");
        // A cube of width w scaled by 2 on x should measure 2w on x, while y keeps its height h.
        assertEquals(2 * w, extent(coords(s), 0), w * 1e-6);
        assertEquals(h, extent(coords(s), 1), h * 1e-6);
        assertEquals("", Program.errors());
    }

    @Test
    public void twistCurveEditorDeformsOnDoneAndNotOnCancel() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Cube", 30);
        Point3d[] before = coords(s);
        Modifier m = add(s, "Twist");
        // selecting a widget modifier puts its handle on the system
        assertNotNull(s.getWidget());
        JPanel editor = Program.edt(() -> Program.find(panel(), m.getPanel().getClass()));
        // Cancel runs first, so the shape is still equal to before when Done is tried; with the
        // order reversed the Cancel check would compare against an already twisted shape.
        for (String button : new String[] {"Cancel", "Done"}) {
            SwingUtilities.invokeLater(() -> Ui3D.button(editor, "Edits the twist curve").doClick());
            JDialog d = Ui3D.waitDialog("Twist Modifier");
            Program.edt(() -> {
                javax.swing.JTextField f = null;
                for (javax.swing.JLabel l : Program.all(d.getContentPane(), javax.swing.JLabel.class)) {
                    if ("f(x) =".equals(l.getText())) {
                        f = Program.find(l.getParent(), javax.swing.JTextField.class);
                    }
                }
                f.setText("0.01*x");
                // Fires the field's action as Enter would, so the new curve is applied before the
                // dialog button is pressed.
                f.postActionEvent();
                Ui3D.button(d.getContentPane(), button).doClick();
                return null;
            });
            Program.idle();
            Point3d[] after = coords(s);
            double moved = 0;
            for (int i = 0; i < after.length; i++) {
                // moved is the largest distance any vertex travelled from its start, which assumes
                // the twist keeps the vertex count and order.
                moved = Math.max(moved, after[i].distance(before[i]));
            }
            if (button.equals("Cancel")) {
                assertEquals("Cancel keeps the shape", 0, moved, 1e-9);
            } else {
                // Done must move at least one vertex by more than one world unit.
                assertTrue("Done twists the shape", moved > 1);
            }
        }
        assertEquals("", Program.errors());
    }

    @Test
    public void densityMagnitudeIsGivenToTheDistributedParticles() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 30);
        add(s, "Density");
        JPanel editor = Program.edt(() -> Program.find(panel(), shape3d.components.modiferpanels.DensityPanel.class));
        Program.type(Program.field(editor, "<html>f<sub>o</sub></html>"), "0.5");
        // The density value is set before distributing, so it is the value given to the 100 new
        // particles.
        Ui3D.distribute(s, 100);
        assertEquals(100, s.size());
        for (telnoro.project.data.ShapeParticle p : s.getParticles()) {
            assertEquals(0.5, p.getDensity(), 1e-9);
        }
        assertEquals("", Program.errors());
    }

    @Test
    public void addingIsUndoneFromTheUndoList() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Cube", 30);
        Modifier m = add(s, "Random");
        Program.edt(() -> {
            // The add is undone straight from the 3D universe's undo stack rather than through a
            // button.
            telnoro.project.Project.instance().get3DUniverse().getUndoStack().undo();
            return null;
        });
        Program.idle();
        assertFalse(s.getModifiers().getModifiers().contains(m));
        assertEquals("", Program.errors());
    }
}
