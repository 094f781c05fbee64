/*
 * Exercises the desktop's project-file buttons end to end against a temporary directory. It covers
 * saving and reopening a project with its systems, parameters and notes, cancelled choosers, the
 * recent list and unreadable files. It also covers importing chosen systems, exporting data and
 * parameters, merging and monitoring data files, and a failed write. Program.choose prepares the
 * answer of the next file chooser before Desk.click presses the button, and every test starts from
 * a fresh new project. Most tests end by requiring an empty Program.errors, while those about bad
 * input check the exact message that was logged.
 */
package talriro.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import shapetext.components.TextFrame;
import talriro.MainFrame;
import talriro.Program;
import talriro.ProgramParameters;
import telnoro.project.Project;

/** Project files from the desktop: new, save, save as, open, recent projects, and a cancelled chooser. */
public class ProjectFilesTest {

    /**
     * Created once per class; each test writes its own file names into it.
     */
    static File dir;

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
        dir = Files.createTempDirectory("projects").toFile();
    }

    @Before
    public void fresh() throws Exception {
        // Each test starts from an empty project with no file, so counts, the file and the title
        // start from known values.
        Program.newProject();
    }

    static JTextComponent userNotes() throws Exception {
        // Opens the text module and returns its editable text component, which holds the notes
        // saved beside the project. Both steps run on the event thread because the frame is used
        // there.
        return Program.edt(() -> {
            new OpenShapeTextCommand().execute();
            return Program.find(TextFrame.instance(), JTextComponent.class, t -> t.isEditable());
        });
    }

    @Test
    public void savedProjectComesBackWithSystemsParametersAndNotes() throws Exception {
        Program.addSphere("ball", 40, 0, 1, 0);
        // Inclination 33 differs from the 0 of a new project, so the New step below can show it
        // was reset and the Open step that it came back.
        Project.instance().getParameters().rotParam.setInclination(33);
        JTextComponent notes = userNotes();
        Program.edt(() -> {
            notes.setText("my notes");
            return null;
        });

        File file = new File(dir, "first");
        // The name is chosen without an extension; Save adds .shp and writes first.notes beside
        // it.
        Program.choose(file);
        Desk.click("Save");
        File shp = new File(dir, "first.shp");
        assertTrue(shp.isFile());
        assertEquals(shp.getAbsolutePath(), Project.instance().getFile().getAbsolutePath());
        assertTrue(MainFrame.instance().getTitle(), MainFrame.instance().getTitle().endsWith("- " + shp.getAbsolutePath()));
        String written = new String(Files.readAllBytes(new File(dir, "first.notes").toPath()));
        // The notes file must contain both the word Notes and the typed text.
        assertTrue(written, written.contains("Notes") && written.contains("my notes"));
        // Save puts the file at the head of the recent list.
        assertEquals(shp.getAbsolutePath(), ProgramParameters.instance().getRecent().getList().get(0));
        assertEquals("", Program.errors());

        // New must reset everything the save recorded: no systems, no file, inclination 0, empty
        // notes and the new-project title.
        Desk.click("New");
        assertEquals(0, Project.instance().getData().getNumParticleSystems());
        assertNull(Project.instance().getFile());
        assertEquals(0, Project.instance().getParameters().rotParam.getInclination(), 0);
        assertEquals("", Program.edt(() -> notes.getText()));
        assertTrue(MainFrame.instance().getTitle().endsWith("- new project"));

        Program.choose(shp);
        Desk.click("Open");
        assertEquals(1, Project.instance().getData().getNumParticleSystems());
        assertEquals("ball", Project.instance().getData().getParticleSystems().get(0).getName());
        // The sphere was added with 40 particles, so the reopened system must still hold 40.
        assertEquals(40, Project.instance().getData().getParticleSystems().get(0).size());
        assertEquals(33, Project.instance().getParameters().rotParam.getInclination(), 0);
        assertEquals("my notes", Program.edt(() -> notes.getText()));
        // Opening a project leaves the render module as the current frame.
        assertTrue(Program.edt(() -> MainFrame.instance().getCurrentFrame() instanceof shape_renderer.components.RenderFrame));
        assertTrue(MainFrame.instance().getTitle().endsWith("- " + shp.getAbsolutePath()));
        assertEquals("", Program.errors());
    }

    @Test
    public void cancelledChoosersEndQuietly() throws Exception {
        // For each button, a cancelled chooser must leave the project without a file and log
        // nothing.
        for (String button : new String[] {"Save", "Save As", "Open", "Import", "Merge", "Import Param.",
            "Export Param.", "Export Data"}) {
            // choose with no file prepares a chooser that gets cancelled.
            Program.choose();
            Desk.click(button);
            assertNull(button, Project.instance().getFile());
            assertEquals(button, "", Program.errors());
        }
    }

    /** Saves the current project to name.shp in dir through the Save As button. */
    static File saveAs(String name) throws Exception {
        // The name has no extension; Save As appends .shp.
        Program.choose(new File(dir, name));
        Desk.click("Save As");
        File shp = new File(dir, name + ".shp");
        assertTrue(shp.isFile());
        return shp;
    }

    @Test
    public void recentProjectOpensFromTheDesktopList() throws Exception {
        Program.addSphere("recent", 5, 0, 1, 0);
        File shp = saveAs("recent");
        // Save As leaves the recent list alone; Save puts the file on top of it
        Desk.click("Save");
        assertEquals(shp.getAbsolutePath(), ProgramParameters.instance().getRecent().getList().get(0));
        Program.newProject();
        // The recent entry is a desktop button labelled with the file name, and pressing it opens
        // that project.
        Desk.click("recent.shp");
        assertEquals(shp.getAbsolutePath(), Project.instance().getFile().getAbsolutePath());
        assertEquals("recent", Project.instance().getData().getParticleSystems().get(0).getName());
        assertEquals("", Program.errors());

        // a recent project deleted meanwhile: the chooser opens instead (here cancelled)
        Program.newProject();
        // The recent entry still names the file, but the file no longer exists.
        assertTrue(shp.delete());
        Thread chooser = Program.choose();
        Desk.click("recent.shp");
        // Waits until the thread returned by choose has finished, so the checks below run after
        // the chooser was handled.
        chooser.join();
        assertNull(Project.instance().getFile());
        assertEquals("", Program.errors());
    }

    @Test
    public void notAProjectFileIsLogged() throws Exception {
        File old = new File(dir, "old.shp");
        // The stream holds only the double 2.5, which Open takes for a 2.x project header; the
        // logged message quotes that number.
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(old))) {
            out.writeDouble(2.5);
        }
        Program.choose(old);
        Desk.click("Open");
        String log = Program.errors();
        assertTrue(log, log.contains("The file describes a 2.x project (v 2.5 )"));

        File text = new File(dir, "text.shp");
        // Plain text is not an object stream at all, so Open must log an ERROR as the first thing
        // in the log.
        Files.write(text.toPath(), "not a project".getBytes());
        Program.choose(text);
        Desk.click("Open");
        log = Program.errors();
        assertTrue(log, log.startsWith("ERROR:"));
    }

    @Test
    public void importTakesTheChosenSystemsOfAnotherProject() throws Exception {
        Program.addSphere("one", 5, 0, 1, 0);
        Program.addSphere("two", 7, 0, 1, 0);
        File shp = saveAs("source");
        Program.newProject();
        // The Import Data dialog is handled from a separate thread started before the click. That
        // thread polls every 50 ms until a showing dialog with that title exists.
        Thread dialog = new Thread(() -> {
            try {
                javax.swing.JDialog d = null;
                while (d == null) {
                    Thread.sleep(50);
                    for (java.awt.Window w : java.awt.Window.getWindows()) {
                        if (w instanceof javax.swing.JDialog && w.isShowing() && "Import Data".equals(((javax.swing.JDialog) w).getTitle())) {
                            d = (javax.swing.JDialog) w;
                        }
                    }
                }
                final javax.swing.JDialog found = d;
                javax.swing.SwingUtilities.invokeAndWait(() -> {
                    // The list with two entries holds the source's systems, one and two. Index 1
                    // picks two, then Import takes it and Done closes the dialog.
                    javax.swing.JList<?> list = Program.find(found, javax.swing.JList.class, l -> l.getModel().getSize() == 2);
                    list.setSelectedIndex(1);
                    Program.find(found, "Import").doClick();
                    Program.find(found, "Done").doClick();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The thread is a daemon, so a dialog that never shows cannot keep the JVM alive, and join
        // waits at most ten seconds.
        dialog.setDaemon(true);
        dialog.start();
        Program.choose(shp);
        Desk.click("Import");
        dialog.join(10000);
        assertEquals(1, Project.instance().getData().getNumParticleSystems());
        assertEquals("two", Project.instance().getData().getParticleSystems().get(0).getName());
        assertEquals(7, Project.instance().getData().getParticleSystems().get(0).size());
        // Import adds systems but does not attach the source file to the project.
        assertNull(Project.instance().getFile());
        assertEquals("", Program.errors());

        // a project without systems: one dialog says so
        Program.newProject();
        // This project is saved with no systems, so Import has nothing to offer and logs that,
        // together with the file's path.
        File empty = saveAs("empty");
        Program.choose(empty);
        Desk.click("Import");
        String log = Program.errors();
        assertTrue(log, log.contains("No particle system to import from " + empty.getAbsolutePath()));
    }

    @Test
    public void exportDataWritesTheSelectedSystemsInWorldCoordinates() throws Exception {
        // Twenty particles are moved by a translation of 1000 along x, so the export must apply
        // the modifier and every x must lie within 100 of 1000.
        telnoro.project.data.ShapeParticleSystem s = Program.addSphere("far", 20, 0, 1, 0);
        Program.edt(() -> {
            shape3d.modifiers.ShapeTranslationModifier t = new shape3d.modifiers.ShapeTranslationModifier();
            t.add(new javax.vecmath.Vector3d(1000, 0, 0));
            s.addModifier(t);
            return null;
        });
        File out = new File(dir, "positions.txt");
        Program.choose(out);
        Desk.click("Export Data");
        java.util.List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(20, lines.size());
        for (String line : lines) {
            // Each line holds x, y and z separated by single spaces.
            String[] xyz = line.split(" ");
            assertEquals(3, xyz.length);
            assertEquals(line, 1000, Double.parseDouble(xyz[0]), 100);
        }
        assertEquals("", Program.errors());
    }

    @Test
    public void exportedParametersImportBack() throws Exception {
        Project.instance().getParameters().rotParam.setInclination(21);
        // Export Param. writes params.inp, adding the extension to the chosen name.
        Program.choose(new File(dir, "params"));
        Desk.click("Export Param.");
        File inp = new File(dir, "params.inp");
        assertTrue(inp.isFile());
        Program.newProject();
        assertEquals(0, Project.instance().getParameters().rotParam.getInclination(), 0);
        Program.choose(inp);
        Desk.click("Import Param.");
        // Importing the exported file brings back the inclination 21 that the new project had
        // reset to 0.
        assertEquals(21, Project.instance().getParameters().rotParam.getInclination(), 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void mergeAddsTheSystemsOfADataFile() throws Exception {
        Program.addSphere("merged", 9, 0, 1, 0);
        // The data file holds the project with the merged system; the project is then replaced, so
        // merged can only come back through Merge.
        File dat = new File(dir, "systems.dat");
        writeData(dat);
        Program.newProject();
        Program.addSphere("mine", 3, 0, 1, 0);
        Program.choose(dat);
        Desk.click("Merge");
        // Merge keeps the existing system mine and adds merged, two systems in all, with merged
        // selected.
        assertEquals(2, Project.instance().getData().getNumParticleSystems());
        telnoro.project.data.ShapeParticleSystem m = Project.instance().getData().getParticleSystem("merged");
        assertEquals(9, m.size());
        assertTrue(m.isSelected());
        assertEquals("", Program.errors());
    }

    /** Writes the project's data to file as a data file: its serialized Data, as Merge and Monitor read it. */
    static void writeData(File file) throws Exception {
        // Writes the whole Data object with one writeObject call between open and close.
        iras.io.IrasObjectFileWriter w = new iras.io.IrasObjectFileWriter();
        w.open(file.getAbsolutePath());
        w.writeObject(Project.instance().getData());
        w.close();
    }

    /** Waits (up to ten seconds) until the project's systems have these names. */
    static void awaitSystems(String names) throws Exception {
        // Reads the system names on the event thread every 50 ms for up to ten seconds; on
        // timeout, assertEquals fails with the last list seen.
        long end = System.currentTimeMillis() + 10000;
        String now = "";
        while (System.currentTimeMillis() < end) {
            now = Program.edt(() -> {
                java.util.List<String> l = new java.util.ArrayList<String>();
                for (telnoro.project.data.ShapeParticleSystem s : Project.instance().getData().getParticleSystems()) {
                    l.add(s.getName());
                }
                // List.toString gives the bracketed form that callers pass as names, for example
                // [second, third].
                return l.toString();
            });
            if (names.equals(now)) {
                return;
            }
            Thread.sleep(50);
        }
        assertEquals(names, now);
    }

    @Test
    public void monitorPutsTheDataFileIntoTheProjectEachTimeItChanges() throws Exception {
        Program.addSphere("first", 4, 0, 1, 0);
        File dat = new File(dir, "monitored.dat");
        // monitored.dat first holds the system first, while other.dat holds second and third and
        // replaces it later.
        writeData(dat);
        Program.newProject();
        Program.addSphere("second", 6, 0, 1, 0);
        Program.addSphere("third", 2, 0, 1, 0);
        File other = new File(dir, "other.dat");
        writeData(other);
        Program.newProject();
        Program.addSphere("mine", 3, 0, 1, 0);
        Program.choose(dat);
        Desk.click("Monitor");
        // The monitor replaces the project's systems with those in the file, so mine is gone and
        // only first is left.
        awaitSystems("[first]");
        // replaced in one step, so the monitor never reads a half-written file
        Files.move(other.toPath(), dat.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        awaitSystems("[second, third]");
        telnoro.project.data.ShapeParticleSystem second = Project.instance().getData().getParticleSystem("second");
        assertEquals(6, second.size());
        // The new system's Java3D node must be live, that is, part of a live scene graph.
        assertTrue(second.getNode().isLive());
        assertEquals("", Program.errors());
    }

    @Test
    public void aFailedWriteIsLogged() throws Exception {
        // The parent directories do not exist, so both the notes file and the project file fail to
        // open.
        File bad = new File(dir, "missing/dir/project.shp");
        Program.choose(bad);
        Desk.click("Save As");
        String log = Program.errors();
        // the notes file is written first, then the project: both failures are logged
        assertTrue(log, log.contains("ERROR: java.io.FileNotFoundException: " + bad.getAbsolutePath()));
        assertTrue(log, log.contains("ERROR: java.io.FileNotFoundException: " + bad.getAbsolutePath().replace(".shp", ".notes")));
        assertFalse(bad.exists());
    }
}
