package midalix.graphs.panels;

import iras.chart.components.parameters.DataParametersPanel;
import iras.components.IrasTabbedPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import telnoro.ShapeConstants;

import midalix.graphs.BlankGraph;

/**
 * Editor panel for a BlankGraph. The graph plots nothing itself, so the panel holds only the data
 * parameters (the user's data sets) and the general graph properties.
 */
public class BlankPanel extends JPanel {

    private BlankGraph graph = null;
    private DataParametersPanel dataPanel;
    private DefaultPanel defaultPanel;
    private IrasTabbedPane tabbedPane;

    /**
     * Creates a new blank panel.
     * @param blankGraph The graph to create a panel for.
     */
    public BlankPanel(BlankGraph blankGraph) {
        super();
        this.graph = blankGraph;

        initComponents();

        defaultPanel.setGraph(graph);
        dataPanel.setPlot(graph.getChart());

        tabbedPane.addTab(dataPanel, "Data", ShapeConstants.Menu_Color_3);
        tabbedPane.addTab(defaultPanel, "General", ShapeConstants.Menu_Color_4);
    }

    private void initComponents() {
        dataPanel = new DataParametersPanel();
        defaultPanel = new DefaultPanel();
        tabbedPane = new IrasTabbedPane();

        setOpaque(false);
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(tabbedPane, gridBagConstraints);
    }
}
