package fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import brirato.VariableParameter;
import fenviza.components.FiltersFrame;
import fenviza.filters.Filter;
import fenviza.filters.PosXFilter;
import shape3d.commands.AddNewSystemCommand;
import shape3d.components.Shape3DFrame;
import shape3d.helpers.SphereHelper;
import talriro.MainFrame;
import talriro.Program;
import talriro.commands.OpenShape3DCommand;
import talriro.commands.OpenShapeFiltersCommand;
import talriro.keyboards.ShapeKeyboard;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Filters module: a "Pos X" filter made in the filters frame and ticked in the system's Filters
 * tab of the 3D module lets only the particles with x >= Min through; the filter list is saved
 * and opened again.
 */
public class FiltersJobTest {

    @Before
    public void newProject() throws Exception {
        Program.newProject();
    }

    private static void press(Container c, String text) throws Exception {
        Program.edt(() -> {
            Program.find(c, text).doClick();
            return null;
        });
        // Waits for idle after every click, so the work the click starts is done before any
        // assertion.
        Program.idle();
    }

    private static int passing(ShapeParticleSystem s) {
        int n = 0;
        for (ShapeParticle p : s.getParticles()) {
            // Filter.filter returns true when the particle passes every filter in the list; an
            // empty list passes all.
            if (Filter.filter(p, s.getFilters())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void posXFilterKeepsOneSideOfTheSphere() throws Exception {
        // a sphere of 400 particles, distributed with Ctrl+D
        ShapeParticleSystem s = Program.edt(() -> {
            new OpenShape3DCommand().execute();
            ShapeParticleSystem sys = new ShapeParticleSystem();
            SphereHelper h = new SphereHelper();
            sys.setHelper(h);
            h.setVariableParameter(new VariableParameter(h, "radius", 20));
            sys.getShapeParameters().setNumParticles(400);
            AddNewSystemCommand add = new AddNewSystemCommand(Project.instance().get3DUniverse().getUndoStack());
            add.setSystem(sys);
            add.execute();
            return sys;
        });
        KeyEvent ctrlD = new KeyEvent(MainFrame.instance(), KeyEvent.KEY_RELEASED, 0,
                InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_D, 'd');
        // Yes is queued for the prompt that Ctrl+D raises.
        Program.answer("Yes");
        Program.edt(() -> {
            new ShapeKeyboard().keyReleased('d', ctrlD);
            return null;
        });
        Program.idle();
        assertEquals(400, s.size());
        int right = 0;
        for (ShapeParticle p : s.getParticles()) {
            if (p.getPosition().x >= 0) {
                right++;
            }
        }
        // Both sides must hold a real share of the particles, or the filter check below could pass
        // by chance.
        assertTrue("both sides hold particles: " + right, right > 100 && right < 300);

        // filters frame: Add, choose "Pos X", Min 0
        FiltersFrame frame = Program.edt(() -> {
            new OpenShapeFiltersCommand().execute();
            return FiltersFrame.instance();
        });
        // The handler is registered before Add opens the dialog. It selects the last item whose
        // text contains "Pos X".
        Program.onDialog(JComboBox.class, box -> {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (box.getItemAt(i).toString().contains("Pos X")) {
                    box.setSelectedIndex(i);
                }
            }
            Program.find(SwingUtilities.getWindowAncestor(box), "OK").doClick();
        });
        press(frame, "Add");
        ArrayList<Filter> filters = Project.instance().getParameters().filtersParameters.filters;
        assertEquals(1, filters.size());
        Filter filter = filters.get(0);
        assertTrue(filter instanceof PosXFilter);
        Program.edt(() -> {
            JTextField min = Program.fieldByTip(frame, "Minimum value to accept");
            min.setText("0");
            // Posting the action event commits Min the way Enter would; setText alone doesn't.
            min.postActionEvent();
            return null;
        });
        assertEquals(0, filter.getMin(), 0);
        // The filter exists but no system has it ticked, so all 400 particles pass.
        assertEquals(400, passing(s));

        // 3D module, the system's Filters tab: tick the filter
        Program.edt(() -> {
            new OpenShape3DCommand().execute();
            // The checkbox in the Filters tab carries the filter's toString() as its text.
            Program.find(Shape3DFrame.instance(), filter.toString()).doClick();
            return null;
        });
        assertEquals(1, s.getFilters().size());
        // Once ticked, only particles with x >= 0 pass, which is exactly the count taken above.
        assertEquals(right, passing(s));

        // save the list, remove the filter, open the list again
        File file = new File(Files.createTempDirectory("filters").toFile(), "filters.list");
        Program.edt(() -> {
            new OpenShapeFiltersCommand().execute();
            return null;
        });
        // The file is set on the chooser before Save opens it.
        Program.onDialog(JFileChooser.class, chooser -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        press(frame, "Save");
        assertTrue(file.isFile());
        press(frame, "Remove");
        assertEquals(0, filters.size());
        // nothing selected: Remove does nothing
        press(frame, "Remove");
        Program.onDialog(JFileChooser.class, chooser -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        press(frame, "Open");
        assertEquals(1, filters.size());
        assertTrue(filters.get(0) instanceof PosXFilter);
        assertEquals(0, filters.get(0).getMin(), 0);
        JList<?> list = Program.edt(() -> Program.find(frame, JList.class));
        assertNotNull(list);
        // The reopened filter is shown in the frame's list as well as in the parameters.
        assertEquals(1, list.getModel().getSize());
        assertEquals("", Program.errors());
    }
}
