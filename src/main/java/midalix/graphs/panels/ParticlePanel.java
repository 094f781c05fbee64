package midalix.graphs.panels;

import static midalix.graphs.panels.GraphPanelLayout.addFiller;
import static midalix.graphs.panels.GraphPanelLayout.addRow;
import static midalix.graphs.panels.GraphPanelLayout.layoutAxisPanel;
import static midalix.graphs.panels.GraphPanelLayout.layoutTabs;

import iras.chart.components.parameters.DataParametersPanel;
import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.components.IrasTabbedPane;
import iras.error.ErrorHandler;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import telnoro.ShapeConstants;

import midalix.graphs.ParticleGraph;
import midalix.graphs.plots.ParticlePlot;

/**
 * Editor panel for a ParticleGraph, with tabs for the x and y axis plot types, the sampled
 * fraction of the particles, the data parameters and the general graph properties.
 */
public class ParticlePanel extends JPanel {

    private ParticleGraph graph = null;
    /**
     * Re-entry guard. While it is true, updatePanel and the widget listeners return at once, so
     * changes the panel makes to its widgets are not written back into the graph.
     */
    private boolean update = false;
    private DataParametersPanel dataPanel;
    private DefaultPanel defaultPanel;
    private IrasTabbedPane tabbedPane;
    private IrasJComboBox xAxisComboBox;
    private JPanel xPanel;
    private JPanel xPropertiesPanel;
    private IrasJComboBox yAxisComboBox;
    private JPanel yPanel;
    private JPanel yPropertiesPanel;
    private JPanel samplingPanel;
    private IrasJSpinner fractionSpinner;

    /**
     * Creates a new particle panel.
     * @param particleGraph The graph to create a panel for.
     */
    public ParticlePanel(ParticleGraph particleGraph) {
        super();
        // The graph is bound before the widgets are built, because the constructor's last step,
        // updatePanel, reads it.
        this.graph = particleGraph;

        initComponents();

        defaultPanel.setGraph(graph);
        dataPanel.setPlot(graph.getChart());

        // Fill the x and y axis drop down menus with the plot types. The graph is always handed
        // a copy, so the listed instances are never shared with it.
        update = true;
        // Adding the first item to an empty combo box selects it and fires its action listener.
        // Because update is set, that event does not replace the graph's plot with the first
        // listed type.
        ArrayList<ParticlePlot> plots = ParticlePlot.getTypes();
        for (int i = 0; i < plots.size(); i++) {
            xAxisComboBox.addItem(plots.get(i));
            yAxisComboBox.addItem(plots.get(i));
        }
        update = false;

        tabbedPane.addTab(xPanel, "X axis", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(yPanel, "Y axis", ShapeConstants.Menu_Color_2);
        tabbedPane.addTab(samplingPanel, "Sampling", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(dataPanel, "Data", ShapeConstants.Menu_Color_3);
        tabbedPane.addTab(defaultPanel, "General", ShapeConstants.Menu_Color_4);

        // Runs after the lists are filled, since a combo box only selects an item that is already
        // in its list.
        updatePanel();
    }

    /**
     * Brings the combo boxes, the plot property panels and the fraction in line with the graph.
     */
    protected void updatePanel() {
        // The x and y handlers call this. Returning here stops a nested run caused by the events
        // its own widget changes fire.
        if (update) return;

        update = true;
        try {
            // Plot equality is by class, so the graph's copies select the listed entries.
            xAxisComboBox.setSelectedItem(graph.getXPlot());
            yAxisComboBox.setSelectedItem(graph.getYPlot());

            // The plot's panel goes to the centre of the BorderLayout and fills it. The old one is
            // removed first because the centre holds one component, and layout and paint are
            // requested again.
            xPropertiesPanel.removeAll();
            xPropertiesPanel.add(graph.getXPlot().getPanel());
            xPropertiesPanel.revalidate();
            xPropertiesPanel.repaint();

            yPropertiesPanel.removeAll();
            yPropertiesPanel.add(graph.getYPlot().getPanel());
            yPropertiesPanel.revalidate();
            yPropertiesPanel.repaint();

            // Set under the guard, so any event the spinner fires is not written back or
            // replotted.
            fractionSpinner.setValue(graph.getFraction());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes the fraction into the graph and replots it.
     */
    protected void updateGraph() {
        if (update) return;
        update = true;
        try {
            graph.setFraction(fractionSpinner.getValue());
            graph.plot();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Gives the graph a copy of the chosen type, then refreshes the properties panel. A null
     * selection means the list is empty, and nothing is changed.
     */
    private void xAxisComboBoxActionPerformed(ActionEvent evt) {
        if (update) return;
        ParticlePlot p = (ParticlePlot) xAxisComboBox.getSelectedItem();
        if (p == null) return;
        graph.setXPlot(p.copy());
        updatePanel();
    }

    /**
     * Same as the x axis handler, for the y plot.
     */
    private void yAxisComboBoxActionPerformed(ActionEvent evt) {
        if (update) return;
        ParticlePlot p = (ParticlePlot) yAxisComboBox.getSelectedItem();
        if (p == null) return;
        graph.setYPlot(p.copy());
        updatePanel();
    }

    private void initComponents() {
        dataPanel = new DataParametersPanel();
        defaultPanel = new DefaultPanel();
        tabbedPane = new IrasTabbedPane();
        xAxisComboBox = new IrasJComboBox();
        xPanel = new JPanel();
        xPropertiesPanel = new JPanel();
        yAxisComboBox = new IrasJComboBox();
        yPanel = new JPanel();
        yPropertiesPanel = new JPanel();
        samplingPanel = new JPanel();
        fractionSpinner = new IrasJSpinner();

        xAxisComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                xAxisComboBoxActionPerformed(evt);
            }
        });
        layoutAxisPanel(xPanel, xAxisComboBox, xPropertiesPanel);

        yAxisComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                yAxisComboBoxActionPerformed(evt);
            }
        });
        layoutAxisPanel(yPanel, yAxisComboBox, yPropertiesPanel);

        samplingPanel.setOpaque(false);
        samplingPanel.setLayout(new GridBagLayout());
        // Holds the fraction between 0 and 1 in steps of 0.01. For example, 0.25 plots a quarter
        // of each system's rendered points and 1 plots all of them.
        fractionSpinner.setMin(0);
        fractionSpinner.setMax(1);
        fractionSpinner.setIncrement(0.01);
        fractionSpinner.setToolTipText("Fraction of each system's rendered points that are plotted");
        // Each change of the fraction replots the graph at once.
        fractionSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateGraph();
            }
        });
        addRow(samplingPanel, 0, "Fraction:", fractionSpinner);
        addFiller(samplingPanel, 1);

        layoutTabs(this, tabbedPane);
    }
}
