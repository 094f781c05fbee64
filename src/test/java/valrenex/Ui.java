package valrenex;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import talriro.Program;

/**
 * What a user does in the windows of the physics and animation modules: find a control, press a
 * button, answer a dialog, tick a tree node.
 */
public final class Ui {

    /**
     * Static helpers only.
     */
    private Ui() {
    }

    /** The only (or first) component of class k under c. */
    public static <T> T first(Container c, Class<T> k) {
        List<T> list = Program.all(c, k);
        // Fails the test with a message naming the missing class and the container.
        if (list.isEmpty())
            throw new AssertionError("no " + k.getSimpleName() + " in " + c.getClass().getSimpleName());
        return list.get(0);
    }

    /** Presses the button with this text under c (on the calling thread, the event thread). */
    public static void press(Container c, String text) {
        AbstractButton b = Program.find(c, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        b.doClick();
    }

    /**
     * Presses the button with this text in each of the next n modal dialogs that show one, one
     * dialog after the other.
     */
    public static Thread answerEach(String text, int n) {
        // A modal dialog blocks the thread that shows it until it closes, so the answers come from
        // this separate thread.
        Thread t = new Thread(() -> {
            // After 20 s the thread ends quietly, even with fewer than n dialogs answered.
            long end = System.currentTimeMillis() + 20000;
            int done = 0;
            // The dialog just answered is skipped while it still shows, so it is not counted
            // twice.
            Window last = null;
            while (done < n && System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && w != last) {
                        AbstractButton b = Program.find((Container) w, text);
                        if (b != null) {
                            // The click runs on the event thread.
                            SwingUtilities.invokeLater(b::doClick);
                            last = w;
                            done++;
                            // At most one dialog is answered per 50 ms pass.
                            break;
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                    if (last != null && last.isShowing())
                        continue;
                    // Reset once the dialog has closed, so a window shown again is answered again.
                    last = null;
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Daemon, so a thread still waiting for dialogs does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Answers the next choice dialog: picks the first entry whose text starts with item, then
     * presses OK.
     */
    public static Thread choose(String item) {
        return Program.onDialog(JComboBox.class, box -> {
            select(box, item);
            Program.find(SwingUtilities.getWindowAncestor(box), "OK").doClick();
        });
    }

    /** Selects the first entry of the combo box whose text starts with item. */
    public static void select(JComboBox<?> box, String item) {
        for (int i = 0; i < box.getItemCount(); i++) {
            // The first prefix match wins; entries are trimmed, and a null entry is compared as
            // "null".
            if (String.valueOf(box.getItemAt(i)).trim().startsWith(item)) {
                box.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no entry " + item);
    }

    /** Clicks the check box of the tree node at the end of the path of node texts below the root. */
    public static void tick(JTree tree, String... path) {
        TreeModel m = tree.getModel();
        Object node = m.getRoot();
        Object[] nodes = new Object[path.length + 1];
        nodes[0] = node;
        for (int i = 0; i < path.length; i++) {
            Object next = null;
            // Children are matched by toString, and the first equal child wins.
            for (int c = 0; c < m.getChildCount(node) && next == null; c++)
                if (m.getChild(node, c).toString().equals(path[i]))
                    next = m.getChild(node, c);
            if (next == null)
                throw new AssertionError("no node " + path[i] + " under " + node);
            node = next;
            nodes[i + 1] = node;
        }
        TreePath tp = new TreePath(nodes);
        // Expands the parents, so the path has bounds to click in.
        tree.makeVisible(tp);
        Rectangle r = tree.getPathBounds(tp);
        // Only a press is sent, 3 pixels inside the left end of the node's row at half its height,
        // with no release or click event.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
            r.x + 3, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }
}
