// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A tree whose nodes holding a CheckBoxTreeNode show a check box. Clicking the box toggles the
 * node and tells the CheckBoxTreeNodeChangedListeners.
 */
public class CheckBoxJTree extends IrasJTree {
    private static final long serialVersionUID = 1L;

    private final CheckBoxRenderer renderer = new CheckBoxRenderer();

    public CheckBoxJTree() {
        super();
        setCellRenderer(renderer);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                toggleAt(evt.getX(), evt.getY());
            }
        });
    }

    public void addNodeChangedListener(CheckBoxTreeNodeChangedListener l) {
        listenerList.add(CheckBoxTreeNodeChangedListener.class, l);
    }

    /** The rows that are expanded now. */
    public ArrayList<Integer> getExpandedRows() {
        ArrayList<Integer> rows = new ArrayList<Integer>();
        for (int i = 0; i < getRowCount(); i++) {
            if (isExpanded(i))
                rows.add(i);
        }
        return rows;
    }

    /** Expands the given rows, in ascending order. */
    public void setExpandedRows(ArrayList<Integer> rows) {
        if (rows == null)
            return;
        for (int row : rows) {
            if (row < getRowCount())
                expandRow(row);
        }
    }

    /** Toggles the check box under the point, if there is one there. */
    private void toggleAt(int x, int y) {
        if (!isEnabled())
            return;
        TreePath path = getPathForLocation(x, y);
        if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode))
            return;
        Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (!(o instanceof CheckBoxTreeNode))
            return;
        Rectangle bounds = getPathBounds(path);
        if (bounds == null || x > bounds.x + renderer.checkBox.getPreferredSize().width)
            return;

        CheckBoxTreeNode node = (CheckBoxTreeNode) o;
        node.setSelected(!node.isSelected());
        repaint(bounds);
        CheckBoxTreeNodeChangedEvent evt = new CheckBoxTreeNodeChangedEvent(this, node, node.isSelected());
        for (CheckBoxTreeNodeChangedListener l : listenerList.getListeners(CheckBoxTreeNodeChangedListener.class))
            l.checkBoxTreeNodeChanged(evt);
    }

    /** The user object of a check box node: an object and its checked state. */
    public static class CheckBoxTreeNode {
        private final Object object;
        private boolean selected;

        public CheckBoxTreeNode(Object object, boolean selected) {
            this.object = object;
            this.selected = selected;
        }

        public Object getObject() {
            return object;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return String.valueOf(object);
        }
    }

    /** Hears a node being checked or unchecked by the user. */
    public interface CheckBoxTreeNodeChangedListener extends EventListener {
        void checkBoxTreeNodeChanged(CheckBoxTreeNodeChangedEvent evt);
    }

    /** A node was checked or unchecked; isSelected is the new state. */
    public static class CheckBoxTreeNodeChangedEvent extends EventObject {
        private static final long serialVersionUID = 1L;
        private final transient CheckBoxTreeNode node;
        private final boolean selected;

        public CheckBoxTreeNodeChangedEvent(Object source, CheckBoxTreeNode node, boolean selected) {
            super(source);
            this.node = node;
            this.selected = selected;
        }

        public CheckBoxTreeNode getNode() {
            return node;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /** Draws check box nodes as a check box with the node text; other nodes as usual. */
    private static class CheckBoxRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 1L;
        private final JPanel panel = new JPanel(new BorderLayout());
        private final JCheckBox checkBox = new JCheckBox();

        CheckBoxRenderer() {
            panel.setOpaque(false);
            checkBox.setOpaque(false);
            panel.add(checkBox, BorderLayout.WEST);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component label = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
            if (!(o instanceof CheckBoxTreeNode))
                return label;
            setIcon(null);
            checkBox.setSelected(((CheckBoxTreeNode) o).isSelected());
            checkBox.setEnabled(tree.isEnabled());
            panel.add(this, BorderLayout.CENTER);
            return panel;
        }
    }
}
