/*
 * Editor for a thickness modifier's function. The inherited dialog binds the modifier, then this
 * constructor labels the chart axes for percent z thickness against distance from center.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.ThicknessModifier;

import javax.swing.JComponent;

public class ThicknessDialog extends GeometryFunctionDialog {

    /** Creates new form ThicknessDialog */
    public ThicknessDialog(JComponent parent, boolean modal, ThicknessModifier m) { 
        super(parent, modal, m);
        setTitle("Thickness Modifier");
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Distance from center");
        param.setyAxisLabel("Percent thickness (z direction)");
        // Replaces the fixed title set above with one built from the modifier's name.
        setTitle(m.getName() + " Editor");
    }
}
