package shape3d.components.modiferpanels;

import javax.swing.JDialog;

import shape3d.dialogs.geometry.TwistDialog;
import shape3d.modifiers.geometrymodifiers.ShapeTwistModifier;

/**
 * Panel for a ShapeTwistModifier: the common modifier header, "Properties: Edit" opening the twist curve
 * editor and "Widget: Edit" showing the modifier's widget.
 */
public class TwistPanel extends CurveModifierPanel<ShapeTwistModifier> {

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public TwistPanel(ShapeTwistModifier modifier) {
        super(modifier, "Edits the twist curve");
    }

    /**
     * Each call returns a new TwistDialog for the given modifier, so any reuse of the dialog has
     * to happen in the caller.
     */
    protected JDialog createDialog(ShapeTwistModifier modifier) {
        return new TwistDialog(null, false, modifier);
    }
}
