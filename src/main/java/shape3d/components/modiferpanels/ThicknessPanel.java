package shape3d.components.modiferpanels;

import javax.swing.JDialog;

import shape3d.dialogs.geometry.ThicknessDialog;
import shape3d.modifiers.geometrymodifiers.ShapeThicknessModifier;

/**
 * Panel for a ShapeThicknessModifier: the common modifier header, "Properties: Edit" opening the thickness curve
 * editor and "Widget: Edit" showing the modifier's widget.
 */
public class ThicknessPanel extends CurveModifierPanel<ShapeThicknessModifier> {

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public ThicknessPanel(ShapeThicknessModifier modifier) {
        super(modifier, "Edits the thickness curve");
    }

    /**
     * Each call returns a new ThicknessDialog for the given modifier, so any reuse of the dialog
     * has to happen in the caller.
     */
    protected JDialog createDialog(ShapeThicknessModifier modifier) {
        return new ThicknessDialog(null, false, modifier);
    }
}
