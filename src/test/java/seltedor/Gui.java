package seltedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import brirato.VariableObject;
import brirato.VariableParameter;

import shape3d.commands.system.DistributeCommand;

import talriro.Program;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Small helpers shared by the motion and optimizer tests: the control beside a label, answering a
 * dialog as a user does, and a sphere's radius.
 */
public final class Gui {

    private Gui() {
    }

    /**
     * The component of class k beside the label with the given text under c: in a GridBagLayout
     * the one in the label's row, else the first one after the label.
     */
    public static <T> T after(Container c, String label, Class<T> k) {
        for (JLabel l : Program.all(c, JLabel.class)) {
            if (!label.equals(l.getText())) {
                continue;
            }
            Container parent = l.getParent();
            if (parent.getLayout() instanceof GridBagLayout) {
                GridBagLayout layout = (GridBagLayout) parent.getLayout();
                int row = layout.getConstraints(l).gridy;
                for (Component comp : parent.getComponents()) {
                    if (k.isInstance(comp) && layout.getConstraints(comp).gridy == row) {
                        return k.cast(comp);
                    }
                }
            }
            List<Component> list = Program.all(parent, Component.class);
            for (int i = list.indexOf(l) + 1; i < list.size(); i++) {
                if (k.isInstance(list.get(i))) {
                    return k.cast(list.get(i));
                }
            }
        }
        return null;
    }

    /**
     * Waits (on a watcher thread) for a showing dialog of the given class and then handles it on
     * the event thread, as a user would, e.g. fills fields and presses a button.
     */
    public static Thread onDialog(Class<?> dialogClass, Consumer<JDialog> user) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (dialogClass.isInstance(w) && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                user.accept((JDialog) w);
                            } finally {
                                // a step that failed must not leave the modal dialog open
                                if (w.isShowing()) {
                                    w.dispose();
                                }
                            }
                        });
                        return;
                    }
                }
                sleep(50);
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Sets the sphere radius (as the Primitive tab does) and distributes the particles again. */
    public static void setRadius(ShapeParticleSystem system, double radius) throws Exception {
        Program.edt(() -> {
            new VariableParameter((VariableObject) system.getHelper(), "radius", radius).updateParent();
            DistributeCommand d = new DistributeCommand();
            d.setSystem(system);
            d.execute();
            return null;
        });
        Program.idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
