package shape3d.components.modiferpanels;

import iras.chart.parameters.ChartParameters;

import javax.swing.JDialog;

import shape3d.dialogs.geometry.GeometryFunctionDialog;
import shape3d.modifiers.geometrymodifiers.ShapeCurvatureModifier;

/**
 * Panel for a ShapeCurvatureModifier: the common modifier header, "Properties: Edit" opening the
 * curvature curve editor and "Widget: Edit" showing the modifier's widget.
 */
public class CurvaturePanel extends CurveModifierPanel<ShapeCurvatureModifier> {

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public CurvaturePanel(ShapeCurvatureModifier modifier) {
        super(modifier, "Edits the curvature curve");
    }

    protected JDialog createDialog(ShapeCurvatureModifier modifier) {
        // There is no dialog class of its own: the plain curve editor of the function.
        GeometryFunctionDialog dialog = new GeometryFunctionDialog(null, false, modifier) {
            private static final long serialVersionUID = 1L;
        };
        // The axis labels and the title are set only here, when the dialog is made. The title
        // therefore takes the modifier's name at the first click.
        ChartParameters param = dialog.getChart().getParameters();
        param.setxAxisLabel("Position along the axis");
        param.setyAxisLabel("Offset of the axis");
        dialog.setTitle(modifier.getName() + " Editor");
        return dialog;
    }
}
