/*
 * Starts the program once for the whole class and checks what a user meets first: the visible main
 * window titled for a new project, the saved shape.config, the temporary directory and the showing
 * desktop. It then opens every module launcher in turn and switches between the render and 3D
 * frames with Ctrl+R. Swing work goes through Program.edt, and most checks end by requiring
 * Program.errors to be empty.
 */
package talriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iras.commands.Command;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JInternalFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import shape3d.components.Shape3DFrame;
import shape_desktop.components.ShapeDesktopFrame;
import shape_renderer.components.RenderFrame;
import talriro.commands.*;
import talriro.keyboards.ShapeKeyboard;

/** The start: talriro.Main builds every module and shows the main window; each launcher opens its module. */
public class StartTest {

    /**
     * Runs once before all tests, so the tests share one started program and its singleton frames
     * and see the modules that earlier tests opened.
     */
    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @Test
    public void mainWindowShowsTheNewProject() throws Exception {
        MainFrame frame = MainFrame.instance();
        // The message carries the visible and showing flags and the bounds, so a failure shows why
        // the window counts as hidden.
        assertTrue(frame.isVisible() + " " + frame.isShowing() + frame.getBounds(), frame.isVisible());
        assertTrue(Program.startTitle, Program.startTitle.endsWith("- new project"));
        assertTrue("config saved", new File(Program.home, "shape.config").isFile());
        assertTrue("temp dir", new File(ProgramParameters.instance().getTempDirectory()).isDirectory());
        assertTrue("desktop frame", ShapeDesktopFrame.instance().isShowing());
        // The start log must hold neither word, so a single logged stack trace fails the test.
        assertFalse(Program.startLog, Program.startLog.contains("ERROR") || Program.startLog.contains("Exception"));
    }

    @Test
    public void everyLauncherOpensItsModule() throws Exception {
        Command[] launchers = {new OpenElvaTorCommand(), new OpenShapeRenderCommand(), new OpenShape3DCommand(),
            new OpenShapeTextCommand(), new OpenValreNexCommand(), new OpenDrameDexCommand(),
            new OpenDalreLorCommand(), new OpenMidaLixCommand(), new OpenEvneTiaCommand(),
            new OpenZalreVikCommand(), new OpenDorroRiaCommand(), new OpenShapeFiltersCommand(),
            new OpenShapeDynamicsCommand(), new OpenSelteDorCommand(), new OpenShapeMotionCommand(),
            new OpenMiteRioCommand(), new OpenSyriNexCommand(), new OpenSyraTraCommand(),
            new OpenMelnoFenCommand()};
        // Each launcher must bring up a frame other than the one before it. Since previous starts
        // as null, the first launcher only has to produce a visible, maximized frame.
        JInternalFrame previous = null;
        for (Command launcher : launchers) {
            // The launcher runs on the event thread, and the current frame is read in a second
            // event-thread call after execute has returned.
            Program.edt(() -> {
                launcher.execute();
                return null;
            });
            JInternalFrame current = Program.edt(() -> MainFrame.instance().getCurrentFrame());
            String name = launcher.getClass().getSimpleName();
            assertTrue(name, current != null && current.isVisible() && current.isMaximum());
            assertNotSame(name, previous, current);
            String errors = Program.errors();
            // Only OpenSyriNexCommand may log anything, and only the news-page message; every
            // other launcher must leave the error log empty.
            if (launcher instanceof OpenSyriNexCommand) {
                // the news page is not reachable from here: the module says so, once per run
                assertTrue(errors, errors.isEmpty() || errors.contains("Unable to connect to the news page"));
            } else {
                assertEquals(name, "", errors);
            }
            previous = current;
        }
    }

    @Test
    public void ctrlRSwitchesBetweenRenderAnd3D() throws Exception {
        ShapeKeyboard keys = new ShapeKeyboard();
        // This is a key-released event with the Ctrl modifier and key R, sourced at the main
        // frame, and the same event object is replayed for both switches.
        KeyEvent ctrlR = new KeyEvent(MainFrame.instance(), KeyEvent.KEY_RELEASED, 0,
                InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_R, 'r');
        // Opening the render module first fixes the starting frame, so the first Ctrl+R must land
        // on the 3D frame and the second must go back to the render frame.
        Program.edt(() -> {
            new OpenShapeRenderCommand().execute();
            keys.keyReleased('r', ctrlR);
            return null;
        });
        assertSame(Shape3DFrame.class, Program.edt(() -> MainFrame.instance().getCurrentFrame().getClass()));
        Program.edt(() -> {
            keys.keyReleased('r', ctrlR);
            return null;
        });
        assertSame(RenderFrame.class, Program.edt(() -> MainFrame.instance().getCurrentFrame().getClass()));
        assertEquals("", Program.errors());
    }
}
