/*
 * Editor for a squeeze modifier's function. The inherited dialog binds the modifier, then this
 * constructor labels the chart axes for fraction squeezed against projection on the y-axis and
 * sets the title.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.SqueezeModifier;

import javax.swing.JComponent;

public class SqueezeDialog extends GeometryFunctionDialog {
    
    /** Creates new form SqueezeDialog */
    public SqueezeDialog(JComponent parent, boolean modal, SqueezeModifier m) {
        super(parent, modal, m);
      
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Projection along y-axis");
        param.setyAxisLabel("Fraction Squeeze");
     
        setTitle("Squeeze Modifier");
    }
}
