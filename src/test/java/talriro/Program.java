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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import talriro.commands.CreateProjectCommand;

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

    /** The directory the last file chooser answered by choose(..) showed when it opened. */
    public static volatile File shown = null;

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

    /** Starts the program (once) and makes a new project, as the desktop's "New" button does. */
    public static void newProject() throws Exception {
        start();
        edt(() -> {
            new CreateProjectCommand().execute();
            return null;
        });
        errors();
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
        return onDialog(AbstractButton.class, b -> buttonText.equals(b.getText()), AbstractButton::doClick);
    }

    /**
     * Answers the next file chooser with the given file (null: Cancel), from a watcher thread, as
     * a user typing the name and pressing Save/Open does; keeps the directory it showed in shown.
     */
    public static Thread choose(File file) {
        return onDialog(JFileChooser.class, c -> {
            shown = c.getCurrentDirectory();
            if (file == null) {
                c.cancelSelection();
            } else {
                c.setSelectedFile(file);
                c.approveSelection();
            }
        });
    }

    /** onDialog(k, test, action) for the first component of class k. */
    public static <T> Thread onDialog(Class<T> k, Consumer<T> action) {
        return onDialog(k, x -> true, action);
    }

    /**
     * From a watcher thread, acts (on the event thread) on the first component of class k that
     * passes the test in the next modal dialog showing one. Returns the thread, which ends once
     * it has acted or after ten seconds.
     */
    public static <T> Thread onDialog(Class<T> k, Predicate<? super T> test, Consumer<T> action) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        T c = find((Container) w, k, test);
                        if (c != null) {
                            SwingUtilities.invokeLater(() -> action.accept(c));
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
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The first component of class k under c, or null. */
    public static <T> T find(Container c, Class<T> k) {
        return find(c, k, x -> true);
    }

    /** The first component under c (depth first, in layout order) of class k that passes the test, or null. */
    public static <T> T find(Container c, Class<T> k, Predicate<? super T> test) {
        for (Component child : c.getComponents()) {
            if (k.isInstance(child) && test.test(k.cast(child))) {
                return k.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, k, test);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Every component of class k under c, in layout order. */
    public static <T> List<T> all(Container c, Class<T> k) {
        List<T> out = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (k.isInstance(child)) {
                out.add(k.cast(child));
            }
            if (child instanceof Container) {
                out.addAll(all((Container) child, k));
            }
        }
        return out;
    }

    /** The first button under c whose tool tip is the given one (icon-only buttons), or null. */
    public static AbstractButton byTip(Container c, String tip) {
        return find(c, AbstractButton.class, b -> tip.equals(b.getToolTipText()));
    }

    /** The first text field under c whose tool tip is the given one, or null. */
    public static JTextField fieldByTip(Container c, String tip) {
        return find(c, JTextField.class, f -> tip.equals(f.getToolTipText()));
    }
}
