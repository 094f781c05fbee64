// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of DefaultMutableTreeNodes with helpers for selection and expansion, and moving of nodes
 * by drag and drop: subclasses say which nodes may be dragged (isDragable), carry out a drop
 * (drag) and hear when it is done (dragDone).
 */
public class IrasJTree extends JTree {
    private static final long serialVersionUID = 1L;

    public IrasJTree() {
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        setTransferHandler(new NodeMoveHandler());
        if (!GraphicsEnvironment.isHeadless())
            setDragEnabled(true);
        setDropMode(DropMode.ON);
    }

    /** Shows an empty tree. */
    public void clear() {
        setRoot(new DefaultMutableTreeNode());
    }

    /** Shows the tree below root. */
    public void setRoot(DefaultMutableTreeNode root) {
        setModel(new DefaultTreeModel(root));
    }

    /** The selected node, or null. */
    public DefaultMutableTreeNode getSelectedNode() {
        TreePath path = getSelectionPath();
        if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode))
            return null;
        return (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /** All selected nodes. */
    public ArrayList<DefaultMutableTreeNode> getSelectedNodes() {
        ArrayList<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        TreePath[] paths = getSelectionPaths();
        if (paths == null)
            return nodes;
        for (TreePath p : paths) {
            if (p.getLastPathComponent() instanceof DefaultMutableTreeNode)
                nodes.add((DefaultMutableTreeNode) p.getLastPathComponent());
        }
        return nodes;
    }

    /** The paths that are expanded now. */
    public ArrayList<TreePath> getExpandedPaths() {
        ArrayList<TreePath> paths = new ArrayList<TreePath>();
        for (int i = 0; i < getRowCount(); i++) {
            if (isExpanded(i))
                paths.add(getPathForRow(i));
        }
        return paths;
    }

    /** Expands every path of the current model that matches (see equals) one of the given paths. */
    public void expandPaths(ArrayList<TreePath> paths) {
        if (paths == null)
            return;
        // expanding adds rows below the current one, which the loop then visits too
        for (int i = 0; i < getRowCount(); i++) {
            TreePath row = getPathForRow(i);
            for (TreePath p : paths) {
                if (equals(row, p)) {
                    expandPath(row);
                    break;
                }
            }
        }
    }

    /** Whether two paths (of old and new models) name the same place: equal user objects. */
    protected boolean equals(TreePath p1, TreePath p2) {
        if (p1 == null || p2 == null || p1.getPathCount() != p2.getPathCount())
            return false;
        for (int i = 0; i < p1.getPathCount(); i++) {
            if (!Objects.equals(userObject(p1.getPathComponent(i)), userObject(p2.getPathComponent(i))))
                return false;
        }
        return true;
    }

    /** The path of a node of this tree, or null if the node is not in it. */
    public TreePath getPath(DefaultMutableTreeNode node) {
        if (node == null || !(getModel().getRoot() instanceof DefaultMutableTreeNode))
            return null;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
        if (node != root && !root.isNodeDescendant(node))
            return null;
        return new TreePath(node.getPath());
    }

    /** Whether the node may be dragged; none by default. */
    protected boolean isDragable(DefaultMutableTreeNode node) {
        return false;
    }

    /** Carries out dropping movedNode on toNode; true if it was done. Nothing by default. */
    protected boolean drag(DefaultMutableTreeNode toNode, DefaultMutableTreeNode movedNode) {
        return false;
    }

    /** Called after a drop was carried out. */
    protected void dragDone() {
    }

    private static Object userObject(Object node) {
        return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
    }

    /** Moves a dragged node inside this tree through the isDragable/drag/dragDone hooks. */
    private class NodeMoveHandler extends TransferHandler {
        private static final long serialVersionUID = 1L;
        private final DataFlavor flavor = new DataFlavor(DefaultMutableTreeNode.class, "tree node");

        @Override
        public int getSourceActions(JComponent c) {
            return MOVE;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            final DefaultMutableTreeNode node = getSelectedNode();
            if (node == null || !isDragable(node))
                return null;
            return new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] { flavor };
                }

                public boolean isDataFlavorSupported(DataFlavor f) {
                    return flavor.equals(f);
                }

                public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                    if (!flavor.equals(f))
                        throw new UnsupportedFlavorException(f);
                    return node;
                }
            };
        }

        @Override
        public boolean canImport(TransferSupport support) {
            if (!support.isDrop() || !support.isDataFlavorSupported(flavor))
                return false;
            JTree.DropLocation loc = (JTree.DropLocation) support.getDropLocation();
            return loc.getPath() != null;
        }

        @Override
        public boolean importData(TransferSupport support) {
            if (!canImport(support))
                return false;
            DefaultMutableTreeNode moved;
            try {
                moved = (DefaultMutableTreeNode) support.getTransferable().getTransferData(flavor);
            } catch (Exception e) {
                return false;
            }
            Object target = ((JTree.DropLocation) support.getDropLocation()).getPath().getLastPathComponent();
            if (!(target instanceof DefaultMutableTreeNode))
                return false;
            DefaultMutableTreeNode toNode = (DefaultMutableTreeNode) target;
            if (toNode == moved || moved.isNodeDescendant(toNode))
                return false;
            if (!drag(toNode, moved))
                return false;
            dragDone();
            return true;
        }
    }
}
