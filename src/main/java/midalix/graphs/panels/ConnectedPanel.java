package midalix.graphs.panels;

import iras.chart.components.parameters.DataParametersPanel;
import iras.components.IrasJComboBox;
import iras.components.IrasTabbedPane;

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

import midalix.graphs.ConnectedGraph;
import midalix.graphs.plots.ConnectedPlot;

/**
 * Editor panel for a ConnectedGraph, with tabs for the plot type and its settings, the data
 * parameters and the general graph properties.
 */
public class ConnectedPanel extends JPanel {

    private ConnectedGraph graph = null;
    /**
     * Re-entry guard. While it is true, updatePanel and the combo box listener return at once.
     */
    private boolean update = false;
    private DataParametersPanel dataPanel;
    private DefaultPanel defaultPanel;
    private JLabel typeLabel;
    private IrasTabbedPane tabbedPane;
    private IrasJComboBox plotComboBox;
    private JPanel plotPanel;
    private JPanel propertiesPanel;

    /**
     * Creates a new connected panel.
     * @param connectedGraph The graph to create a panel for.
     */
    public ConnectedPanel(ConnectedGraph connectedGraph) {
        super();
        this.graph = connectedGraph;

        initComponents();

        defaultPanel.setGraph(graph);
        dataPanel.setPlot(graph.getChart());

        // Fill the drop down menu with the plot types; the flag keeps the events fired while
        // items are added from replacing the graph's plot.
        update = true;
        // The combo box listener is already attached, and adding to an empty box selects the first
        // item and fires it, which would set that type on the graph without the flag.
        ArrayList<ConnectedPlot> plots = ConnectedPlot.getTypes();
        for (int i = 0; i < plots.size(); i++) {
            plotComboBox.addItem(plots.get(i));
        }
        update = false;

        tabbedPane.addTab(plotPanel, "Plot", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(dataPanel, "Data", ShapeConstants.Menu_Color_3);
        tabbedPane.addTab(defaultPanel, "General", ShapeConstants.Menu_Color_4);

        // Selects the graph's own plot type instead of the first item added above.
        updatePanel();
    }

    /**
     * Brings the combo box and the properties panel in line with the graph's current plot.
     */
    protected void updatePanel() {
        if (update) return;

        update = true;
        try {
            // ConnectedPlot equality is by class, so the graph's own plot selects the listed
            // entry of the same type.
            plotComboBox.setSelectedItem(graph.getPlot());

            // The editor shown is the graph's plot object itself, not the combo box entry that
            // matched it.
            propertiesPanel.removeAll();
            propertiesPanel.add(graph.getPlot().getPanel());
            propertiesPanel.revalidate();
            propertiesPanel.repaint();
        } catch (Exception e) {

        }
        // Reset after the catch, so a failed update does not leave the panel locked.
        update = false;
    }

    private void plotComboBoxActionPerformed(ActionEvent evt) {
        // Drops the events fired by updatePanel's own setSelectedItem.
        if (update) return;
        ConnectedPlot p = (ConnectedPlot) plotComboBox.getSelectedItem();
        // Selecting the type the graph already has keeps its settings.
        if (p == null || p.equals(graph.getPlot())) return;
        graph.setPlot(p);
        // Shows the settings editor of the newly set plot.
        updatePanel();
    }

    private void initComponents() {
        dataPanel = new DataParametersPanel();
        defaultPanel = new DefaultPanel();
        plotPanel = new JPanel();
        propertiesPanel = new JPanel();
        plotComboBox = new IrasJComboBox();
        typeLabel = new JLabel();
        tabbedPane = new IrasTabbedPane();

        plotPanel.setOpaque(false);
        plotPanel.setLayout(new GridBagLayout());
        propertiesPanel.setOpaque(false);
        propertiesPanel.setLayout(new BorderLayout());

        typeLabel.setText("Type:");
        typeLabel.setMaximumSize(new Dimension(100, 20));
        typeLabel.setMinimumSize(new Dimension(100, 20));
        typeLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        plotPanel.add(typeLabel, gridBagConstraints);

        plotComboBox.setMinimumSize(new Dimension(100, 20));
        plotComboBox.setPreferredSize(new Dimension(100, 20));
        plotComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plotComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        plotPanel.add(plotComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Leaves a 5 pixel gap between the type row and the plot's settings.
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        plotPanel.add(propertiesPanel, gridBagConstraints);

        setOpaque(false);
        setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(tabbedPane, gridBagConstraints);
    }
}
