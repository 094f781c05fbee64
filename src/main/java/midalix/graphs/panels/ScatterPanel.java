/*
 * Builds a tabbed editor for a scatter graph, with an x-axis tab, a y-axis tab, a data tab and a
 * general tab. The constructor creates the widgets, fills both type combo boxes from
 * ScatterPlot.getTypes(), and then calls updatePanel. updatePanel selects the graph's current
 * plots in the combo boxes and shows each plot's own property panel. When the user picks a type,
 * the graph receives a deep copy of that plot and the view is refreshed. A shared update flag
 * stops the panel's own changes to the combo boxes from being written back to the graph.
 */
package midalix.graphs.panels;

import iras.chart.components.parameters.DataParametersPanel;
import iras.components.IrasJComboBox;
import iras.components.IrasTabbedPane;
import iras.misc.ScientificFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.ShapeConstants;

import midalix.graphs.ScatterGraph;
import midalix.graphs.plots.ScatterPlot;

public class ScatterPanel extends JPanel{

    private ScientificFormat format = new ScientificFormat("0.00");
    private ScatterGraph graph = null;
    /**
     * Set while the panel is changing its own widgets. updatePanel and both combo-box handlers
     * return at once while it is true, so selections made in code never call setXAxisPlot or
     * setYAxisPlot.
     */
    private boolean update = false;
    /** This variable describes the current data specified. */
    private DataParametersPanel dataPanel;
    /** The property panel specifying general graph properties. */
    private DefaultPanel defaultPanel;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private IrasTabbedPane tabbedPane;
    private IrasJComboBox xAxisComboBox;
    private JPanel xPanel;
    private JPanel xPropertiesPanel;
    private IrasJComboBox yAxisComboBox;
    private JPanel yPanel;
    private JPanel yPropertiesPanel;

    /**
     * Creates a new scatter panel.
     * @param scatterGraph The scatter graph to create a panel for.
     */
    public ScatterPanel(ScatterGraph scatterGraph) {
        super();
        this.graph = scatterGraph;

        // This must run first, because every widget field used below is null until initComponents
        // creates it.
        initComponents();

        format.setThreshold(2);
        defaultPanel.setGraph(graph);
        dataPanel.setPlot(graph.getChart());

        //Fill the x and y axis drop down menus with the plot types.
        update = true;
        // Both combo boxes receive the same plot instances from this list. The handlers copy the
        // chosen entry rather than handing it to the graph, so the list entries are never changed.
        ArrayList<ScatterPlot> plots = ScatterPlot.getTypes();
        for(int i=0; i<plots.size();i++){
            xAxisComboBox.addItem(plots.get(i));
            yAxisComboBox.addItem(plots.get(i));
        }
        // The flag is set around the filling loop so that any selection event caused by addItem is
        // ignored. That way the graph's plots are not replaced with copies of the first type in
        // the list.
        update = false;

        tabbedPane.addTab(xPanel, "X axis", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(yPanel, "Y axis", ShapeConstants.Menu_Color_2);
        tabbedPane.addTab(dataPanel, "Data", ShapeConstants.Menu_Color_3);
        tabbedPane.addTab(defaultPanel, "General", ShapeConstants.Menu_Color_4);
        // updatePanel runs after the tabs exist, so the combo boxes show the graph's current plot
        // types rather than whatever the filling left selected.
        updatePanel();
    }

    protected void updatePanel(){
        if(update) return;

        update = true;
        try {

            //Update drop downs.
            xAxisComboBox.setSelectedItem(graph.getXAxisPlot());
            // The selection is matched with equals, and ScatterPlot.equals is true for any object
            // of the same class. So the graph's own copy, for example an IntensityPlot, selects
            // the IntensityPlot entry in the list even though it is a different object. The action
            // events this fires are ignored because the flag is set.
            yAxisComboBox.setSelectedItem(graph.getYAxisPlot());

            //Update subclass panels.
            yPropertiesPanel.removeAll();
            // The old property panel is removed before the new one is added, so each axis tab
            // holds one plot panel. ShapePlot.getPanel builds a panel once per plot object, so a
            // freshly copied plot brings its own panel.
            yPropertiesPanel.add(graph.getYAxisPlot().getPanel());
            yPropertiesPanel.revalidate();

            xPropertiesPanel.removeAll();
            xPropertiesPanel.add(graph.getXAxisPlot().getPanel());
            xPropertiesPanel.revalidate();
        } catch(Exception e){
            
        }
        // The flag is cleared even when the try block above threw. If it were left set, later
        // selections and refreshes would be ignored.
        update = false;
    }
    
    protected void updateParameters(){
        if(update)return;
        update = true;
        
        update = false;
    }

    private void initComponents() {
        dataPanel = new DataParametersPanel();
        defaultPanel = new DefaultPanel();
        xPanel = new JPanel();
        xPropertiesPanel = new JPanel();
        xAxisComboBox = new IrasJComboBox();
        jLabel7 = new JLabel();
        yPanel = new JPanel();
        yPropertiesPanel = new JPanel();
        yAxisComboBox = new IrasJComboBox();
        jLabel9 = new JLabel();
        tabbedPane = new IrasTabbedPane();
        this.xPanel.setOpaque(false);
        this.xPanel.setLayout(new GridBagLayout());
        this.xPropertiesPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the property panel spans the
        // whole row under the label and the combo box. It also takes all the extra space.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        this.xPanel.add(this.xPropertiesPanel, gridBagConstraints);

        // The combo box is fixed at 100 by 20 pixels, the same size as its label, so the Type row
        // stays the same height on both axis tabs.
        this.xAxisComboBox.setMaximumSize(new Dimension(100, 20));
        this.xAxisComboBox.setMinimumSize(new Dimension(100, 20));
        this.xAxisComboBox.setPreferredSize(new Dimension(100, 20));
        this.xAxisComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                xAxisComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.xPanel.add(this.xAxisComboBox, gridBagConstraints);

        this.jLabel7.setText("Type:");
        this.jLabel7.setMaximumSize(new Dimension(100, 20));
        this.jLabel7.setMinimumSize(new Dimension(100, 20));
        this.jLabel7.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.xPanel.add(this.jLabel7, gridBagConstraints);

        this.yPanel.setLayout(new GridBagLayout());

        this.yPropertiesPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        this.yPanel.add(this.yPropertiesPanel, gridBagConstraints);

        this.yAxisComboBox.setMaximumSize(new Dimension(100, 20));
        this.yAxisComboBox.setMinimumSize(new Dimension(100, 20));
        this.yAxisComboBox.setPreferredSize(new Dimension(100, 20));
        this.yAxisComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                yAxisComboBoxupdate(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.yPanel.add(this.yAxisComboBox, gridBagConstraints);

        this.jLabel9.setText("Type:");
        this.jLabel9.setMaximumSize(new Dimension(100, 20));
        this.jLabel9.setMinimumSize(new Dimension(100, 20));
        this.jLabel9.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.yPanel.add(this.jLabel9, gridBagConstraints);

        setOpaque(false);
        setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        // The tabbed pane, which holds all four tabs, fills this panel in both directions.
        add(this.tabbedPane, gridBagConstraints);
    }

    private void yAxisComboBoxupdate(ActionEvent evt) {
        if(update) return;
        ScatterPlot p = (ScatterPlot)this.yAxisComboBox.getSelectedItem();
        // The graph gets a serialized deep copy, so choosing the same type for both axes still
        // gives two separate plots. The combo box entry also stays unchanged.
        graph.setYAxisPlot(p.copy());
        // Calling updatePanel afterwards swaps the property panel over to the new copy.
        updatePanel();
    }

    private void xAxisComboBoxActionPerformed(ActionEvent evt) {
        if(update) return;
        ScatterPlot p = (ScatterPlot)this.xAxisComboBox.getSelectedItem();
        graph.setXAxisPlot(p.copy());
        updatePanel();
    }
}
