/*
 * Editor for a shear modifier's function. The inherited dialog binds the modifier, then this
 * constructor labels the chart axes for offset against position on the shear axis and sets the
 * title.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.ShearModifier;

import javax.swing.JComponent;

public class ShearDialog extends GeometryFunctionDialog {

    /** Creates new form ShearDialog */
    public ShearDialog(JComponent parent, boolean modal, ShearModifier m) {
        super(parent, modal, m);
        
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Position along shear axis");
        param.setyAxisLabel("Shear offset");
        setTitle("Shear Modifier");
    }
    
}
