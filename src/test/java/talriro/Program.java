package talriro;

import iras.threads.TaskManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program once per test JVM the way talriro.Main does, in a fresh home
 * directory, and keeps what it writes to System.err (where ErrorHandler logs).
 */
public final class Program {

    /** The home directory the program runs in. */
    public static File home;

    /** What the start wrote to System.err. */
    public static String startLog;

    /** The main window's title right after the start. */
    public static String startTitle;

    private static final ByteArrayOutputStream err = new ByteArrayOutputStream();

    private static boolean started = false;

    private Program() {
    }

    /** Starts the program, unless it already runs, and waits until it is idle. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getAbsolutePath());
        capture();
        // the messages frame takes System.err over and passes it on to this copy
        Main.main(new String[0]);
        closeErrorDialogs();
        started = true;
        startLog = errors();
        startTitle = MainFrame.instance().getTitle();
    }

    private static void capture() {
        final PrintStream console = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            public void write(int b) {
                synchronized (err) {
                    err.write(b);
                }
                console.write(b);
            }
        }, true));
    }

    /** What was logged as an error since the last call. */
    public static String errors() throws Exception {
        idle();
        synchronized (err) {
            String s = err.toString();
            err.reset();
            return s;
        }
    }

    /**
     * Presses OK on every error dialog, as a user does: ErrorHandler has already logged the
     * message, so errors() still tells it.
     */
    private static void closeErrorDialogs() {
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog) w).getTitle())) {
                        AbstractButton ok = find((Container) w, "OK");
                        if (ok != null) {
                            SwingUtilities.invokeLater(ok::doClick);
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Waits until the background tasks are done and the event queue has run. */
    public static void idle() throws Exception {
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            TaskManager.instance().waitForTask();
        }
    }

    /** Runs c on the event thread, as a button press does, and returns its result. */
    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Answers the next modal dialog that shows a button with the given text (a confirmation,
     * a chooser, an option pane) by pressing that button, from a watcher thread. Returns the
     * thread, which ends once it has pressed the button or after ten seconds.
     */
    public static Thread answer(String buttonText) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        AbstractButton b = find((Container) w, buttonText);
                        if (b != null) {
                            SwingUtilities.invokeLater(b::doClick);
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

    /** The first button under c whose text is the given one. */
    public static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
