package midalix.graphs.panels;

import static midalix.graphs.panels.GraphPanelLayout.addFiller;
import static midalix.graphs.panels.GraphPanelLayout.addRow;
import static midalix.graphs.panels.GraphPanelLayout.layoutAxisPanel;
import static midalix.graphs.panels.GraphPanelLayout.layoutTabs;

import iras.chart.components.parameters.DataParametersPanel;
import iras.components.IrasJComboBox;
import iras.components.IrasTabbedPane;
import iras.error.ErrorHandler;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import telnoro.ShapeConstants;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import midalix.graphs.FieldGraph;
import midalix.graphs.plots.FieldPlot;

/**
 * Editor panel for a FieldGraph, with tabs for the x and y axis plot types, the particle system
 * and path the field is sampled on, the data parameters and the general graph properties. It is
 * built empty and bound to its graph by initialize.
 */
public class FieldPanel extends JPanel {

    /**
     * Null until initialize is called. updatePanel and the listeners read it without a check, so
     * initialize must run before the panel is used.
     */
    private FieldGraph graph = null;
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
    private JPanel sourcePanel;
    private IrasJComboBox systemComboBox;
    private IrasJComboBox pathComboBox;

    /**
     * Builds the widgets only. The tabs and the drop down contents are added later by initialize.
     */
    public FieldPanel() {
        super();
        initComponents();
    }

    /**
     * Binds the panel to its graph and fills the drop down menus.
     * @param fieldGraph The graph to edit.
     */
    public void initialize(FieldGraph fieldGraph) {
        this.graph = fieldGraph;

        defaultPanel.setGraph(graph);
        dataPanel.setPlot(graph.getChart());

        // Fill the x and y axis drop down menus with the plot types. The graph is always handed
        // a copy, so the listed instances are never shared with it.
        update = true;
        // Adding the first item to an empty combo box selects it and fires its action listener.
        // Because update is set, that event does not replace the graph's plot with the first
        // listed type.
        ArrayList<FieldPlot> plots = FieldPlot.getTypes();
        for (int i = 0; i < plots.size(); i++) {
            xAxisComboBox.addItem(plots.get(i));
            yAxisComboBox.addItem(plots.get(i));
        }
        update = false;

        tabbedPane.addTab(xPanel, "X axis", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(yPanel, "Y axis", ShapeConstants.Menu_Color_2);
        tabbedPane.addTab(sourcePanel, "Source", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(dataPanel, "Data", ShapeConstants.Menu_Color_3);
        tabbedPane.addTab(defaultPanel, "General", ShapeConstants.Menu_Color_4);

        // Runs after the lists are filled, since a combo box only selects an item that is already
        // in its list.
        updatePanel();
    }

    /**
     * Brings the combo boxes and the plot property panels in line with the graph. The system and
     * path lists are read again from the project, so systems and paths added since show up.
     */
    protected void updatePanel() {
        // The x and y handlers and the popup listener call this. Returning here stops a nested run
        // caused by the events its own widget changes fire.
        if (update) return;

        update = true;
        try {
            // Plot equality is by class, so the graph's copies select the listed entries.
            xAxisComboBox.setSelectedItem(graph.getXPlot());
            yAxisComboBox.setSelectedItem(graph.getYPlot());

            // The properties panel uses BorderLayout, so the plot's panel goes to its centre and
            // fills it. The old one is removed first because the centre holds one component. The
            // swap can happen on screen, so layout and paint are requested again.
            xPropertiesPanel.removeAll();
            xPropertiesPanel.add(graph.getXPlot().getPanel());
            xPropertiesPanel.revalidate();
            xPropertiesPanel.repaint();

            yPropertiesPanel.removeAll();
            yPropertiesPanel.add(graph.getYPlot().getPanel());
            yPropertiesPanel.revalidate();
            yPropertiesPanel.repaint();

            // Clearing and refilling fires the source listener. With update set, the graph's
            // system and path are left untouched while the list is rebuilt.
            systemComboBox.removeAllItems();
            // "None" stands for no system. updateGraph stores any entry that is not a
            // ShapeParticleSystem as null.
            systemComboBox.addItem("None");
            ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
            for (int i = 0; i < systems.size(); i++) {
                systemComboBox.addItem(systems.get(i));
            }
            // The fields solved in the Fields module are kept apart from the particle systems.
            systemComboBox.addItem(Project.instance().getData().getBFieldSystem());
            systemComboBox.addItem(Project.instance().getData().getGFieldSystem());
            // A graph with no system selects "None", the entry added first.
            systemComboBox.setSelectedItem(graph.getSystem() != null ? graph.getSystem() : "None");

            pathComboBox.removeAllItems();
            // Same rule as the system list: "None" means no path, and updateGraph stores it as
            // null.
            pathComboBox.addItem("None");
            ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
            for (int i = 0; i < paths.size(); i++) {
                pathComboBox.addItem(paths.get(i));
            }
            pathComboBox.setSelectedItem(graph.getPath() != null ? graph.getPath() : "None");
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes the chosen system and path into the graph and replots it.
     */
    protected void updateGraph() {
        if (update) return;
        update = true;
        try {
            Object system = systemComboBox.getSelectedItem();
            graph.setSystem(system instanceof ShapeParticleSystem ? (ShapeParticleSystem) system : null);
            Object path = pathComboBox.getSelectedItem();
            graph.setPath(path instanceof ShapePath ? (ShapePath) path : null);
            // The setters do not replot, so the graph is plotted for the new source.
            graph.plot();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Gives the graph a copy of the chosen type, then refreshes so the properties panel shows the
     * new plot's own panel. A null selection means the list is empty, and nothing is changed.
     */
    private void xAxisComboBoxActionPerformed(ActionEvent evt) {
        if (update) return;
        FieldPlot p = (FieldPlot) xAxisComboBox.getSelectedItem();
        if (p == null) return;
        graph.setXPlot(p.copy());
        updatePanel();
    }

    /**
     * Same as the x axis handler, for the y plot.
     */
    private void yAxisComboBoxActionPerformed(ActionEvent evt) {
        if (update) return;
        FieldPlot p = (FieldPlot) yAxisComboBox.getSelectedItem();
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
        sourcePanel = new JPanel();
        systemComboBox = new IrasJComboBox();
        pathComboBox = new IrasJComboBox();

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

        sourcePanel.setOpaque(false);
        sourcePanel.setLayout(new GridBagLayout());
        // One listener serves both source boxes, so a change to either one writes both back.
        ActionListener sourceListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateGraph();
            }
        };
        // The lists are read again whenever one is opened, so systems and paths created after
        // the panel was built can be chosen.
        PopupMenuListener refreshListener = new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                updatePanel();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }

            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
        };
        systemComboBox.addPopupMenuListener(refreshListener);
        pathComboBox.addPopupMenuListener(refreshListener);
        systemComboBox.setToolTipText("Particle system whose field is plotted");
        systemComboBox.addActionListener(sourceListener);
        addRow(sourcePanel, 0, "System:", systemComboBox);
        pathComboBox.setToolTipText("Path along which the field is sampled");
        pathComboBox.addActionListener(sourceListener);
        addRow(sourcePanel, 1, "Path:", pathComboBox);
        addFiller(sourcePanel, 2);

        layoutTabs(this, tabbedPane);
    }
}
