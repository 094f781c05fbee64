/*
 * Drives the Shape configuration dialog from the desktop. It checks that OK stores the home
 * directory, the autosave delay and the processor count, that it writes them to shape.config, and
 * that Cancel leaves them untouched. For autosave, the test saves a project and waits for the
 * timer to write a separate autosave copy, while the project file keeps its length and time. It
 * then turns autosave off and checks that no further copy appears. After each test the dialog is
 * used once more to restore the defaults, so the settings do not carry over.
 */
package talriro.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import iras.components.IrasJSpinner;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import talriro.Program;
import talriro.ProgramParameters;
import telnoro.project.Project;

/** The configuration dialog, and the autosave it drives. */
public class ConfigTest {

    /**
     * This temporary directory is created once for the class and also serves as the home directory
     * set through the dialog.
     */
    static File dir;

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
        dir = Files.createTempDirectory("config").toFile();
    }

    /** Opens the dialog from the desktop, lets edit change its controls, then presses button. */
    static void configure(String button, Edit edit) throws Exception {
        Desk.click("Config");
        Window w = Desk.window("Shape configuration");
        assertNotNull(w);
        // The edit runs on the event thread because it touches Swing controls of the open dialog.
        Program.edt(() -> {
            edit.change(w);
            return null;
        });
        Desk.click(w, button);
        // The dialog must be gone after the button is pressed; a button that leaves it open fails
        // here.
        assertFalse(Program.edt(() -> w.isShowing()));
    }

    interface Edit {
        void change(Window w);
    }

    static IrasJSpinner spinner(Window w, double value) {
        // Spinners are told apart only by their current value, so the caller must pass the value
        // the wanted spinner shows right now.
        return Program.find(w, IrasJSpinner.class, s -> s.getValue() == value);
    }

    @After
    public void defaults() throws Exception {
        // Restores an empty home field, autosave on, a delay of 300000 and 10 processors. The
        // spinners are found by the values that the finished test left in them.
        configure("OK", w -> {
            Program.find(w, JTextField.class, f -> true).setText("");
            Program.find(w, JCheckBox.class, c -> true).setSelected(true);
            spinner(w, ProgramParameters.instance().autoDelay).setValue(300000);
            spinner(w, ProgramParameters.instance().getMaxProcessors()).setValue(10);
        });
    }

    @Test
    public void okSavesTheConfigAndAutosaveFollows() throws Exception {
        Program.newProject();
        Program.addSphere("kept", 4, 0, 1, 0);
        Program.choose(new File(dir, "auto"));
        Desk.click("Save As");
        File shp = new File(dir, "auto.shp");
        File copy = new File(dir, "auto.shp.autosave.shp");
        long length = shp.length();
        long time = shp.lastModified();

        // Cancel changes nothing
        int delay = ProgramParameters.instance().autoDelay;
        // The spinner is set to 1000 but Cancel is pressed, so autoDelay must still equal the
        // value read before.
        configure("Cancel", w -> spinner(w, delay).setValue(1000));
        assertEquals(delay, ProgramParameters.instance().autoDelay);

        configure("OK", w -> {
            Program.find(w, JTextField.class, f -> true).setText(dir.getAbsolutePath());
            spinner(w, delay).setValue(1000);
            // This assumes the processor spinner shows 10, the value the defaults step restores;
            // setting it to 1 is checked through numThreads below.
            spinner(w, 10).setValue(1);
        });
        assertEquals(dir.getAbsolutePath(), ProgramParameters.instance().getHomeDirectory());
        // the choosers of the project commands start in the home directory
        Program.choose();
        Desk.click("Open");
        assertEquals(dir.getAbsoluteFile(), Program.shown.getAbsoluteFile());
        assertEquals(1, ProgramParameters.numThreads());
        // Reads shape.config back as one serialized ProgramParameters object, to prove that OK
        // wrote the new values to disk and not only to memory.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(Program.home, "shape.config")))) {
            ProgramParameters saved = (ProgramParameters) in.readObject();
            assertEquals(1000, saved.autoDelay);
            assertEquals(dir.getAbsolutePath(), saved.getHomeDirectory());
        }

        // Polls every 100 ms for up to 40 rounds, about four seconds, for the autosave copy; with
        // a 1000 ms delay that leaves room for several ticks.
        for (int i = 0; i < 40 && !copy.isFile(); i++) {
            Thread.sleep(100);
        }
        assertTrue(copy.isFile());
        // The autosave writes only the copy: the saved project file keeps the same length and
        // modification time.
        assertEquals(length, shp.length());
        assertEquals(time, shp.lastModified());

        // autosave off: no more copies. Swing runs its timers in the order they fall due, so a
        // timer of the autosave's delay started now ticks after any tick the autosave would have.
        configure("OK", w -> Program.find(w, JCheckBox.class, c -> true).setSelected(false));
        // The old copy is deleted, so any copy seen afterwards must come from a tick after
        // autosave was switched off.
        assertTrue(copy.delete());
        CountDownLatch ticks = new CountDownLatch(1);
        Timer probe = Program.edt(() -> {
            Timer t = new Timer(ProgramParameters.instance().autoDelay, e -> ticks.countDown());
            t.start();
            return t;
        });
        // Waits up to ten seconds for the probe. Once it has ticked, any autosave tick due within
        // that delay has passed, so a missing copy means none was written.
        assertTrue(ticks.await(10, TimeUnit.SECONDS));
        probe.stop();
        assertFalse(copy.exists());
        // The autosaves leave the project itself unchanged: its first system still has the name
        // given at the start.
        assertEquals("kept", Project.instance().getData().getParticleSystems().get(0).getName());
        assertEquals("", Program.errors());
    }
}
