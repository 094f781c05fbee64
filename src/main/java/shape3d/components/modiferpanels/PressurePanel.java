package shape3d.components.modiferpanels;

import shape3d.dialogs.velocity.PressureDialog;
import shape3d.modifiers.particlemodifiers.PressureModifier;

/**
 * A panel to display the PressureModifier paramaters. Also creates a PressureDialog
 * for the modifier.
 */
public class PressurePanel extends DistributionPanel {

    /** Creates a new instance of PressurePanel */
    public PressurePanel(PressureModifier modifier) {
        super(modifier);

        updatePanel();
    }

    /**
     * Opens the PressureDialog for the modifier.
     */
    protected void openDialog() {
        // The dialog is made on the first call and reused afterwards; later calls only show it
        // again.
        if (dialog == null)
            dialog = new PressureDialog(null,false,(PressureModifier) modifier);

        dialog.setVisible(true);
    }
}
