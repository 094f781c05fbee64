package valrenex.components;

import iras.components.IrasJTree;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import valrenex.components.handlers.TreeTransferHandler;
import valrenex.species.Species;

/**
 * 
 * Tree that displays species types
 *
 */
public class SpeciesTree extends IrasJTree {

    /**
     * Construct species tree with dragging enabled
     */
    public SpeciesTree() {

        //Query the current transfer handler
        getTransferHandler();

        //Replace it with the tree transfer handler
        setTransferHandler(new TreeTransferHandler());

        //Enable dragging on the component
        setDragEnabled(true);

        //Build the tree
        buildTree();
    }

    /**
     * 	Build tree from species types
     */
    protected void buildTree() {
        // buildTree() can be called again; the tree is cleared before a new root is built.
        clear();

        DefaultMutableTreeNode rootBranch = new DefaultMutableTreeNode("Species");

              //Add the elements to the tree
        ArrayList<Species> types = Species.getTypes();

        // Each child node's user object is a Species type entry, added under the "Species" root in
        // getTypes() order.
        for(int i = 0; i < types.size(); i++) {
            Species s = types.get(i);
            DefaultMutableTreeNode node =
                    new DefaultMutableTreeNode(s);
            rootBranch.add(node);
        }

        // The root is set only after all child nodes are attached.
        setRoot(rootBranch);
    }
}
