/*
 * Editor for a spiral modifier's function. The inherited dialog binds the modifier, then this
 * constructor labels the chart axes for rotation angle against distance along the axis and sets
 * the title.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.SpiralModifier;

import javax.swing.JComponent;

public class SpiralDialog extends GeometryFunctionDialog {

    /** Creates new form SpiralDialog */
    public SpiralDialog(JComponent parent, boolean modal, SpiralModifier m) {
        super(parent, modal, m);
        
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Distance along axis");
        param.setyAxisLabel("Rotation angle");
        
        setTitle("Spiral Modifier");
    }
}
