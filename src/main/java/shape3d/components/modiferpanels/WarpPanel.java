package shape3d.components.modiferpanels;

import javax.swing.JDialog;

import shape3d.dialogs.geometry.WarpDialog;
import shape3d.modifiers.geometrymodifiers.ShapeWarpModifier;

/**
 * Panel for a ShapeWarpModifier: the common modifier header, "Properties: Edit" opening the warp curve
 * editor and "Widget: Edit" showing the modifier's widget.
 */
public class WarpPanel extends CurveModifierPanel<ShapeWarpModifier> {

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public WarpPanel(ShapeWarpModifier modifier) {
        super(modifier, "Edits the warp curve");
    }

    /**
     * Each call returns a new WarpDialog for the given modifier, so any reuse of the dialog has to
     * happen in the caller.
     */
    protected JDialog createDialog(ShapeWarpModifier modifier) {
        return new WarpDialog(null, false, modifier);
    }
}
