package shape3d.components.modiferpanels;

import javax.swing.JDialog;

import shape3d.dialogs.geometry.SqueezeDialog;
import shape3d.modifiers.geometrymodifiers.ShapeSqueezeModifier;

/**
 * Panel for a ShapeSqueezeModifier: the common modifier header, "Properties: Edit" opening the squeeze curve
 * editor and "Widget: Edit" showing the modifier's widget.
 */
public class SqueezePanel extends CurveModifierPanel<ShapeSqueezeModifier> {

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public SqueezePanel(ShapeSqueezeModifier modifier) {
        super(modifier, "Edits the squeeze curve");
    }

    /**
     * Each call returns a new SqueezeDialog for the given modifier, so any reuse of the dialog has
     * to happen in the caller.
     */
    protected JDialog createDialog(ShapeSqueezeModifier modifier) {
        return new SqueezeDialog(null, false, modifier);
    }
}
