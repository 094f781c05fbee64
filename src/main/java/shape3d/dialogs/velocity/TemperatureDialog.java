package shape3d.dialogs.velocity;

import javax.swing.JComponent;

import shape3d.modifiers.particlemodifiers.TemperatureModifier;

/**
 * This is the distribution dialog for a temperature modifier; its formulas and equation label name
 * the quantity T.
 */
public class TemperatureDialog extends DistributionDialog {

    /** Creates new form TemperatureDialog */
    public TemperatureDialog(JComponent parent, boolean modal, TemperatureModifier modifier) {
        super(parent, modal, modifier);
    }

    /**
     * Function name for the temperature distribution.
     */
    protected String getFunctionName() { return "T";}
}
