package shape3d.components.modiferpanels;

import javax.swing.JDialog;

import shape3d.dialogs.geometry.BumpDialog;
import shape3d.modifiers.geometrymodifiers.ShapeBumpModifier;

/**
 * Panel for a ShapeBumpModifier: the common modifier header, "Properties: Edit" opening the bump curve
 * editor and "Widget: Edit" showing the modifier's widget.
 */
public class BumpPanel extends CurveModifierPanel<ShapeBumpModifier> {

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public BumpPanel(ShapeBumpModifier modifier) {
        super(modifier, "Edits the bump curve");
    }

    /**
     * Called once per panel, on the first click. BumpPanel keeps the default setDialogModifier,
     * which casts this dialog to GeometryFunctionDialog on every click.
     */
    protected JDialog createDialog(ShapeBumpModifier modifier) {
        return new BumpDialog(null, false, modifier);
    }
}
