/*
 * Editor for a squish modifier's function. The inherited dialog binds the modifier, then this
 * constructor labels the chart axes for percent squish against position from the directional
 * plane.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.SquishModifier;

import javax.swing.JComponent;

public class SquishDialog extends GeometryFunctionDialog {

    /** Creates new form SquishDialog */
    public SquishDialog(JComponent parent, boolean modal, SquishModifier m) {
        super(parent, modal, m);
        setTitle("Squish Modifier");
        
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Position from directional plane");
        param.setyAxisLabel("Percent Squish");
        
        // Replaces the fixed title set above with one built from the modifier's name.
        setTitle(m.getName() + " Editor");
    }

}
