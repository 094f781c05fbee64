package dalrelor;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;
import shape3d.modifiers.particlemodifiers.VelocityModifier;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import telnoro.project.data.ShapeParticleSystem;

/**
 * What the tests of the maps, reconstruction, graph and math modules do as a user does: a new
 * project holding one small model, typing into labelled fields, clicking panels and answering file
 * choosers.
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
        return Program.edt(() -> {
            new CreateProjectCommand().execute();
            telnoro.project.Project.instance().getParameters().renderParam.setGridSize(48);
            telnoro.project.Project.instance().getParameters().renderParam.setImageSize(64);
            ShapeParticleSystem s = new ShapeParticleSystem();
            s.setHelper(new SphereHelper());
            VelocityModifier v = new VelocityModifier();
            v.getParameters().v0 = speed;
            s.addModifier(v);
            AddNewSystemCommand c = new AddNewSystemCommand();
            c.setSystem(s);
            c.execute();
            return s;
        });
    }

    /** Types text into the field next to the label with the given text and presses Enter. */
    public static void type(Container root, String label, String text) throws Exception {
        Program.edt(() -> {
            JTextField field = field(root, label);
            if (field == null) {
                throw new AssertionError("no field labelled " + label);
            }
            field.setText(text);
            field.postActionEvent();
            return null;
        });
    }

    /** The text field of the component placed right after the label with the given text. */
    public static JTextField field(Container root, String label) {
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel && label.equals(((JLabel) c).getText())) {
                Container parent = c.getParent();
                Component[] siblings = parent.getComponents();
                for (int i = 0; i < siblings.length - 1; i++) {
                    if (siblings[i] == c) {
                        Component next = siblings[i + 1];
                        if (parent.getLayout() instanceof GridBagLayout) {
                            // the field in the label's row, one column to the right
                            GridBagLayout layout = (GridBagLayout) parent.getLayout();
                            GridBagConstraints lc = layout.getConstraints(c);
                            for (Component s : siblings) {
                                GridBagConstraints sc = layout.getConstraints(s);
                                if (sc.gridy == lc.gridy && sc.gridx == lc.gridx + 1 && lc.gridx >= 0) {
                                    next = s;
                                }
                            }
                        }
                        if (next instanceof JTextField) {
                            return (JTextField) next;
                        }
                        if (next instanceof Container) {
                            return Program.find((Container) next, JTextField.class);
                        }
                    }
                }
            }
            if (c instanceof Container) {
                JTextField f = field((Container) c, label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * A mouse press in the middle of the first panel under c that listens to the mouse; with ctrl
     * held when add is true.
     */
    public static void press(Container c, boolean add) throws Exception {
        Program.edt(() -> {
            Component target = Program.find(c, JPanel.class, p -> p.getMouseListeners().length > 0);
            int mods = add ? InputEvent.CTRL_DOWN_MASK : 0;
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
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && Program.find((Container) w, button) != null
                            && Program.find((Container) w, JFileChooser.class) == null) {
                        try {
                            for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
                                type((Container) w, labelsAndValues[i], labelsAndValues[i + 1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SwingUtilities.invokeLater(Program.find((Container) w, button)::doClick);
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

    /**
     * Answers the next file chooser, from a watcher thread, by choosing the given files (none:
     * pressing Cancel). Returns the thread, which ends once it answered or after ten seconds.
     */
    public static Thread choose(File... files) {
        return Program.onDialog(JFileChooser.class, chooser -> {
            if (files.length == 0) {
                chooser.cancelSelection();
                return;
            }
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(files);
            }
            chooser.setSelectedFile(files[0]);
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(files);
            }
            chooser.approveSelection();
        });
    }
}
