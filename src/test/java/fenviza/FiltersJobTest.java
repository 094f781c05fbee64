/*
 * Two GUI tests build filters through the program's own frames and check that they keep exactly
 * the expected items: a Pos X filter on the particles of a 400-particle sphere, and a Distance
 * filter on the active cells of a previewed hydro grid. Each test starts from a new project,
 * drives buttons and dialogs on the event dispatch thread through Program, and reads the results
 * back from the project parameters. The helper `press` clicks a button found by its text and then
 * calls Program.idle. `passing` counts the particles that Filter.filter lets through. `chooseType`
 * registers the answer to the filter type dialog, so it must be called before the click that opens
 * that dialog.
 */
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

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import brirato.VariableParameter;
import fenviza.components.FiltersFrame;
import fenviza.filters.DistanceFilter;
import fenviza.filters.Filter;
import fenviza.filters.PosXFilter;
import iras.units.distance.AstronomicalUnits;
import shape3d.commands.AddNewSystemCommand;
import shape3d.components.Shape3DFrame;
import shape3d.helpers.SphereHelper;
import talriro.MainFrame;
import talriro.Program;
import talriro.commands.OpenShape3DCommand;
import talriro.commands.OpenShapeFiltersCommand;
import talriro.commands.OpenZalreVikCommand;
import talriro.keyboards.ShapeKeyboard;
import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import zenlato.HydroOutput;
import zenlato.components.HydroFrame;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;
import zenlato.modifiers.HydroModifier;

/**
 * Filters module: a "Pos X" filter made in the filters frame and ticked in the system's Filters
 * tab of the 3D module lets only the particles with x >= Min through; the filter list is saved
 * and opened again.
 */
public class FiltersJobTest {

    /**
     * Runs before each test, so the filter lists counted after the first Add hold only what that
     * test created.
     */
    @Before
    public void newProject() throws Exception {
        Program.newProject();
    }

    /**
     * The click runs inside Program.edt. Program.idle is called afterwards on the test thread, so
     * callers read state only after the click has been handled.
     */
    private static void press(Container c, String text) throws Exception {
        Program.edt(() -> {
            Program.find(c, text).doClick();
            return null;
        });
        Program.idle();
    }

    /**
     * Applies the system's own filter list to each particle and counts the particles for which
     * Filter.filter returns true.
     */
    private static int passing(ShapeParticleSystem s) {
        int n = 0;
        for (ShapeParticle p : s.getParticles()) {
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
        // The Ctrl+D release is built with MainFrame as its source and handed straight to
        // ShapeKeyboard. The "Yes" answer is registered first, because any question the handler
        // asks needs its reply in place before the key is sent.
        KeyEvent ctrlD = new KeyEvent(MainFrame.instance(), KeyEvent.KEY_RELEASED, 0,
                InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_D, 'd');
        Program.answer("Yes");
        Program.edt(() -> {
            new ShapeKeyboard().keyReleased('d', ctrlD);
            return null;
        });
        Program.idle();
        assertEquals(400, s.size());
        // Counts the particles with x >= 0, the same set a Pos X filter with Min 0 keeps.
        int right = 0;
        for (ShapeParticle p : s.getParticles()) {
            if (p.getPosition().x >= 0) {
                right++;
            }
        }
        // With both sides between 100 and 300 of the 400 particles, a filter that kept every
        // particle or none could not match this count by chance.
        assertTrue("both sides hold particles: " + right, right > 100 && right < 300);

        // filters frame: Add, choose "Pos X", Min 0
        FiltersFrame frame = Program.edt(() -> {
            new OpenShapeFiltersCommand().execute();
            return FiltersFrame.instance();
        });
        // The handler is set before Add is pressed, because the Add click opens the type dialog.
        chooseType("Pos X");
        press(frame, "Add");
        ArrayList<Filter> filters = Project.instance().getParameters().filtersParameters.filters;
        assertEquals(1, filters.size());
        Filter filter = filters.get(0);
        assertTrue(filter instanceof PosXFilter);
        // postActionEvent fires the field's action listeners as Enter would, and that is what
        // copies the text into the filter's Min.
        Program.edt(() -> {
            JTextField min = Program.fieldByTip(frame, "Minimum value to accept");
            min.setText("0");
            min.postActionEvent();
            return null;
        });
        assertEquals(0, filter.getMin(), 0);
        // The filter so far is only in the project list and is not ticked on the system, so all
        // 400 particles still pass.
        assertEquals(400, passing(s));

        // 3D module, the system's Filters tab: tick the filter
        Program.edt(() -> {
            new OpenShape3DCommand().execute();
            // The tab shows one check box per project filter, labelled with filter.toString().
            // Clicking it adds the filter to this system's list.
            Program.find(Shape3DFrame.instance(), filter.toString()).doClick();
            return null;
        });
        assertEquals(1, s.getFilters().size());
        // Now only the particles counted in `right` pass.
        assertEquals(right, passing(s));

        // save the list, remove the filter, open the list again
        File file = new File(Files.createTempDirectory("filters").toFile(), "filters.list");
        Program.edt(() -> {
            new OpenShapeFiltersCommand().execute();
            return null;
        });
        // The chooser handler is registered before Save so it can answer the file dialog that the
        // click opens.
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
        // The chooser for Open is answered with the same file that was just saved.
        press(frame, "Open");
        assertEquals(1, filters.size());
        assertTrue(filters.get(0) instanceof PosXFilter);
        assertEquals(0, filters.get(0).getMin(), 0);
        // The frame's list view must show the reopened filter as well as the parameter list.
        JList<?> list = Program.edt(() -> Program.find(frame, JList.class));
        assertNotNull(list);
        assertEquals(1, list.getModel().getSize());
        assertEquals("", Program.errors());
    }

    /**
     * A "Distance" filter of the hydro module, with world units in AU, keeps the cells of the
     * previewed grid that lie within its Max (in AU) of the centre.
     */
    @Test
    public void distanceFilterKeepsTheHydroCellsWithinItsRadius() throws Exception {
        // With world units in AU, metersToWorld returns AU, so the Max typed below is read in AU.
        Project.instance().getParameters().unitParam.setWorldUnits(new AstronomicalUnits());
        ShapeParticleSystem s = Program.addSphere(null, 0, 0, 1, 0);
        HydroFrame frame = Program.edt(() -> {
            // A BACKGROUND hydro modifier on the sphere and an 8-cell grid setting give Preview a
            // grid to build.
            HydroModifier b = new HydroModifier();
            b.setType(HydroModifier.BACKGROUND);
            s.addModifier(b);
            Project.instance().getParameters().hydroParameters.setnGrid(8);
            new OpenZalreVikCommand().execute();
            return HydroFrame.instance();
        });
        chooseType("Distance");
        Program.edt(() -> {
            // The hydro frame's add button is found by its tooltip. The Distance type was chosen
            // above, before this click opens the type dialog.
            Program.byTip(frame, "Add filter").doClick();
            return null;
        });
        Program.idle();
        ArrayList<Filter> filters = Project.instance().getParameters().hydroParameters.getFilters();
        assertEquals(1, filters.size());
        assertTrue(filters.get(0) instanceof DistanceFilter);
        // Preview fills the grid that HydroOutput hands out below.
        press(frame, "Preview");
        HydroGrid g = HydroOutput.instance().getGrid();
        // Finds the distance from the origin, in AU, of the farthest active cell.
        double max = 0;
        for (Point3i index : g.getActiveCells()) {
            max = Math.max(max, ShapeUnits.metersToWorld(g.get(index).getPosition().distance(new Point3d())));
        }
        double radius = max / 2;
        Program.type(Program.fieldByTip(frame, "Maximum value to accept"), radius);
        assertEquals(radius, filters.get(0).getMax(), 0);
        int inside = 0;
        int passing = 0;
        for (Point3i index : g.getActiveCells()) {
            HydroCell cell = g.get(index);
            // The count uses <=, so the equality below needs the filter to keep cells lying
            // exactly at Max.
            if (ShapeUnits.metersToWorld(cell.getPosition().distance(new Point3d())) <= radius) {
                inside++;
            }
            if (Filter.filter(cell, filters)) {
                passing++;
            }
        }
        assertTrue(inside > 0 && inside < g.getActiveCells().size());
        assertEquals(inside, passing);
        assertEquals("", Program.errors());
    }

    /** Answers the next filter type dialog with the type whose name holds the given text. */
    private static void chooseType(String name) {
        // Any item whose text holds the name is selected, and the loop does not stop at a match,
        // so the last match wins. OK is then clicked in the window that holds the combo box.
        Program.onDialog(JComboBox.class, box -> {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (box.getItemAt(i).toString().contains(name)) {
                    box.setSelectedIndex(i);
                }
            }
            Program.find(SwingUtilities.getWindowAncestor(box), "OK").doClick();
        });
    }
}
