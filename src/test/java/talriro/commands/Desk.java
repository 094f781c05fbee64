package talriro.commands;

import static org.junit.Assert.assertNotNull;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;

import shape_desktop.components.ShapeDesktopFrame;
import talriro.Program;

/** Test helper: the desktop buttons a user presses and the windows they open. */
public final class Desk {

    /**
     * Static helpers only; never instantiated.
     */
    private Desk() {
    }

    /** Presses the button with this text in c on the event thread, then waits for the background tasks. */
    public static void click(Container c, String text) throws Exception {
        // The lookup runs on the event thread; null means there is no button with this text, and
        // the assertion names it.
        AbstractButton b = Program.edt(() -> Program.find(c, text));
        assertNotNull(text, b);
        Program.edt(() -> {
            b.doClick();
            return null;
        });
        // The caller sees the click's effects only after the background tasks are done.
        Program.idle();
    }

    /** Presses the desktop button with this text. */
    public static void click(String text) throws Exception {
        click(ShapeDesktopFrame.instance(), text);
    }

    /** The showing window with this title (waits up to five seconds for it), or null. */
    public static Window window(String title) throws Exception {
        // Polls every 50 ms until a deadline 5000 ms from now.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Window found = Program.edt(() -> {
                for (Window w : Window.getWindows()) {
                    // Only Dialog and Frame carry titles; other windows get null, which never
                    // equals a title.
                    String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                    if (w.isShowing() && title.equals(t)) {
                        return w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
