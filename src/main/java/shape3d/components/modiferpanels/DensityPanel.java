package shape3d.components.modiferpanels;

import shape3d.dialogs.velocity.DensityDialog;
import shape3d.modifiers.particlemodifiers.DensityModifier;

/**
 * Distribution panel whose edit dialog is a DensityDialog.
 */
public class DensityPanel extends DistributionPanel {

    /**
     * Creates a new instance of DensityPanel
     *
     * @param modifier The modifier the panel displays the information for
     */
    public DensityPanel(DensityModifier modifier) {
        super(modifier);

        updatePanel();
    }

    @Override
    protected void openDialog() {
        // The dialog is made on the first call and reused afterwards.
        if (dialog == null)
            dialog = new DensityDialog(null, false, (DensityModifier) modifier);

        // The modifier is passed again on every call, not only when the dialog is made.
        dialog.setModifier(modifier);

        dialog.setVisible(true);
    }
}
