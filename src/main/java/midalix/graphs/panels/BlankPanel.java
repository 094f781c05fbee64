/*
 * Builds the tabbed editor for a BlankGraph and keeps the chart's user data sets in step with
 * their editors. Each set lives on the graph's chart as a BlankGraph.SetData series. The panel
 * listens for changes on every such set, so an edit made in a set's own panel comes back through
 * eventPerformed and replots that series from the set's data and parameters. The list in the Sets
 * tab is rebuilt from the chart after each add or remove, and selecting an entry swaps that set's
 * editor into the area below the list.
 */
package midalix.graphs.panels;

import iras.chart.components.parameters.DataParametersPanel;
import iras.chart.data.ChartData;
import iras.chart.parameters.ChartDataParameters;
import iras.chart.parameters.ChartParameters;
import iras.components.IrasJComboBox;
import iras.components.IrasJList;
import iras.components.IrasTabbedPane;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.graph.data.GraphPoint;
import iras.graph.parameters.DataParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telnoro.ShapeConstants;

import midalix.graphs.BlankGraph;
import midalix.graphs.sets.BlankSet;

/**
 * Editor panel for a BlankGraph. The graph plots nothing itself: its chart holds the user's data
 * sets (imported file, expression in x, list of points), added and edited in the "Sets" tab, next
 * to the data parameters and the general graph properties.
 */
public class BlankPanel extends JPanel implements GenericEventListener {

    /**
     * The panel keeps no list of sets of its own; the sets are always read back from this graph's
     * chart data.
     */
    private BlankGraph graph = null;
    private DataParametersPanel dataPanel;
    private DefaultPanel defaultPanel;
    private IrasTabbedPane tabbedPane;
    private JPanel setsPanel;
    private IrasJComboBox typeComboBox;
    private JButton addButton;
    private IrasJList setList;
    private JButton removeButton;
    private JPanel setPropertiesPanel;

    /**
     * Creates a new blank panel.
     * @param blankGraph The graph to create a panel for.
     */
    public BlankPanel(BlankGraph blankGraph) {
        super();
        this.graph = blankGraph;

        // Must run first, because the lines below use the widgets it creates and would otherwise
        // meet null fields.
        initComponents();

        defaultPanel.setGraph(graph);
        dataPanel.setPlot(graph.getChart());

        // Entries are added in getTypes order, so the selected index picks the same type from the
        // fresh getTypes list in add.
        for (BlankSet set : BlankSet.getTypes()) {
            typeComboBox.addItem(set);
        }
        // The sets' listeners are transient, so sets read back with the project are listened to again.
        for (ChartData d : graph.getChart().getData()) {
            if (d instanceof BlankGraph.SetData) {
                ((BlankGraph.SetData) d).getSet().addChangedListener(this);
            }
        }
        createList();

        tabbedPane.addTab(setsPanel, "Sets", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(dataPanel, "Data", ShapeConstants.Menu_Color_3);
        tabbedPane.addTab(defaultPanel, "General", ShapeConstants.Menu_Color_4);
    }

    /**
     * Rebuilds the list from scratch in chart order and takes only SetData series; clearing first
     * keeps a set from being listed twice.
     */
    private void createList() {
        setList.clearList();
        for (ChartData d : graph.getChart().getData()) {
            if (d instanceof BlankGraph.SetData) {
                setList.addListData(d);
            }
        }
    }

    /**
     * Adds a new set of the chosen type to the chart and shows its editor.
     */
    private void add() {
        // getTypes makes fresh instances, so every press adds a set of its own.
        BlankGraph.SetData data = new BlankGraph.SetData(BlankSet.getTypes().get(typeComboBox.getSelectedIndex()));
        // The listener is attached before the series is added and plotted, so every change the set
        // reports from then on replots it.
        data.getSet().addChangedListener(this);
        graph.getChart().addData(data);
        // The new series is filled from the set's current data before the list is rebuilt and the
        // entry is selected.
        plot(data);
        createList();
        setList.setSelectedObject(data);
    }

    private void remove() {
        BlankGraph.SetData data = (BlankGraph.SetData) setList.getSelectedValue();
        if (data == null) return;
        // The listener is dropped before the series leaves the chart and is disposed, so the panel
        // stops getting change events from a set it no longer shows.
        data.getSet().removeChangedListener(this);
        graph.getChart().removeData(data);
        data.dispose();
        createList();
    }

    private void showSet() {
        // The area holds at most one editor: the old one is removed before the selected set's
        // panel is added, and with no selection it stays empty.
        setPropertiesPanel.removeAll();
        BlankGraph.SetData data = (BlankGraph.SetData) setList.getSelectedValue();
        if (data != null) {
            setPropertiesPanel.add(data.getSet().getPanel());
        }
        // Swing does not lay out or repaint a container on its own after children are removed or
        // added, so both calls are needed for the swap to show.
        setPropertiesPanel.revalidate();
        setPropertiesPanel.repaint();
    }

    /**
     * Puts the set's current data in place of the series' points (an expression is sampled over
     * the chart's x range), with the set's name, colour and type, then fits the chart.
     */
    private void plot(BlankGraph.SetData data) {
        // Name, colour and series type are copied from the set's parameters; any type other than
        // SCATTER is drawn connected.
        DataParameters p = data.getSet().getParameters();
        data.getParameters().setName(p.name);
        data.getParameters().setColor(p.color);
        data.getParameters().setType(p.type == DataParameters.SCATTER ? ChartDataParameters.SCATTER : ChartDataParameters.CONNECTED);
        // Old points are cleared first, so stale and new values never mix. Only points between the
        // chart's current x limits are requested, e.g. with limits 0 and 10 only that span is
        // filled.
        data.clear();
        ChartParameters c = graph.getChart().getParameters();
        for (GraphPoint point : data.getSet().getData().getPoints(c.getMin().getX(), c.getMax().getX())) {
            data.addPoint(point.getX(), point.getY());
        }
        // One change event is fired after all points are in, and then autoRange refits the axes to
        // the new data.
        data.fireChangedEvent();
        graph.getChart().autoRange();
    }

    /**
     * A set changed (its data, name, colour or type): its series on the chart is replotted.
     */
    public void eventPerformed(GenericEvent evt) {
        for (ChartData d : graph.getChart().getData()) {
            // Sets are matched to series by identity with the event's object, so only the series
            // of the set that fired is replotted; a set that is not on the chart matches nothing.
            if (d instanceof BlankGraph.SetData && ((BlankGraph.SetData) d).getSet() == evt.getObject()) {
                plot((BlankGraph.SetData) d);
            }
        }
        setList.repaint();
    }

    private void initComponents() {
        dataPanel = new DataParametersPanel();
        defaultPanel = new DefaultPanel();
        tabbedPane = new IrasTabbedPane();
        setsPanel = new JPanel();
        typeComboBox = new IrasJComboBox();
        addButton = new JButton();
        setList = new IrasJList();
        removeButton = new JButton();
        setPropertiesPanel = new JPanel();

        setsPanel.setOpaque(false);
        setsPanel.setLayout(new GridBagLayout());
        // Row 0 of the Sets tab holds the label, the type combo box and the Add button, placed
        // left to right because gridx keeps its relative default.
        JLabel typeLabel = new JLabel("Type:");
        typeLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        setsPanel.add(typeLabel, gridBagConstraints);

        typeComboBox.setPreferredSize(new Dimension(100, 20));
        setsPanel.add(typeComboBox, gridBagConstraints);

        addButton.setText("Add");
        addButton.setToolTipText("Add a data set of the chosen type");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                add();
            }
        });
        // The same constraints object is reused; GridBagLayout copies constraints when a component
        // is added, so only the Add button gets this 5-pixel left gap.
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        setsPanel.add(addButton, gridBagConstraints);

        setList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                showSet();
            }
        });
        JScrollPane listScrollPane = new JScrollPane(setList);
        listScrollPane.setPreferredSize(new Dimension(200, 80));
        // Row 1: the list spans columns 0 and 1 and stretches across them, with the Remove button
        // to its right in column 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        setsPanel.add(listScrollPane, gridBagConstraints);

        removeButton.setText("Remove");
        removeButton.setToolTipText("Remove the selected data set");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                remove();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        setsPanel.add(removeButton, gridBagConstraints);

        setPropertiesPanel.setOpaque(false);
        setPropertiesPanel.setLayout(new BorderLayout());
        // Row 2: through its weights, the properties area takes the rest of the row and all extra
        // width and height of the tab.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        setsPanel.add(setPropertiesPanel, gridBagConstraints);

        setOpaque(false);
        setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // This two-argument call resolves to Container.add, not to the panel's own no-argument
        // add() that creates a set.
        add(tabbedPane, gridBagConstraints);
    }
}
