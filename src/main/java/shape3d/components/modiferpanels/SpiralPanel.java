package shape3d.components.modiferpanels;

import javax.swing.JDialog;

import shape3d.dialogs.geometry.SpiralDialog;
import shape3d.modifiers.geometrymodifiers.ShapeSpiralModifier;

/**
 * Panel for a ShapeSpiralModifier: the common modifier header, "Properties: Edit" opening the spiral curve
 * editor and "Widget: Edit" showing the modifier's widget.
 */
public class SpiralPanel extends CurveModifierPanel<ShapeSpiralModifier> {

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public SpiralPanel(ShapeSpiralModifier modifier) {
        super(modifier, "Edits the spiral curve");
    }

    /**
     * Each call returns a new SpiralDialog for the given modifier, so any reuse of the dialog has
     * to happen in the caller.
     */
    protected JDialog createDialog(ShapeSpiralModifier modifier) {
        return new SpiralDialog(null, false, modifier);
    }
}
