/*
 * Editor for a bump modifier's function: the inherited dialog binds the modifier and its chart,
 * then this constructor labels the chart axes and sets the window title.
 */
package shape3d.dialogs.geometry;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.modifiers.shapemodifiers.BumpModifier;

import javax.swing.JComponent;

public class BumpDialog extends GeometryFunctionDialog {

    /** Creates new form BumpDialog */
    public BumpDialog(JComponent parent, boolean modal, BumpModifier m) {
        super(parent, modal, m);
        
        Chart chart = functionPanel.getChart();
        ChartParameters param = chart.getParameters();
        param.setxAxisLabel("Applied axis");
        param.setyAxisLabel("Distance from home position");
        
        setTitle(m.getName() + " Editor");
        
        // This later call replaces the title set just above.
        setTitle("Bump Modifier");
    }
    
}
