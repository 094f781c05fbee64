/*
 * Distribution editor for a pressure modifier; the inherited dialog does all the work, and this
 * class only supplies "P" as the function name.
 */
package shape3d.dialogs.velocity;

import javax.swing.JComponent;

import shape3d.modifiers.particlemodifiers.PressureModifier;

public class PressureDialog extends DistributionDialog {

    /** Creates new form PressureDialog */
    public PressureDialog(JComponent parent, boolean modal, PressureModifier modifier) {
        super(parent, modal, modifier);
    }

    /**
     * Name the inherited DistributionDialog asks for through this override.
     */
    protected String getFunctionName() { return "P";}  
}
