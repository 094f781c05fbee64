/*
 * Editor for a shell modifier's function. The inherited dialog binds the modifier, then this
 * constructor labels the chart axes for thickness against distance from center.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.ShellModifier;

import javax.swing.JComponent;

public class ShellDialog extends GeometryFunctionDialog {

    /** Creates new form ShellDialog */
    public ShellDialog(JComponent parent, boolean modal, ShellModifier m) { 
        super(parent, modal, m);
        setTitle("Shell Modifier");
        
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Distance from center");
        param.setyAxisLabel("Shell Thickness");
        
        // Replaces the fixed title set above with one built from the modifier's name.
        setTitle(m.getName() + " Editor");
    }
}
