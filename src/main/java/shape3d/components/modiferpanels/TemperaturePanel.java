package shape3d.components.modiferpanels;

import shape3d.dialogs.velocity.TemperatureDialog;
import shape3d.modifiers.particlemodifiers.TemperatureModifier;

/**
 * Distribution panel whose edit dialog is a TemperatureDialog.
 */
public class TemperaturePanel extends DistributionPanel
{

    /**
     * Creates a new instance of TemperaturePanel
     * 
     * @param modifier The modifier the panel displays the information for
     */
    public TemperaturePanel(TemperatureModifier modifier)
    {
        // Calls updatePanel again after the superclass constructor has finished setting up the
        // panel.
        super(modifier);

        updatePanel();
    }

    @Override
    protected void openDialog()
    {
        // The cast assumes the modifier passed to the constructor, a TemperatureModifier, is still
        // the one in use.
        if (dialog == null)
            dialog = new TemperatureDialog(null, false, (TemperatureModifier)modifier);

        dialog.setModifier(modifier);

        dialog.setVisible(true);
    }
}
