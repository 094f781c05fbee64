package talriro.commands;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the next file chooser the program shows, as a user does, by typing a file
 * name and pressing the approve button, or by pressing Cancel.
 */
public final class Chooser {

    /** The directory the last answered chooser showed when it opened. */
    public static volatile File shown = null;

    private Chooser() {
    }

    /**
     * From a watcher thread: picks file in the next file chooser that shows (null: cancels it).
     * Returns the thread, which ends once it has answered or after ten seconds.
     */
    public static Thread answer(final File file) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        final JFileChooser c = find((Container) w);
                        if (c != null) {
                            SwingUtilities.invokeLater(() -> {
                                shown = c.getCurrentDirectory();
                                if (file == null) {
                                    c.cancelSelection();
                                } else {
                                    c.setSelectedFile(file);
                                    c.approveSelection();
                                }
                            });
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static JFileChooser find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JFileChooser) {
                return (JFileChooser) child;
            }
            if (child instanceof Container) {
                JFileChooser f = find((Container) child);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
