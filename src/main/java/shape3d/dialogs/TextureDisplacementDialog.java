/*
 * Specialises GeometryFunctionDialog for a TextureDisplacementModifier: it labels the chart axes
 * "Texture value" and "Displacement" and titles the window after the modifier's name.
 */
package shape3d.dialogs;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.ShapeFunctionModifier;
import iras.modifiers.shapemodifiers.TextureDisplacementModifier;

import javax.swing.JComponent;

import shape3d.dialogs.geometry.GeometryFunctionDialog;

/**
 * Edits the function of a texture displacement modifier: the displacement as a function of the
 * texture value.
 */
public class TextureDisplacementDialog extends GeometryFunctionDialog {

    private static final long serialVersionUID = 1L;

    public TextureDisplacementDialog(JComponent parent, boolean modal, TextureDisplacementModifier m) {
        super(parent, modal, m);

        // The labels are set on the chart of the inherited functionPanel.
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Texture value");
        param.setyAxisLabel("Displacement");

        setTitle(m.getName() + " Editor");
    }

    public void setModifier(TextureDisplacementModifier m) {
        // The cast selects the superclass's setModifier(ShapeFunctionModifier) instead of calling
        // this overload again.
        setModifier((ShapeFunctionModifier) m);
        // The title is set again after the superclass call so that it follows the new modifier's
        // name.
        setTitle(m.getName() + " Editor");
    }
}
