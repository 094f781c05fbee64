package talriro;

import iras.components.IrasJSpinner;
import iras.threads.TaskManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import brirato.VariableObject;
import brirato.VariableParameter;
import shape3d.commands.AddNewSystemCommand;
import shape3d.commands.system.DistributeCommand;
import shape3d.helpers.SphereHelper;
import shape3d.modifiers.particlemodifiers.DensityModifier;
import shape3d.modifiers.particlemodifiers.VelocityModifier;
import talriro.commands.CreateProjectCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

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

    /**
     * All bytes written to System.err since the last errors(). Writers and errors() lock on it.
     */
    private static final ByteArrayOutputStream err = new ByteArrayOutputStream();

    private static boolean started = false;

    private Program() {
    }

    /** Starts the program, unless it already runs, and waits until it is idle. */
    public static synchronized void start() throws Exception {
        // Synchronized, so a second caller waits for the first start, then returns without
        // starting the program again.
        if (started) {
            return;
        }
        // A fresh home directory, set before Main runs, so settings from earlier runs don't carry
        // over.
        home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getAbsolutePath());
        // Capture begins before Main, so startup messages reach startLog.
        capture();
        // the messages frame takes System.err over and passes it on to this copy
        Main.main(new String[0]);
        // Error dialogs are modal and would block the event thread that later calls wait on.
        closeErrorDialogs();
        started = true;
        // Takes the startup messages and clears the buffer for the tests.
        startLog = errors();
        startTitle = MainFrame.instance().getTitle();
    }

    private static void capture() {
        final PrintStream console = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            public void write(int b) {
                // The lock keeps a byte from landing between errors()'s read and reset, where it
                // would be lost.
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
        // Pending work may still log, so the buffer is read only after it has run.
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
                    // Only dialogs titled "Error" are closed. Other dialogs are left for answer()
                    // and choose().
                    if (w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog) w).getTitle())) {
                        AbstractButton ok = find((Container) w, "OK");
                        if (ok != null) {
                            // The button is pressed on the event thread, as Swing requires.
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
        // Daemon, so this endless loop does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    /** Waits until the background tasks are done and the event queue has run. */
    public static void idle() throws Exception {
        // Two rounds, because events may start tasks and tasks may post events. The second round
        // catches work the first one started.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            TaskManager.instance().waitForTask();
        }
    }

    /** Runs c on the event thread, as a button press does, and returns its result. */
    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // invokeAndWait throws when called on the event thread, so edt() must be called from off
        // it; type() handles that case.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                // Any Exception, checked or not, is carried back and rethrown on the caller's
                // thread.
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
     * Answers the next file chooser with the given files (none: Cancel), from a watcher thread, as
     * a user choosing them and pressing Save/Open does; keeps the directory it showed in shown.
     * Returns the thread, which ends once it answered or after ten seconds.
     */
    public static Thread choose(File... files) {
        return onDialog(JFileChooser.class, c -> {
            shown = c.getCurrentDirectory();
            if (files.length == 0) {
                c.cancelSelection();
                return;
            }
            // The list is set both before and after setSelectedFile, so on a multi-selection
            // chooser it still holds all files when approved. files[0] is the single choice.
            if (c.isMultiSelectionEnabled()) {
                c.setSelectedFiles(files);
            }
            c.setSelectedFile(files[0]);
            if (c.isMultiSelectionEnabled()) {
                c.setSelectedFiles(files);
            }
            c.approveSelection();
        });
    }

    /** onDialog(k, test, action) for the first component of class k. */
    public static <T> Thread onDialog(Class<T> k, Consumer<T> action) {
        return onDialog(k, x -> true, action);
    }

    /**
     * From a watcher thread, acts (on the event thread) on the first component of class k that
     * passes the test in the next modal dialog showing one, or on the dialog itself when it is
     * of class k and passes the test. Returns the thread, which ends once it has acted or after
     * ten seconds.
     */
    public static <T> Thread onDialog(Class<T> k, Predicate<? super T> test, Consumer<T> action) {
        Thread t = new Thread(() -> {
            // Ten-second limit: the thread ends even if no matching dialog shows.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        // The dialog itself is tested first, then its components depth first.
                        T c = k.isInstance(w) && test.test(k.cast(w)) ? k.cast(w) : find((Container) w, k, test);
                        if (c != null) {
                            // It acts once and stops. The action runs later on the event thread,
                            // not before this thread ends.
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
        // Depth first: a matching container is returned before anything inside it.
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

    /** The spinner under c with that tool tip. */
    public static IrasJSpinner spinner(Container c, String tip) {
        for (IrasJSpinner s : all(c, IrasJSpinner.class)) {
            if (tip.equals(s.getToolTipText())) {
                return s;
            }
        }
        throw new AssertionError("no spinner " + tip);
    }

    /** field(root, label, 0). */
    public static Component field(Container root, String label) {
        return field(root, label, 0);
    }

    /**
     * The component beside the n-th (from 0) label under root whose text holds the given text, as
     * a user finds a field by its label: the nearest one to the right in the label's row; before
     * the layout, the next column of its GridBagLayout row, or else the component after it.
     */
    public static Component field(Container root, String label, int n) {
        for (JLabel l : all(root, JLabel.class)) {
            // n-- counts matching labels down. With n = 1 the first match is skipped and the
            // second used. Labels with null text never match, and the text matches as a substring.
            if (l.getText() == null || !l.getText().contains(label) || n-- > 0) {
                continue;
            }
            Container parent = l.getParent();
            Component[] row = parent.getComponents();
            Component best = null;
            for (Component c : row) {
                // A component counts as in the label's row when its vertical centre lies within
                // the label's height.
                int mid = c.getY() + c.getHeight() / 2;
                if (c != l && c.isVisible() && c.getX() > l.getX() && mid >= l.getY() && mid <= l.getY() + l.getHeight()
                        && (best == null || c.getX() < best.getX())) {
                    best = c;
                }
            }
            // Before layout all bounds are zero, so nothing lies to the right and the fallbacks
            // below apply.
            if (best != null) {
                return best;
            }
            if (parent.getLayout() instanceof GridBagLayout) {
                GridBagLayout layout = (GridBagLayout) parent.getLayout();
                GridBagConstraints lc = layout.getConstraints(l);
                for (Component c : row) {
                    GridBagConstraints cc = layout.getConstraints(c);
                    // gridx >= 0 leaves out RELATIVE placement (-1), whose column can't be
                    // compared.
                    if (c != l && lc.gridx >= 0 && cc.gridy == lc.gridy && cc.gridx == lc.gridx + 1) {
                        return c;
                    }
                }
            }
            // Last fallback: the next component in the parent's order. When the label is last, the
            // search goes on to the next matching label.
            for (int i = 0; i < row.length - 1; i++) {
                if (row[i] == l) {
                    return row[i + 1];
                }
            }
        }
        return null;
    }

    /**
     * Types the text (a number as Java writes it) into the text field c, or the one inside c as in
     * a spinner, and presses Enter, on the event thread; called off it, then waits until idle.
     */
    public static void type(Component c, Object text) throws Exception {
        Callable<Void> typing = () -> {
            JTextField f = c instanceof JTextField ? (JTextField) c : find((Container) c, JTextField.class);
            // String.valueOf gives Java's number format, e.g. 1.0E-5 or 2.0.
            f.setText(String.valueOf(text));
            f.postActionEvent();
            return null;
        };
        // On the event thread it types directly. Calling edt() there would throw, and waiting for
        // idle there would block the queue it waits on.
        if (SwingUtilities.isEventDispatchThread()) {
            typing.call();
        } else {
            edt(typing);
            idle();
        }
    }

    /**
     * Adds a sphere system as the 3D module's Sphere tool does: named name (null: the tool's PS_n
     * name), of the given radius (0: the tool's), density and radial speed in km/s (0: no velocity
     * modifier). With n > 0, n particles are then distributed in it, as Ctrl+D does.
     */
    public static ShapeParticleSystem addSphere(String name, int n, double radius, double density, double speed)
            throws Exception {
        ShapeParticleSystem system = edt(() -> {
            ShapeParticleSystem s = new ShapeParticleSystem();
            s.setHelper(new SphereHelper());
            // The particle count is set before the add, so the system is created with it.
            if (n > 0) {
                s.getShapeParameters().setNumParticles(n);
            }
            AddNewSystemCommand add = new AddNewSystemCommand(Project.instance().get3DUniverse().getUndoStack());
            add.setSystem(s);
            add.execute();
            if (name != null) {
                s.setName(name);
            }
            ((DensityModifier) s.getModifiers().getModifiers().get(0)).getParameters().v0 = density;
            if (speed != 0) {
                VelocityModifier v = new VelocityModifier();
                v.getParameters().v0 = speed;
                s.addModifier(v);
            }
            if (radius != 0) {
                // The radius goes through VariableParameter, as the tool's field does, so
                // updateParent pushes it to the helper.
                new VariableParameter((VariableObject) s.getHelper(), "radius", radius).updateParent();
            }
            // Distribution comes last, so particles fill the final radius with the modifiers in
            // place.
            if (n > 0) {
                DistributeCommand d = new DistributeCommand();
                d.setSystem(s);
                d.execute();
            }
            return s;
        });
        // Waits for work the commands started before the caller inspects the system.
        idle();
        return system;
    }
}
