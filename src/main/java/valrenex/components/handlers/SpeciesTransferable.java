/*
 * Holds one object for a Swing drag-and-drop or clipboard transfer and offers a single flavor
 * built from the Species class. isDataFlavorSupported builds that flavor again on each call and
 * compares against it.
 */
package valrenex.components.handlers;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import valrenex.species.Species;

public class SpeciesTransferable implements Transferable {
    private Object o = null;

    public void setTransferData(Object o) {
        this.o = o;
    }

    /**
     * Returns the stored object whatever flavor is asked for, and null if setTransferData was
     * never called.
     */
    public Object getTransferData(DataFlavor flavor) {
        return o;
    }

    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] flavors = new DataFlavor[1];
        flavors[0] = new DataFlavor(Species.class, "Species");
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return getTransferDataFlavors()[0].equals(flavor);
    }
}
