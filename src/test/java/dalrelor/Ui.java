package dalrelor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import talriro.Program;
import talriro.commands.CreateProjectCommand;
import telnoro.project.data.ShapeParticleSystem;

/**
 * What the tests of the maps, reconstruction, graph and math modules do as a user does: a new
 * project holding one small model, clicking panels and answering dialogs.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * A new project with one sphere (radius 50 m, the sphere helper's default) whose particles
     * move radially outwards at speed km/s, added as the 3D module's sphere tool adds it. A small
     * render grid keeps renders short.
     */
    public static ShapeParticleSystem newSphereProject(double speed) throws Exception {
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            telnoro.project.Project.instance().getParameters().renderParam.setGridSize(48);
            telnoro.project.Project.instance().getParameters().renderParam.setImageSize(64);
            return null;
        });
        // Runs after the event-thread block has returned, so the sphere goes into the project
        // created there.
        return Program.addSphere(null, 0, 0, 1, speed);
    }

    /**
     * A mouse press in the middle of the first panel under c that listens to the mouse; with ctrl
     * held when add is true.
     */
    public static void press(Container c, boolean add) throws Exception {
        Program.edt(() -> {
            // Only panels with a mouse listener qualify, and the first one found takes the press.
            Component target = Program.find(c, JPanel.class, p -> p.getMouseListeners().length > 0);
            int mods = add ? InputEvent.CTRL_DOWN_MASK : 0;
            // The press lands at the panel's centre as button 1, click count 1, not a popup
            // trigger; a panel of zero size is pressed at (0, 0).
            target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mods,
                    target.getWidth() / 2, target.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * Answers the next dialog that shows the given button, from a watcher thread: types the
     * values into the fields labelled (label, value, label, value, ...) and presses the button.
     */
    public static Thread fill(String button, String... labelsAndValues) {
        Thread t = new Thread(() -> {
            // The watcher gives up after 10 s and ends without pressing anything.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    // File choosers are passed over, so a chooser that also shows this button
                    // (such as "Cancel") is not answered in place of the dialog.
                    if (w instanceof JDialog && w.isShowing() && Program.find((Container) w, button) != null
                            && Program.find((Container) w, JFileChooser.class) == null) {
                        try {
                            // Labels and values are taken in pairs; a trailing label without a
                            // value is ignored.
                            for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
                                Program.type(Program.field((Container) w, labelsAndValues[i]), labelsAndValues[i + 1]);
                            }
                        } catch (Exception e) {
                            // A field that cannot be typed into is reported, and the button is
                            // still pressed.
                            e.printStackTrace();
                        }
                        // The button is looked up now and clicked later on the event thread.
                        SwingUtilities.invokeLater(Program.find((Container) w, button)::doClick);
                        // Only the first matching dialog is answered.
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Interrupting the watcher ends it without answering.
                    return;
                }
            }
        });
        // A daemon thread, so a watcher whose dialog never shows does not keep the JVM running.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Answers the next input dialog (such as a name prompt), from a watcher thread: types the
     * text into its text field and presses the button.
     */
    public static Thread answerText(String button, String text) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && Program.find((Container) w, button) != null
                            && Program.find((Container) w, JTextField.class) != null) {
                        // Both lookups run inside the event-thread task, so the text is always in
                        // place before the click.
                        SwingUtilities.invokeLater(() -> {
                            Program.find((Container) w, JTextField.class).setText(text);
                            Program.find((Container) w, button).doClick();
                        });
                        return;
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
}
