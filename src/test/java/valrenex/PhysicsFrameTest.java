/*
 * Drives the physics module through its Swing controls and then checks the current project's
 * PhysicsParameters, not the widgets, after each action. Each test starts from a new project with
 * the physics frame open on the Species tab. Widget work runs inside Program.edt. Dialogs are
 * answered by threads from Ui.choose, Ui.answerEach, Program.choose or Program.onDialog, which are
 * created before the button that opens the dialog is pressed and joined afterwards. Most tests end
 * by requiring Program.errors() to be an empty string, so any logged message fails them.
 */
package valrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iras.components.IrasJList;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.OpenValreNexCommand;
import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;
import valrenex.components.ParametersPanel;
import valrenex.components.PhysicsFrame;
import valrenex.components.SpeciesPanel;
import valrenex.components.TransitionsPanel;
import valrenex.species.AtomicSpecies;
import valrenex.species.CustomSpecies;
import valrenex.species.DefaultSpecies;
import valrenex.species.DustSpecies;
import valrenex.species.MolecularSpecies;
import valrenex.species.MultiSpecies;
import valrenex.species.QuickSpecies;
import valrenex.species.ScaleSpecies;
import valrenex.species.Species;
import valrenex.species.molecular.Transition;
import valrenex.species.panels.AtomicPanel;
import valrenex.species.panels.BlackBodyPanel;
import valrenex.species.panels.CustomPanel;
import valrenex.species.panels.DefaultPanel;
import valrenex.species.panels.DustPanel;
import valrenex.species.panels.MolecularPanel;
import valrenex.species.panels.MultiPanel;
import valrenex.species.panels.MultiSelectionPanel;
import valrenex.species.panels.PlasmaPanel;
import valrenex.species.panels.QuickPanel;
import valrenex.species.panels.ScalePanel;

/**
 * The physics module as a user works it: the toolbar of the Species and Transitions tabs, the
 * Parameters box and the editor of each kind of species.
 */
public class PhysicsFrameTest {

    /**
     * The molecular data that ships with the program: data/molecular of the project directory (the
     * working directory of a Maven run), else of the checkout the tests are run from by hand.
     */
    static final File MOLECULAR = new File(System.getProperty("user.dir"), "data/molecular").isDirectory()
        ? new File(System.getProperty("user.dir"), "data/molecular") : new File("/work/main/data/molecular");

    /**
     * The frame returned by PhysicsFrame.instance() after newProject's commands have run; every
     * helper searches for components inside it.
     */
    private PhysicsFrame frame;

    /**
     * Runs once for the whole class, before the first per-test project is created.
     */
    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /**
     * Creating the project and opening the module happen in one Program.edt call, so the frame
     * read back is the one those commands just set up.
     */
    @Before
    public void newProject() throws Exception {
        frame = Program.edt(() -> {
            new CreateProjectCommand().execute();
            new OpenValreNexCommand().execute();
            return PhysicsFrame.instance();
        });
        // Selects the Species tab so every test starts there, whatever tab the previous test left
        // selected.
        tab("Species");
        // The result is dropped; tests later compare Program.errors() with an empty string.
        Program.errors();
    }

    /**
     * Resolves Project.instance() at each call, so after a new project is created or a file is
     * loaded it returns the physics block of the project that is current at that moment.
     */
    private static PhysicsParameters physics() {
        return Project.instance().getParameters().physicsParam;
    }

    private void tab(String title) throws Exception {
        Program.edt(() -> {
            // Uses the first JTabbedPane found in the frame and selects the tab whose title
            // matches.
            JTabbedPane tabs = Ui.first(frame, JTabbedPane.class);
            tabs.setSelectedIndex(tabs.indexOfTab(title));
            return null;
        });
    }

    /** Presses a toolbar button of the frame that opens a dialog, answered by the watcher. */
    private void press(String button, Thread answer) throws Exception {
        // The answer thread was evaluated as this method's argument, so it already exists when the
        // button opens its dialog.
        Program.edt(() -> {
            Ui.press(frame, button);
            return null;
        });
        // Joining the answer thread means the dialog has been answered before the caller reads the
        // project.
        answer.join();
        // Program.idle runs after the join, so effects of the answer are in place when the caller
        // asserts.
        Program.idle();
    }

    /** Adds a species through "Add" and the type choice. */
    Species add(String kind) throws Exception {
        // The count before the add is the index the new species must take. Example: with two
        // species, n is 2, the size must become 3, and get(2) is returned.
        int n = physics().species.size();
        // The type dialog is answered with the kind written as "[ kind ]"; the kind alone also
        // serves as the assertion message.
        press("Add", Ui.choose("[ " + kind + " ]"));
        assertEquals(kind, n + 1, physics().species.size());
        return physics().species.get(n);
    }

    /** The list of the Species tab (read on the event thread). */
    private IrasJList speciesList() {
        // The first IrasJList inside the first SpeciesPanel of the frame; every caller invokes
        // this inside Program.edt.
        return Ui.first(Ui.first(frame, SpeciesPanel.class), IrasJList.class);
    }

    /** The editor shown in the Options box of the visible tab. */
    private <T> T editor(Class<T> k) throws Exception {
        return Program.edt(() -> {
            List<T> list = Program.all(frame, k);
            // Exactly one match is required, so the editor found is unambiguous. The species loop
            // asks for the base species SpeciesPanel and compares the concrete class, which relies
            // on Program.all also matching subclasses of k.
            assertEquals(k.getSimpleName(), 1, list.size());
            return list.get(0);
        });
    }

    /** Types the molecular data directory into the Parameters box and presses Enter. */
    void setMolecularDirectory(File dir) throws Exception {
        Program.edt(() -> {
            // The missing-directory test shows that setText alone leaves getMolDataDir empty,
            // while this typing stores the path.
            Program.type(Ui.first(Ui.first(frame, ParametersPanel.class), JTextField.class), dir.getPath());
            return null;
        });
    }

    @Test
    public void addEveryKindOfSpeciesShowsItsEditor() throws Exception {
        setMolecularDirectory(MOLECULAR);
        // kinds and editors are parallel arrays: the kind at index i must bring up the editor
        // class at the same index.
        String[] kinds = {"Quick", "Custom", "Atomic", "Molecule", "Dust", "Scale", "Multiple", "Plasma", "Black Body"};
        Class<?>[] editors = {QuickPanel.class, CustomPanel.class, AtomicPanel.class, MolecularPanel.class,
            DustPanel.class, ScalePanel.class, MultiPanel.class, PlasmaPanel.class, BlackBodyPanel.class};
        for (int i = 0; i < kinds.length; i++) {
            Species s = add(kinds[i]);
            // getTypeName returns the same text that was chosen in the dialog.
            assertEquals(kinds[i], s.getTypeName());
            // the list shows "Default" first, then the project's species; the new one is selected
            IrasJList list = Program.edt(this::speciesList);
            // After the i-th add the list holds Default plus i + 1 species. At i = 0 it shows 2
            // entries; at the last kind, i = 8, it shows 10.
            assertEquals(i + 2, list.getModel().getSize());
            assertSame(DefaultSpecies.instance(), list.getModel().getElementAt(0));
            // The species just added becomes the selected entry, which is why the single editor
            // found next belongs to it.
            assertSame(s, list.getSelectedValue());
            // Compares the concrete class of the one species editor shown with the expected class
            // at the same index.
            assertSame(editors[i], editor(valrenex.species.panels.SpeciesPanel.class).getClass());
        }
        // Cancel adds nothing
        press("Add", Program.onDialog(JComboBox.class, box -> Ui.press(javax.swing.SwingUtilities.getWindowAncestor(box), "Cancel")));
        // Nine species remain, one per kind; Cancel appended nothing.
        assertEquals(kinds.length, physics().species.size());
        assertEquals("", Program.errors());
    }

    @Test
    public void removeCopyAndSortSpecies() throws Exception {
        Species quick = add("Quick");
        Species dust = add("Dust");
        // name them in the general block of their editors
        for (Species s : new Species[] {quick, dust}) {
            // Selecting a species swaps the editor, so the Name field found next belongs to it.
            // quick becomes "zeta" and dust "alpha", so a sort by name must reverse their order.
            Program.edt(() -> {
                speciesList().setSelectedValue(s, false);
                Program.type(Program.field(frame, "Name:"), s == quick ? "zeta" : "alpha");
                return null;
            });
        }
        assertEquals("zeta", quick.getName());
        assertEquals("alpha", dust.getName());

        // Remove on "Default" changes nothing, Remove on a species drops it
        Program.edt(() -> {
            // Index 0 is the built-in Default entry, which Remove must leave alone.
            speciesList().setSelectedIndex(0);
            Ui.press(frame, "Remove");
            return null;
        });
        assertEquals(2, physics().species.size());

        // nothing selected: Remove and Copy do nothing
        Program.edt(() -> {
            // With no selection, both Remove and Copy are pressed to show that neither acts.
            speciesList().clearSelection();
            Ui.press(frame, "Remove");
            Ui.press(frame, "Copy");
            return null;
        });
        assertEquals(2, physics().species.size());

        // Copy: a deep copy with its own identifier, appended
        Program.edt(() -> {
            // Copy works on the selected species and appends the copy at the end, here at index 2.
            speciesList().setSelectedValue(dust, false);
            Ui.press(frame, "Copy");
            return null;
        });
        assertEquals(3, physics().species.size());
        Species copy = physics().species.get(2);
        assertTrue(copy instanceof DustSpecies);
        assertNotSame(dust, copy);
        assertEquals("alpha", copy.getName());
        // Identifiers are compared with ==; the copy keeps the name "alpha" but must not share the
        // identifier.
        assertFalse(dust.getIdentifier() == copy.getIdentifier());

        Program.edt(() -> {
            // Removing the copy returns the list to the two original species.
            speciesList().setSelectedValue(copy, false);
            Ui.press(frame, "Remove");
            return null;
        });
        assertEquals(2, physics().species.size());
        assertFalse(physics().species.contains(copy));

        // Sort by name; the project list follows the list, "Default" left out
        Program.edt(() -> {
            // Sort needs no selection and works on the whole list.
            Ui.press(frame, "Sort");
            return null;
        });
        assertEquals(2, physics().species.size());
        // "alpha" sorts before "zeta", so dust moves ahead of quick in the project list itself.
        assertSame(dust, physics().species.get(0));
        assertSame(quick, physics().species.get(1));
        assertEquals("", Program.errors());
    }

    @Test
    public void saveAndOpenASpeciesLibrary() throws Exception {
        Species quick = add("Quick");
        add("Custom");
        Program.edt(() -> {
            speciesList().setSelectedValue(quick, false);
            Program.type(Program.field(frame, "Name:"), "lib");
            return null;
        });
        // A new temporary directory for each run keeps the library file from clashing with other
        // runs.
        File file = new File(Files.createTempDirectory("species").toFile(), "species.lib");
        // Save with the file chosen; the only check here is that the file is not empty.
        press("Save", Program.choose(file));
        assertTrue(file.length() > 0);

        // Open appends the saved species after the two already present, giving four. Index 2 is
        // the renamed Quick as a new object, not the original, and index 3 is the Custom species.
        press("Open", Program.choose(file));
        assertEquals(4, physics().species.size());
        assertEquals("lib", physics().species.get(2).getName());
        assertTrue(physics().species.get(3) instanceof CustomSpecies);
        assertNotSame(quick, physics().species.get(2));

        // cancel: nothing; a file that is no species library: logged, nothing added
        press("Open", Program.choose());
        File junk = new File(file.getParentFile(), "junk.lib");
        try (FileWriter w = new FileWriter(junk)) {
            // Writes text that is not a species library, so Open must refuse it.
            w.write("not a species library");
        }
        Program.errors();
        press("Open", Program.choose(junk));
        // Still four: the unreadable file added nothing.
        assertEquals(4, physics().species.size());
        // The refusal is logged with an ERROR message rather than thrown to the test.
        assertTrue(Program.errors().contains("ERROR"));
    }

    @Test
    public void editSeveralSpeciesAtOnce() throws Exception {
        Species a = add("Quick");
        Species b = add("Custom");
        MultiSelectionPanel panel = Program.edt(() -> {
            // Indices 1 and 2 are the two added species, skipping Default at 0; selecting both
            // shows a MultiSelectionPanel instead of a single editor.
            speciesList().setSelectedIndices(new int[] {1, 2});
            return Ui.first(frame, MultiSelectionPanel.class);
        });
        Program.edt(() -> {
            // The spinner is located by the text passed; its value is written to every selected
            // species.
            Program.type(Program.spinner(panel, "Scales the density by this factor"), 0.25);
            // Clicking the panel's first checkbox disables both selected species at once.
            Ui.first(panel, JCheckBox.class).doClick();
            return null;
        });
        assertEquals(0.25, a.getDensityFraction(), 0);
        assertEquals(0.25, b.getDensityFraction(), 0);
        assertTrue(a.isDisabled() && b.isDisabled());
        assertEquals("", Program.errors());
    }

    @Test
    public void editTheSimpleSpecies() throws Exception {
        // Default: the absorption factor of the built-in species
        Program.edt(() -> {
            // Index 0 selects the built-in Default species, whose editor is DefaultPanel.
            speciesList().setSelectedIndex(0);
            return null;
        });
        DefaultPanel defaultPanel = editor(DefaultPanel.class);
        // The shared default's factor is saved first so the finally block can restore it even when
        // an assertion fails; otherwise the change would outlast this test.
        double old = DefaultSpecies.instance().getAbsFactor();
        try {
            Program.edt(() -> {
                Program.type(Program.field(defaultPanel, "Absorption Factor:"), 2e-3);
                return null;
            });
            assertEquals(2e-3, DefaultSpecies.instance().getAbsFactor(), 0);
            assertTrue(DefaultSpecies.instance().absorbs());
        } finally {
            DefaultSpecies.instance().setAbsFactor(old);
        }

        // Quick: absorption factor, 0 means no absorption
        QuickSpecies quick = (QuickSpecies) add("Quick");
        QuickPanel quickPanel = editor(QuickPanel.class);
        // A new Quick species does not absorb until it is given a non-zero factor.
        assertFalse(quick.absorbs());
        Program.edt(() -> {
            Program.type(Program.field(quickPanel, "Absorption Factor:"), 0.5);
            Program.type(Program.field(quickPanel, "Density Fraction:"), 0.3);
            ((JCheckBox) Program.field(quickPanel, "LTE:")).doClick();
            return null;
        });
        // Each field changes its own property: absorption 0.5, density fraction 0.3, and the LTE
        // flag set by one click.
        assertEquals(0.5, quick.getAbsFactor(), 0);
        assertTrue(quick.absorbs());
        assertEquals(0.3, quick.getDensityFraction(), 0);
        assertTrue(quick.isUseLTE());

        // Black Body: only the general block
        Species bb = add("Black Body");
        // A Black Body editor offers only the general block, so its Enabled box is the only
        // control used.
        BlackBodyPanel bbPanel = editor(BlackBodyPanel.class);
        Program.edt(() -> {
            ((JCheckBox) Program.field(bbPanel, "Enabled:")).doClick();
            return null;
        });
        // One click on the box labelled "Enabled:" leaves isDisabled true.
        assertTrue(bb.isDisabled());
        assertEquals("", Program.errors());
    }

    @Test
    public void loadTheLinesOfAnAtomicSpecies() throws Exception {
        AtomicSpecies atomic = (AtomicSpecies) add("Atomic");
        AtomicPanel panel = editor(AtomicPanel.class);
        // the line window is the render range of the project (400 - 700 nm): the Balmer lines
        assertEquals(4e-7, atomic.getConstraints().getWavelengths().x, 0);
        assertEquals(7e-7, atomic.getConstraints().getWavelengths().y, 0);
        Program.edt(() -> {
            Ui.press(panel, "Load");
            return null;
        });
        // Load reads four transitions within that window and adds a "Lines..." button to the
        // panel.
        assertEquals(4, atomic.getData().numTransitions());
        assertTrue(Program.find(panel, "Lines...") != null);

        // The watcher is created before Lines... is pressed. It requires one table row per loaded
        // line, then hides the window instead of disposing it, which noDialogShowing also treats
        // as closed.
        Thread close = Program.onDialog(JTable.class, table -> {
            assertEquals(4, table.getRowCount());
            javax.swing.SwingUtilities.getWindowAncestor(table).setVisible(false);
        });
        Program.edt(() -> {
            Ui.press(panel, "Lines...");
            return null;
        });
        close.join();

        // an element without lines in the database: logged, and the old lines are dropped
        Program.edt(() -> {
            // Symbol and atomic number are changed together before Load, so the lookup is for
            // lithium.
            Program.type(Program.field(panel, "Symbol:"), "Li");
            Program.type(Program.field(panel, "Atomic Number:"), 3);
            Ui.press(panel, "Load");
            return null;
        });
        // A failed load leaves getData null; the four Balmer lines loaded earlier are not kept.
        assertEquals(null, atomic.getData());
        assertTrue(Program.errors().contains("Error loading species"));
    }

    /** A saved project brings back its species, transitions and directory; atomic lines reload. */
    @Test
    public void openedProjectRebuildsTheListsAndReloadsAtomicLines() throws Exception {
        // The molecular directory must be set before the CO transition can be added.
        setMolecularDirectory(MOLECULAR);
        tab("Transitions");
        // Adds one transition on the Transitions tab; the atomic species then sits at index 0 and
        // the dust at 1.
        press("Add", Ui.choose("CO, J=1-0"));
        tab("Species");
        add("Atomic");
        add("Dust");
        File file = new File(Files.createTempDirectory("project").toFile(), "physics.shp");
        // Saved directly through Project, not through the UI.
        Project.instance().save(file);
        Program.edt(() -> {
            // A new project shrinks the list to the Default entry alone, so the counts after
            // loading must come from the file.
            new CreateProjectCommand().execute();
            return null;
        });
        assertEquals(1, Program.edt(this::speciesList).getModel().getSize());
        Program.edt(() -> {
            Project.instance().load(file);
            return null;
        });
        assertEquals(2, physics().species.size());
        // Three entries: Default plus the two loaded species.
        assertEquals(3, Program.edt(this::speciesList).getModel().getSize());
        AtomicSpecies atomic = (AtomicSpecies) physics().species.get(0);
        // The atomic lines are loaded again on opening: four, as when loaded by hand.
        assertEquals(4, atomic.getData().numTransitions());
        assertEquals(1, physics().getTransitions().size());
        assertEquals(MOLECULAR.getPath(), physics().getMolDataDir());
        // The loaded directory appears both in the parameters and in the Parameters text field.
        assertEquals(MOLECULAR.getPath(), Program.edt(
            () -> Ui.first(Ui.first(frame, ParametersPanel.class), JTextField.class).getText()));
        assertEquals("", Program.errors());
    }

    @Test
    public void missingMolecularDirectoryIsWrittenToTheMessages() throws Exception {
        tab("Transitions");
        Program.edt(() -> {
            // With no molecular directory, Add on the Transitions tab logs both messages and adds
            // no transition; no dialog answer is prepared for this press.
            Ui.press(frame, "Add");
            return null;
        });
        String errors = Program.errors();
        assertTrue(errors, errors.contains("Unable to open database.dat in molecular directory"));
        assertTrue(errors, errors.contains("Unable to load transitions from database, check molecule table path."));
        assertTrue(physics().getTransitions().isEmpty());

        // typing without Enter writes nothing
        Program.edt(() -> {
            // setText fires no action, so the path is shown but not stored.
            Ui.first(Ui.first(frame, ParametersPanel.class), JTextField.class).setText(MOLECULAR.getPath());
            return null;
        });
        // Still the empty string a new project starts with.
        assertEquals("", physics().getMolDataDir());
        setMolecularDirectory(MOLECULAR);
        assertEquals(MOLECULAR.getPath(), physics().getMolDataDir());

        // the browse button picks a directory and applies it
        File other = Files.createTempDirectory("molecular").toFile();
        // The chooser answer is built before "..." is pressed, and the test joins it after the
        // press.
        Thread answer = Program.choose(other);
        Program.edt(() -> {
            Ui.press(Ui.first(frame, ParametersPanel.class), "...");
            return null;
        });
        answer.join();
        // The directory picked in the chooser is stored as its absolute path.
        assertEquals(other.getAbsolutePath(), physics().getMolDataDir());
        assertEquals("", Program.errors());
    }

    @Test
    public void manageTransitions() throws Exception {
        setMolecularDirectory(MOLECULAR);
        tab("Transitions");
        press("Add", Ui.choose("CO, J=2-1"));
        press("Add", Ui.choose("CS, J=2-1"));
        // transitions is the live list; later copy, remove and open change its size without it
        // being read again.
        List<Transition> transitions = physics().getTransitions();
        assertEquals(2, transitions.size());
        Transition co = transitions.get(0);
        assertEquals("CO", co.getMolecule());
        assertEquals("2-1", co.getTransition());
        // The frequency read from the data is compared exactly, with tolerance 0.
        assertEquals(2.30538e11, co.getFrequency(), 0);
        // the editor of the selected transition: a name shown in place of the label, the beam
        Program.edt(() -> {
            Ui.first(Ui.first(frame, TransitionsPanel.class), IrasJList.class).setSelectedIndex(0);
            valrenex.species.panels.TransitionPanel panel = Ui.first(frame, valrenex.species.panels.TransitionPanel.class);
            // Setting a name makes toString return it instead of the molecule and transition
            // label.
            Program.type(Program.field(panel, "Name:"), "CO low");
            Program.type(Program.field(panel, "Beam Width:"), 12);
            return null;
        });
        assertEquals("CO low", co.toString());
        assertEquals(12, co.getBeamWidth(), 0);

        Program.edt(() -> {
            Ui.first(Ui.first(frame, TransitionsPanel.class), IrasJList.class).setSelectedIndex(1);
            // Copy duplicates the selected CS transition and appends it at index 2 as a distinct
            // object.
            Ui.press(frame, "Copy");
            return null;
        });
        assertEquals(3, transitions.size());
        assertEquals("CS", transitions.get(2).getMolecule());
        assertNotSame(transitions.get(1), transitions.get(2));

        File file = new File(Files.createTempDirectory("transitions").toFile(), "lines.tr");
        // The saved file holds three transitions: CO, CS and the CS copy.
        press("Save", Program.choose(file));
        Program.edt(() -> {
            Ui.first(Ui.first(frame, TransitionsPanel.class), IrasJList.class).setSelectedIndex(2);
            // Removing the copy leaves CO and CS.
            Ui.press(frame, "Remove");
            return null;
        });
        assertEquals(2, transitions.size());
        press("Open", Program.choose(file));
        // Open appends the three saved transitions to the two present, 2 + 3 = 5, rather than
        // replacing them.
        assertEquals(5, transitions.size());
        Program.edt(() -> {
            // Before sorting the order is CO, CS, CO, CS, CS; after sorting both CO entries come
            // first and CS is last.
            Ui.press(frame, "Sort");
            return null;
        });
        assertEquals("CO", transitions.get(0).getMolecule());
        assertEquals("CS", transitions.get(4).getMolecule());
        assertEquals("", Program.errors());
    }

    @Test
    public void editAMolecularSpecies() throws Exception {
        setMolecularDirectory(MOLECULAR);
        tab("Transitions");
        press("Add", Ui.choose("CO, J=1-0"));
        tab("Species");
        MolecularSpecies m = (MolecularSpecies) add("Molecule");
        MolecularPanel panel = editor(MolecularPanel.class);
        Program.edt(() -> {
            // The Transition box lists the transition added on the Transitions tab; choosing it
            // links the species to that exact object.
            Ui.select((JComboBox<?>) Program.field(panel, "Transition:"), "CO, J=1-0");
            Ui.select((JComboBox<?>) Program.field(panel, "Epsilon:"), "1.0");
            Ui.select((JComboBox<?>) Program.field(panel, "Interpolation:"), "Linear");
            Program.type(Program.field(panel, "Abundance X:"), 1e-4);
            Program.type(Program.field(panel, "dV (km/s):"), 1.5);
            return null;
        });
        // assertSame shows the species holds the project's Transition object, not a copy.
        assertSame(physics().getTransitions().get(0), m.getTransition());
        assertEquals(1.0, m.getEps(), 0);
        assertEquals("Linear", m.getInterpolationMethod());
        assertEquals(1e-4, m.getX(), 0);
        assertEquals(1.5, m.getdV(), 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void chooseADustPreset() throws Exception {
        DustSpecies dust = (DustSpecies) add("Dust");
        DustPanel panel = editor(DustPanel.class);
        // the preset opens the n and the k editor in turn; Done keeps them
        Thread done = Ui.answerEach("Done", 2);
        Program.edt(() -> {
            // The preset box is recognised by its count of four items, and Silicate is chosen in
            // each box that has that count.
            for (JComboBox<?> b : Program.all(panel, JComboBox.class))
                if (b.getItemCount() == 4)
                    Ui.select(b, "Silicate");
            return null;
        });
        done.join();
        // After both dialogs close, Program.idle runs before the type is checked.
        Program.idle();
        assertEquals(DustSpecies.SILICATE_TYPE, dust.getType());
        Program.edt(() -> {
            ((JCheckBox) Program.field(panel, "Scattering:")).doClick();
            return null;
        });
        assertTrue(dust.scatters());
        // the 9.7 micron silicate feature in k, n of about 1.7 in the visible
        assertEquals(0.95, dust.getK().getY(9.7e-6), 1e-9);
        assertEquals(1.71, dust.getN().getY(0.55e-6), 1e-9);
        // k at 9.7 microns is more than ten times k at 5 microns.
        assertTrue(dust.getK().getY(9.7e-6) > 10 * dust.getK().getY(5e-6));
        // Both editors the preset opened must be closed.
        assertTrue(noDialogShowing());
        assertEquals("", Program.errors());
    }

    /** No dialog left open. */
    static boolean noDialogShowing() {
        // Checks every window AWT knows of. A JDialog that is hidden but not disposed does not
        // count, because only isShowing is tested.
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return false;
        return true;
    }

    @Test
    public void mapVariablesOfACustomSpecies() throws Exception {
        CustomSpecies custom = (CustomSpecies) add("Custom");
        CustomPanel panel = editor(CustomPanel.class);
        // A new Custom species starts with one mapping.
        assertEquals(1, custom.getMappings().size());
        // The watcher reaches the dialog through its name field, picks Temperature in the dialog's
        // first combo box, names the mapping T and presses Done.
        Thread answer = Program.onDialog(JTextField.class, name -> {
            java.awt.Window dialog = javax.swing.SwingUtilities.getWindowAncestor(name);
            Ui.select(Ui.first((java.awt.Container) dialog, JComboBox.class), "Temperature");
            name.setText("T");
            Ui.press(dialog, "Done");
        });
        Program.edt(() -> {
            Ui.press(panel, "Add");
            return null;
        });
        answer.join();
        assertEquals(2, custom.getMappings().size());
        // A mapping's toString is "name : variable", and the new one is appended at index 1.
        assertEquals("T : Temperature", custom.getMappings().get(1).toString());

        Program.edt(() -> {
            // Index 0 is the starting mapping; removing it leaves T at index 0.
            Ui.first(panel, javax.swing.JList.class).setSelectedIndex(0);
            Ui.press(panel, "Remove");
            return null;
        });
        assertEquals(1, custom.getMappings().size());
        assertEquals("T", custom.getMappings().get(0).getName());
        assertEquals("", Program.errors());
    }

    @Test
    public void editAPlasmaSpecies() throws Exception {
        valrenex.species.PlasmaSpecies plasma = (valrenex.species.PlasmaSpecies) add("Plasma");
        PlasmaPanel panel = editor(PlasmaPanel.class);
        // The starting flag is read first so the check does not depend on the default: one click
        // must invert it.
        boolean emission = plasma.isSynchrotronEmission();
        Program.edt(() -> {
            // The checkbox is found by its tooltip text.
            for (JCheckBox box : Program.all(panel, JCheckBox.class))
                if ("Enable synchrotron emission".equals(box.getToolTipText()))
                    box.doClick();
            // The particle box is recognised as the two-item box whose first item is Electron.
            for (JComboBox<?> box : Program.all(panel, JComboBox.class))
                if (box.getItemCount() == 2 && "Electron".equals(box.getItemAt(0)))
                    Ui.select(box, "Proton");
            return null;
        });
        assertEquals(!emission, plasma.isSynchrotronEmission());
        // Proton is item 1, so getParticle() returns 1.
        assertEquals(1, plasma.getParticle());
        assertEquals("", Program.errors());
    }

    @Test
    public void editTheFunctionsOfACustomSpecies() throws Exception {
        CustomSpecies custom = (CustomSpecies) add("Custom");
        CustomPanel panel = editor(CustomPanel.class);
        // Emission "Edit": the function editor; a new expression, Done
        Thread answer = Program.onDialog(iras.components.FunctionPanel.class, editor -> {
            for (JTextField f : Program.all(editor, JTextField.class))
                if ("1E-15*n^2".equals(f.getText())) {
                    f.setText("2*n");
                    f.postActionEvent();
                }
            Ui.press(javax.swing.SwingUtilities.getWindowAncestor(editor), "Done");
        });
        Program.edt(() -> {
            Ui.press(panel, "Edit");
            return null;
        });
        answer.join();
        iras.mathparser.functions.MultiFunction emission = custom.getEmissionFunction();
        // With n = 3 the new function gives 2 * 3 = 6 at 5e-7, within 1e-12.
        emission.setVariable("n", 3);
        assertEquals(6, emission.getY(5e-7), 1e-12);

        // Absorption "Edit", changed, then Cancel: the function stays as it was
        iras.mathparser.functions.MultiFunction absorption = custom.getAbsorptionFunction();
        // The absorption text starting "1E-15*n" is set to 7 and committed, then Cancel is pressed
        // instead of Done.
        answer = Program.onDialog(iras.components.FunctionPanel.class, editor -> {
            for (JTextField f : Program.all(editor, JTextField.class))
                if (f.getText().startsWith("1E-15*n")) {
                    f.setText("7");
                    f.postActionEvent();
                }
            Ui.press(javax.swing.SwingUtilities.getWindowAncestor(editor), "Cancel");
        });
        Program.edt(() -> {
            List<javax.swing.JButton> edits = new ArrayList<>();
            for (javax.swing.JButton b : Program.all(panel, javax.swing.JButton.class))
                if ("Edit".equals(b.getText()))
                    edits.add(b);
            // The second Edit button opens the absorption editor; the Ui.press above reached the
            // emission one.
            edits.get(1).doClick();
            return null;
        });
        answer.join();
        // Cancel keeps the same function object.
        assertSame(absorption, custom.getAbsorptionFunction());
        absorption.setVariable("n", 1);
        // With n = 1 the value at 5e-7 is 1e-15, not 7, so the committed text was discarded;
        // tolerance 1e-27.
        assertEquals(1e-15, absorption.getY(5e-7), 1e-27);
        assertTrue(noDialogShowing());
        assertEquals("", Program.errors());
    }

    @Test
    public void composeMultipleAndScaleSpecies() throws Exception {
        MultiSpecies multi = (MultiSpecies) add("Multiple");
        MultiPanel panel = editor(MultiPanel.class);
        // The component type is chosen in the combo box of the dialog that Add opens.
        Thread answer = Program.onDialog(JComboBox.class, box -> Ui.select(box, "[ Custom ]"));
        Program.edt(() -> {
            Ui.press(panel, "Add");
            return null;
        });
        answer.join();
        Program.idle();
        assertEquals(1, multi.getSpecies().size());
        assertTrue(multi.getSpecies().get(0) instanceof CustomSpecies);
        // the new component is selected and its own editor is shown in the panel
        assertEquals(1, (int) Program.edt(() -> Program.all(panel, CustomPanel.class).size()));
        Program.edt(() -> {
            // Choosing Scale in the Mode box sets the mode to MultiSpecies.SCALE.
            Ui.select((JComboBox<?>) Program.field(panel, "Mode:"), "Scale");
            return null;
        });
        assertEquals(MultiSpecies.SCALE, multi.getMode());
        Program.edt(() -> {
            // This Remove belongs to the panel, not the toolbar, and drops the selected component.
            Ui.press(panel, "Remove");
            return null;
        });
        assertTrue(multi.getSpecies().isEmpty());

        ScaleSpecies scale = (ScaleSpecies) add("Scale");
        ScalePanel scalePanel = editor(ScalePanel.class);
        Program.edt(() -> {
            // Choosing OR in the Mode box sets the mode to ScaleSpecies.OR_MODE.
            Ui.select((JComboBox<?>) Program.field(scalePanel, "Mode:"), "OR");
            ((JCheckBox) Program.field(scalePanel, "Temperature:")).doClick();
            return null;
        });
        assertEquals(ScaleSpecies.OR_MODE, scale.getMode());
        assertTrue(scale.isScaleTemperature());
        // Density scaling is true without any click; temperature scaling turned true after one
        // click.
        assertTrue(scale.isScaleDensity());
        assertEquals("", Program.errors());
    }
}
