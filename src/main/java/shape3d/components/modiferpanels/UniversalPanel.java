package shape3d.components.modiferpanels;

import javax.swing.JDialog;

import shape3d.dialogs.geometry.UniversalDialog;
import shape3d.modifiers.geometrymodifiers.ShapeUniversalModifier;

/**
 * Panel for a ShapeUniversalModifier: the common modifier header, "Properties: Edit" opening the vector function
 * editor and "Widget: Edit" showing the modifier's widget.
 */
public class UniversalPanel extends CurveModifierPanel<ShapeUniversalModifier> {

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public UniversalPanel(ShapeUniversalModifier modifier) {
        super(modifier, "Edits the vector function");
    }

    /**
     * Each call returns a new UniversalDialog for the given modifier, so reuse must happen in the
     * caller; later modifier changes reach it through setDialogModifier below.
     */
    protected JDialog createDialog(ShapeUniversalModifier modifier) {
        return new UniversalDialog(null, false, modifier);
    }

    /** The vector function dialog is no curve dialog; it takes the modifier through its own setModifier. */
    protected void setDialogModifier(JDialog dialog, ShapeUniversalModifier modifier) {
        ((UniversalDialog) dialog).setModifier(modifier);
    }
}
