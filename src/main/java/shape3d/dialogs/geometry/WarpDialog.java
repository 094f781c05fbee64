/*
 * Editor for a warp modifier's function. The inherited dialog binds the modifier, then this
 * constructor labels the chart axes for rotation angle in radians against radius and sets the
 * title.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.WarpModifier;

import javax.swing.JComponent;

public class WarpDialog extends GeometryFunctionDialog {

    /** Creates new form WarpDialog */
    public WarpDialog(JComponent parent, boolean modal, WarpModifier m) {
        super(parent, modal, m);
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Radius");
        param.setyAxisLabel("Rotation angle (rad)");
        setTitle("Warp Modifier");
    }

    
}
