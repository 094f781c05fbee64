/*
 * Editor for a twist modifier's function. The inherited dialog binds the modifier, then this
 * constructor labels the chart axes for rotation angle against projection on the y-axis and sets
 * the title.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.TwistModifier;

import javax.swing.JComponent;

public class TwistDialog extends GeometryFunctionDialog {
    
    /** Creates new form TwistDialog */
    public TwistDialog(JComponent parent, boolean modal, TwistModifier m) {
        super(parent, modal, m);
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Projection along y-axis");
        param.setyAxisLabel("Rotation angle");
        setTitle("Twist Modifier");
    }
    
}
