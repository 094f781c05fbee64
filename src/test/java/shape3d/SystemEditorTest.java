/*
 * Exercises the editors behind a selected object in the 3D frame through their Swing controls: the
 * General, Fields, Species and Filters tabs of a system and its distribute, save and load
 * controls, the background star editor, the Boolean dialog, group systems and field systems. Each
 * test builds a fresh frame, adds primitives through Ui3D, finds controls by type, tooltip or
 * neighbouring label, changes them inside Program.edt blocks and reads the model after
 * Program.idle. Answers to questions and file choosers are queued with Program.answer or
 * Program.choose before the action that raises them. Dialogs that would hold up the clicking call
 * are opened through invokeLater and awaited with Ui3D.waitDialog.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import fenviza.commands.AddFilterCommand;
import fenviza.filters.DensityFilter;
import iras.components.IrasJComboBox;
import iras.components.IrasJList;
import iras.threads.TaskManager;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.BackgroundPanel;
import shape3d.components.panels.FieldSystemPanel;
import shape3d.components.panels.FiltersPanel;
import shape3d.components.panels.GeneralPanel;
import shape3d.components.panels.GroupParametersPanel;
import shape3d.components.panels.SpeciesPanel;
import shape3d.modifiers.particlemodifiers.DensityModifier;
import talriro.MainFrame;
import talriro.Program;
import talriro.keyboards.ShapeKeyboard;
import telnoro.project.Project;
import telnoro.project.data.ParticleSystemGroup;
import telnoro.project.data.ShapeBackground;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

/** The tabs of a system's editor, the background stars, boolean and group systems. */
public class SystemEditorTest {

    /**
     * Frame from setUp, used to find buttons and panels outside the system editor.
     */
    private Shape3DFrame frame;

    @Before
    public void setUp() throws Exception {
        frame = Ui3D.fresh();
    }

    /**
     * Radius parameter of the primitive's helper, read through PrimitivesTest.parameter.
     */
    private static double radius(ShapeParticleSystem s) {
        return PrimitivesTest.parameter(s.getHelper(), "radius");
    }

    @Test
    public void generalTabRenamesHidesAndRecolours() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 20);
        Ui3D.select(s);
        Ui3D.systemTab("General");
        GeneralPanel general = Program.find(Ui3D.systemPanel(), GeneralPanel.class);
        Program.edt(() -> {
            JTextField name = Program.find(general, JTextField.class);
            name.setText("Shell");
            // postActionEvent fires the field's action listeners as pressing Enter would, which
            // commits the new name.
            name.postActionEvent();
            // The first check box of the General panel is the visibility toggle, as the isVisible
            // check after it shows.
            Program.all(general, JCheckBox.class).get(0).doClick();
            return null;
        });
        Program.idle();
        assertEquals("Shell", s.getName());
        assertFalse(s.isVisible());
        // OK is queued for the colour chooser the button opens; it keeps the colour set just
        // before the click.
        Program.answer("OK");
        Program.edt(() -> {
            iras.components.ColorJButton colour = Program.find(general, iras.components.ColorJButton.class);
            colour.setColor(java.awt.Color.RED);
            colour.doClick();
            return null;
        });
        Program.idle();
        assertEquals(java.awt.Color.RED, s.getParameters().getColor());
        assertEquals("", Program.errors());
    }

    @Test
    public void distributeFillsTheVolumeOrTheSurfaceAndCtrlDAsksFirst() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 30);
        // The radius is read before distributing so each point can be checked against it; the
        // factor 1.0001 allows for rounding.
        double r = radius(s);
        Ui3D.distribute(s, 200);
        assertEquals(200, s.size());
        // Volume mode: every particle must lie inside the sphere, at a distance from the origin of
        // at most r.
        for (ShapeParticle p : s.getParticles()) {
            assertTrue(p.getPosition().distance(new javax.vecmath.Point3d()) <= r * 1.0001);
        }
        // Surface
        Program.edt(() -> {
            @SuppressWarnings("unchecked")
            JComboBox<String> d = Program.find(Ui3D.systemPanel(), JComboBox.class);
            for (JComboBox<?> c : Program.all(Ui3D.systemPanel(), JComboBox.class)) {
                // The mode combo box is picked by its tooltip, since the panel holds several combo
                // boxes.
                if ("Distribute the particles in the volume or on the surface of the shape".equals(c.getToolTipText())) {
                    c.setSelectedItem("Surface");
                }
            }
            return d;
        });
        // The count spinner is found by its tooltip; 100 replaces the 200 used before.
        Program.type(Program.spinner(Ui3D.systemPanel(), "Number of particles to distribute"), 100);
        // Yes answers the question Distribute raises when the system already has particles.
        Program.answer("Yes");
        Ui3D.click(Ui3D.systemPanel(), "Distribute");
        Program.idle();
        assertEquals(100, s.size());
        for (ShapeParticle p : s.getParticles()) {
            // on the facets of the sphere's mesh
            double d = p.getPosition().distance(new javax.vecmath.Point3d());
            // Surface mode: each point must lie between 0.8 r and r, not near the centre.
            assertTrue(d + " vs " + r, d > 0.8 * r && d <= r * 1.0001);
        }

        // Ctrl+D on the selected systems: No keeps them, Yes distributes anew
        Program.type(Program.spinner(Ui3D.systemPanel(), "Number of particles to distribute"), 50);
        // No must leave the 100 particles; Yes distributes anew with the spinner's 50.
        ctrlD("No");
        assertEquals(100, s.size());
        ctrlD("Yes");
        assertEquals(50, s.size());

        // density zero on the surface keeps no point: the status bar's cancel ends the task
        ((DensityModifier) s.getModifiers().getModifiers().get(0)).getParameters().v0 = 0;
        Program.answer("Yes");
        Ui3D.click(Ui3D.systemPanel(), "Distribute");
        // The pause lets the task start before its cancel button in the main frame is clicked.
        Thread.sleep(300);
        Ui3D.click(MainFrame.instance().getContentPane(), "Cancels the task");
        // Waits up to 100 times 50 ms for the task manager's bottom task to clear, then asserts it
        // did.
        for (int i = 0; i < 100 && TaskManager.instance().getBottomTask() != null; i++) {
            Thread.sleep(50);
        }
        assertNull(TaskManager.instance().getBottomTask());
        // The cancelled run leaves the system empty, not with its former 50 particles.
        assertEquals(0, s.size());
        assertEquals("", Program.errors());
    }

    private static void ctrlD(String answer) throws Exception {
        // A Ctrl+D release with the main frame as source is built by hand and passed straight to a
        // new ShapeKeyboard, not posted to the event queue.
        KeyEvent e = new KeyEvent(MainFrame.instance(), KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_DOWN_MASK,
                KeyEvent.VK_D, 'd');
        // The answer is queued before the key so the confirmation it raises receives it.
        Program.answer(answer);
        Program.edt(() -> {
            new ShapeKeyboard().keyReleased('d', e);
            return null;
        });
        Program.idle();
    }

    @Test
    public void particlesSaveToTextAndLoadBackAndCancelsChangeNothing() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Cube", 30);
        Ui3D.distribute(s, 40);
        File dir = Files.createTempDirectory("particles").toFile();
        File txt = new File(dir, "ps.txt");
        // An empty choice acts as Cancel: Save must write nothing into the directory.
        Program.choose();
        Ui3D.click(Ui3D.systemPanel(), "Save");
        assertEquals(0, dir.list().length);
        Program.choose(txt);
        Ui3D.click(Ui3D.systemPanel(), "Save");
        List<String> lines = Files.readAllLines(txt.toPath());
        // The file starts with the system name and a column line beginning '# Px'; 42 lines are 2
        // header lines plus one per each of the 40 particles, each row holding 8 tab-separated
        // values.
        assertEquals("# System: PS_0", lines.get(0));
        assertTrue(lines.get(1).startsWith("# Px"));
        assertEquals(42, lines.size());
        assertEquals(8, lines.get(2).split("\t").length);

        ShapeParticleSystem t = Ui3D.primitive("Sphere", 10);
        Ui3D.distribute(t, 5);
        // Cancel keeps t's 5 particles; loading the file then replaces them with s's 40, the first
        // x position matching to 1e-6.
        load(null);
        assertEquals(5, t.size());
        load(txt);
        assertEquals(40, t.size());
        ShapeParticle first = s.getParticles().get(0);
        assertEquals(first.getPosition().x, t.getParticles().get(0).getPosition().x, 1e-6);
        assertEquals("", Program.errors());
    }

    /** Load with the file typed in (null: Cancel), columns as Save writes them. */
    private void load(File file) throws Exception {
        // Load is clicked through invokeLater so this thread can wait for the dialog while the
        // click is handled; the checked exception of Ui3D.button is rethrown unchecked because
        // Runnable cannot throw it.
        SwingUtilities.invokeLater(() -> {
            try {
                Ui3D.button(Ui3D.systemPanel(), "Load").doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        JDialog d = Ui3D.waitDialog("Load Particles");
        Program.edt(() -> {
            if (file == null) {
                Ui3D.button(d.getContentPane(), "Cancel").doClick();
                return null;
            }
            List<JTextField> fields = Program.all(d.getContentPane(), JTextField.class);
            JTextField name = null;
            // The filename field is the text field in the same parent as the 'Filename:' label;
            // the loop keeps the last such match.
            for (javax.swing.JLabel l : Program.all(d.getContentPane(), javax.swing.JLabel.class)) {
                if ("Filename:".equals(l.getText())) {
                    name = Program.find(l.getParent(), JTextField.class);
                }
            }
            name.setText(file.getAbsolutePath());
            name.postActionEvent();
            for (JTextField f : fields) {
                if ("Column format".equals(f.getToolTipText())) {
                    // Eight columns, as many as the values per row that Save writes.
                    f.setText("px,py,pz,vx,vy,vz,n,P");
                    f.postActionEvent();
                }
            }
            Ui3D.button(d.getContentPane(), "OK").doClick();
            return null;
        });
        Program.idle();
    }

    /**
     * The timeout fails the test instead of letting it hang if line creation never ends.
     */
    @Test(timeout = 120000)
    public void randomFieldLinesStopWhenEveryCellIsTried() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 20);
        Ui3D.select(s);
        Ui3D.systemTab("Fields");
        // a sphere without particles has no field, so no cell gives a line
        Program.edt(() -> {
            Program.byTip(Ui3D.systemPanel(), "Shows the field lines").doClick();
            // Both toggles, found by tooltip, are turned on before Create: field lines shown and
            // random start points.
            Program.byTip(Ui3D.systemPanel(), "Random starting points for the field lines").doClick();
            Ui3D.button(Ui3D.systemPanel(), "Create").doClick();
            return null;
        });
        Program.idle();
        // Only the random-lines flag and the absence of errors are checked; the test passes once
        // Create returns.
        assertTrue(s.getFieldParameters().isRandomLines());
        assertEquals("", Program.errors());
    }

    @Test
    public void speciesAreAddedFromTheProjectAndRemoved() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 20);
        Ui3D.select(s);
        Ui3D.systemTab("Species");
        SpeciesPanel panel = Program.find(Ui3D.systemPanel(), SpeciesPanel.class);
        // the species module adds a species to the project
        Program.edt(() -> {
            valrenex.commands.AddSpeciesCommand add = new valrenex.commands.AddSpeciesCommand();
            add.setSpecies(new valrenex.species.ScaleSpecies());
            add.execute();
            return null;
        });
        // The count is taken after the project species exists, so Add must raise it by exactly
        // one.
        int before = s.getPhysicalParameters().speciesList.size();
        Program.edt(() -> {
            IrasJComboBox combo = Program.find(panel, IrasJComboBox.class);
            assertTrue("project species offered", combo.getItemCount() > 0);
            // The first project species offered in the combo box is added to the system.
            combo.setSelectedIndex(0);
            Ui3D.button(panel, "Add").doClick();
            return null;
        });
        assertEquals(before + 1, s.getPhysicalParameters().speciesList.size());
        Program.edt(() -> {
            IrasJList list = Program.find(panel, IrasJList.class);
            // The last list entry is the species just added, so Remove brings the count back to
            // its value before.
            list.setSelectedIndex(list.getModel().getSize() - 1);
            Ui3D.button(panel, "Remove").doClick();
            return null;
        });
        assertEquals(before, s.getPhysicalParameters().speciesList.size());
        assertEquals("", Program.errors());
    }

    @Test
    public void filtersOfTheProjectAreTickedOnTheSystem() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 20);
        // The filter is added to the project by command; the system's Filters tab then offers a
        // check box for it.
        DensityFilter filter = new DensityFilter();
        Program.edt(() -> {
            AddFilterCommand c = new AddFilterCommand();
            c.setFilter(filter);
            c.execute();
            return null;
        });
        Ui3D.select(s);
        Ui3D.systemTab("Filters");
        FiltersPanel panel = Program.find(Ui3D.systemPanel(), FiltersPanel.class);
        Program.edt(() -> {
            // The first check box must be enabled, and ticking it puts the filter on the system.
            JCheckBox box = Program.find(panel, JCheckBox.class);
            assertTrue(box.isEnabled());
            box.doClick();
            return null;
        });
        assertTrue(s.getFilters().contains(filter));
        assertEquals("", Program.errors());
    }

    @Test
    public void backgroundStarsLieOnTheShellOfTheRadiusShown() throws Exception {
        Ui3D.click("Background");
        // The Background button adds a background object, taken as the first in the project data.
        ShapeBackground bg = Project.instance().getData().getBackgrounds().get(0);
        Ui3D.select(bg);
        BackgroundPanel panel = Program.find(frame.getContentPane(), BackgroundPanel.class);
        assertTrue(panel.isShowing());
        // The radius spinner must show 100, the value the stars are checked against.
        double radius = Program.spinner(panel, "Radius of the star shell").getValue();
        assertEquals(100, radius, 1e-9);
        Program.type(Program.spinner(panel, "Number of stars (applied by Distribute)"), 60);
        Ui3D.click(panel, "Distribute");
        Program.idle();
        assertEquals(60, bg.size());
        // the stars fill the shell of that radius (not one of the default 50)
        double max = 0;
        for (ShapeParticle p : bg.getParticles()) {
            double d = p.getPosition().distance(new javax.vecmath.Point3d());
            assertTrue(d + " vs " + radius, d <= radius * 1.0001);
            max = Math.max(max, d);
        }
        // Bound 0.8 * 100 = 80: a shell of radius 50 would fail it.
        assertTrue("outermost star at " + max, max > 0.8 * radius);
        assertTrue(bg.getNode().isLive());
        assertEquals("", Program.errors());
    }

    private JDialog openBoolean() throws Exception {
        // invokeLater frees this thread to wait for the Boolean dialog while the click is handled.
        SwingUtilities.invokeLater(() -> Ui3D.button(frame.getContentPane(), "Boolean").doClick());
        return Ui3D.waitDialog("Boolean System");
    }

    @Test
    public void booleanAddsTheCombinedSystemAndCancelAddsNothing() throws Exception {
        Ui3D.primitive("Sphere", 30);
        JDialog d = openBoolean();
        // one system: nothing to combine
        assertFalse(Program.edt(() -> Ui3D.button(d.getContentPane(), "OK").isEnabled()));
        Program.edt(() -> {
            Ui3D.button(d.getContentPane(), "Cancel").doClick();
            return null;
        });
        // A second system lets OK combine; with the dialog's default choices it adds 'Union (
        // PS_0, PS_1 )' as the third system.
        Ui3D.primitive("Cube", 20);
        JDialog d2 = openBoolean();
        Program.edt(() -> {
            Ui3D.button(d2.getContentPane(), "OK").doClick();
            return null;
        });
        Program.idle();
        List<ShapeParticleSystem> list = Project.instance().getData().getParticleSystems();
        assertEquals(3, list.size());
        ShapeParticleSystem c = list.get(2);
        assertEquals("Union ( PS_0, PS_1 )", c.getName());
        // The combined shape must have valid geometry and a live node in the scene.
        assertTrue(c.getHelper().getShape().getGeometry().isValid());
        assertTrue(c.getNode().isLive());
        // Cancel on a new dialog must leave the count at three.
        JDialog d3 = openBoolean();
        Program.edt(() -> {
            Ui3D.button(d3.getContentPane(), "Cancel").doClick();
            return null;
        });
        assertEquals(3, Project.instance().getData().getParticleSystems().size());
        assertEquals("", Program.errors());
    }

    @Test
    public void aGroupSystemOfAnOlderProjectIsUngroupedSwitchedAndRegrouped() throws Exception {
        ShapeParticleSystem a = Ui3D.primitive("Sphere", 30);
        ShapeParticleSystem b = Ui3D.primitive("Cube", 20);
        // The group is built and added through AddGroupCommand inside Program.edt and returned so
        // the test can select it.
        ParticleSystemGroup g = Program.edt(() -> {
            ParticleSystemGroup group = new ParticleSystemGroup(a, b);
            shape3d.commands.AddGroupCommand add = new shape3d.commands.AddGroupCommand();
            add.setGroup(group);
            add.execute();
            return group;
        });
        Program.idle();
        // After grouping, the project's system list holds only the group, not its two members.
        assertEquals(new ArrayList<>(List.of(g)), Project.instance().getData().getParticleSystems());
        Ui3D.select(g);
        Ui3D.systemTab("General");
        GroupParametersPanel panel = Program.find(Ui3D.systemPanel(), GroupParametersPanel.class);
        assertTrue(panel.isShowing());
        Ui3D.click(panel, "Switch");
        // Switch makes b the group's A system.
        assertSame(b, g.getASystem());
        Ui3D.click(panel, "UnGroup");
        // UnGroup puts the two members back beside the group, three entries, and hides the group.
        assertEquals(3, Project.instance().getData().getParticleSystems().size());
        assertFalse(g.isVisible());
        // The hidden group can still be selected; ReGroup takes the members back, leaving one
        // entry, and shows it again.
        Ui3D.select(g);
        Ui3D.click(Program.find(Ui3D.systemPanel(), GroupParametersPanel.class), "ReGroup");
        assertEquals(1, Project.instance().getData().getParticleSystems().size());
        assertTrue(g.isVisible());
        assertEquals("", Program.errors());
    }

    @Test
    public void fieldSystemsShowTheirEditor() throws Exception {
        // The B field system is selected without being added, as it is part of the project data
        // from the start.
        Ui3D.select(Project.instance().getData().getBFieldSystem());
        FieldSystemPanel panel = Program.find(frame.getContentPane(), FieldSystemPanel.class);
        assertTrue(panel.isShowing());
        Program.edt(() -> {
            // Toggling the panel's first check box must raise no error.
            Program.find(panel, JCheckBox.class).doClick();
            return null;
        });
        assertEquals("", Program.errors());
    }
}
