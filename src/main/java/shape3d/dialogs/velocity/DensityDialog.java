/*
 * Distribution editor for a density modifier; the inherited dialog does all the work, and this
 * class only supplies "n" as the function name.
 */
package shape3d.dialogs.velocity;

import javax.swing.JComponent;

import shape3d.modifiers.particlemodifiers.DensityModifier;

public class DensityDialog extends DistributionDialog {
    
    /** Creates new form DensityDialog */
    public DensityDialog(JComponent parent, boolean modal, DensityModifier modifier) {
        super(parent, modal, modifier);
    }
    
    /**
     * Name the inherited DistributionDialog asks for through this override.
     */
    protected String getFunctionName() { return "n";}  
}
