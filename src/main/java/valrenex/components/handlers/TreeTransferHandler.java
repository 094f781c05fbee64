/*
 * Lets an IrasJTree act as a copy-only drag source: when a transfer starts, the selected node's
 * Species user object is copied into a SpeciesTransferable. canImport refuses every drop onto the
 * component, so the tree only gives data.
 */
package valrenex.components.handlers;

import iras.components.IrasJTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

import valrenex.species.Species;

public class TreeTransferHandler extends TransferHandler {
    protected Transferable createTransferable(JComponent c) {
        IrasJTree t = (IrasJTree) (Object) c;
        DefaultMutableTreeNode node = t.getSelectedNode();
        Object o = node.getUserObject();
        // A node holding anything other than a Species yields null, and Swing then starts no
        // transfer.
        if (!(o instanceof Species)) return null;
        Species s = (Species) o;

        Species c2 = s.copy();
        SpeciesTransferable trans = new SpeciesTransferable();
        trans.setTransferData(c2);
        return trans;
    }


    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] df) {
        return false;
    }
}
