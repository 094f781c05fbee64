package valrenex.components.handlers;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import valrenex.commands.AddSpeciesCommand;
import valrenex.species.Species;

/**
 * Drop target of the species list: a species dragged from the species tree (a copy sent by
 * TreeTransferHandler) is added to the project's species.
 */
public class ListTransferHandler extends TransferHandler {

    /**
     * The offered flavors are checked for one that carries a Species.
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor[] df) {
        // A drop is offered only when some flavor's representation class is Species or a subclass
        // of it.
        return getSpeciesFlavor(df) != null;
    }

    /**
     * Adds the dropped species to the project; anything that is not a species is refused.
     */
    @Override
    public boolean importData(JComponent c, Transferable t) {
        DataFlavor flavor = getSpeciesFlavor(t.getTransferDataFlavors());
        if (flavor == null) return false;

        Object o;
        try {
            o = t.getTransferData(flavor);
        } catch (Exception e) {
            // A flavor that cannot be delivered counts as a refused drop and does not raise an
            // error.
            return false;
        }
        // Checked again, because the representation class says nothing about the object actually
        // returned.
        if (!(o instanceof Species)) return false;

        AddSpeciesCommand command = new AddSpeciesCommand();
        command.setSpecies((Species) o);
        command.execute();
        return true;
    }

    private static DataFlavor getSpeciesFlavor(DataFlavor[] df) {
        if (df == null) return null;
        for (int i = 0; i < df.length; i++) {
            // The first matching flavor is used.
            if (Species.class.isAssignableFrom(df[i].getRepresentationClass()))
                return df[i];
        }
        return null;
    }
}
