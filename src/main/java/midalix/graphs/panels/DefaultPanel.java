/*
 * Shows and edits the settings common to all graphs and offers plot, clear and store actions on
 * the current graph. The graph arrives later through setGraph, which loads its values into the
 * widgets; until then every action returns at once because the graph is null. Pressing Enter in
 * the name field or clicking any check box runs updateGraph, which writes back every setting in
 * one pass rather than only the one that changed.
 */
package midalix.graphs.panels;

import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import midalix.graphs.MidaLix;

/**
 * General settings shared by every graph: the chart name, the realtime/clear/labels/allow-null
 * flags, and buttons that plot, clear the model data and store it.
 */
public class DefaultPanel extends JPanel {

    /**
     * Null until setGraph is called; every method that uses it checks for null first.
     */
    private MidaLix graph = null;
    /**
     * Re-entry guard: while it is set, changes the panel makes to its own widgets are not written
     * back into the graph.
     */
    private boolean update = false;

    private JTextField nameField;
    private JCheckBox realtimeCheckBox;
    private JCheckBox clearCheckBox;
    private JCheckBox clearAnimationCheckBox;
    private JCheckBox labelsCheckBox;
    private JCheckBox allowNullCheckBox;
    private JButton plotButton;
    private JButton clearButton;
    private JButton storeButton;

    public DefaultPanel() {
        initComponents();
    }

    /**
     * Shows the settings of the given graph.
     */
    public void setGraph(MidaLix graph) {
        // The graph is stored before updatePanel runs, since that method reads from this field.
        this.graph = graph;
        updatePanel();
    }

    protected void updatePanel() {
        // A null graph leaves the widgets as they are.
        if (update || graph == null) return;
        update = true;
        try {
            nameField.setText(graph.getChart().getParameters().getName());
            realtimeCheckBox.setSelected(graph.isRealtime());
            clearCheckBox.setSelected(graph.isClear());
            clearAnimationCheckBox.setSelected(graph.isClearAnimation());
            labelsCheckBox.setSelected(graph.isLabels());
            allowNullCheckBox.setSelected(graph.isAllowNull());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        // Cleared after the catch, so a failing getter is logged and the panel can still write
        // back afterwards.
        update = false;
    }

    protected void updateGraph() {
        if (update || graph == null) return;
        update = true;
        try {
            // Every flag is read from its check box on each call, so one click rewrites all five
            // flags and the name; the name text is applied even if Enter was never pressed, e.g.
            // typing a new name and then ticking Labels retitles the graph.
            graph.setRealtime(realtimeCheckBox.isSelected());
            graph.setClear(clearCheckBox.isSelected());
            graph.setClearAnimation(clearAnimationCheckBox.isSelected());
            graph.setLabels(labelsCheckBox.isSelected());
            graph.setAllowNull(allowNullCheckBox.isSelected());

            // The name lives on the chart parameters; update() tells the frame to retitle the
            // graph.
            graph.getChart().getParameters().setName(nameField.getText());
            graph.getChart().getParameters().update();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    private void plot() {
        // Plot and Store only forward to the graph; with no graph set the button does nothing.
        if (graph == null) return;
        graph.plot();
    }

    /**
     * Empties the model data only, like the frame's Clear button; imported data sets stay.
     */
    private void clear() {
        if (graph == null || graph.getModelData() == null) return;
        // The change event is fired after clearing, so that listeners on the model data learn it
        // is now empty.
        graph.getModelData().clear();
        graph.getModelData().fireChangedEvent();
    }

    private void store() {
        if (graph == null) return;
        graph.store();
    }

    private void initComponents() {
        nameField = new JTextField();
        realtimeCheckBox = new JCheckBox();
        clearCheckBox = new JCheckBox();
        clearAnimationCheckBox = new JCheckBox();
        labelsCheckBox = new JCheckBox();
        allowNullCheckBox = new JCheckBox();
        plotButton = new JButton();
        clearButton = new JButton();
        storeButton = new JButton();

        setOpaque(false);
        setLayout(new GridBagLayout());

        // One listener serves the name field and all five check boxes; a text field fires its
        // action on Enter, a check box on each click.
        ActionListener graphListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateGraph();
            }
        };

        nameField.setToolTipText("Name of the graph (press Enter to apply)");
        nameField.addActionListener(graphListener);
        addRow(0, "Name:", nameField);

        // Rows 1 to 5 are the flags, each added through addCheckBox so it gets the shared
        // listener.
        realtimeCheckBox.setToolTipText("Replot the graph after every render");
        addCheckBox(1, "Realtime:", realtimeCheckBox, graphListener);

        clearCheckBox.setToolTipText("Clear the model data before each plot");
        addCheckBox(2, "Clear:", clearCheckBox, graphListener);

        clearAnimationCheckBox.setToolTipText("Clear the model data when an animation starts");
        addCheckBox(3, "Clear animation:", clearAnimationCheckBox, graphListener);

        labelsCheckBox.setToolTipText("Label the points with their number");
        addCheckBox(4, "Labels:", labelsCheckBox, graphListener);

        allowNullCheckBox.setToolTipText("Keep points with infinite or undefined values");
        addCheckBox(5, "Allow null:", allowNullCheckBox, graphListener);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonPanel.setOpaque(false);

        plotButton.setText("Plot");
        plotButton.setToolTipText("Plot the graph now");
        plotButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plot();
            }
        });
        buttonPanel.add(plotButton);

        clearButton.setText("Clear");
        clearButton.setToolTipText("Clear the model data");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clear();
            }
        });
        buttonPanel.add(clearButton);

        storeButton.setText("Store");
        storeButton.setToolTipText("Store a copy of the model data");
        storeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                store();
            }
        });
        buttonPanel.add(storeButton);

        // Row 6 holds the buttons in a gapless left-aligned flow; weighty 1 gives this row the
        // spare height, which keeps the rows above at the top.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(buttonPanel, gridBagConstraints);
    }

    private void addCheckBox(int row, String label, JCheckBox box, ActionListener l) {
        // Transparent and with no margin, so the box shows the panel's background and sits flush
        // in its cell.
        box.setOpaque(false);
        box.setMargin(new Insets(0, 0, 0, 0));
        box.addActionListener(l);
        addRow(row, label, box);
    }

    /**
     * Label in column 0 (100x20), field in column 1 filling the rest of the row.
     */
    private void addRow(int row, String label, JComponent field) {
        JLabel jLabel = new JLabel(label);
        jLabel.setMaximumSize(new Dimension(100, 20));
        jLabel.setMinimumSize(new Dimension(100, 20));
        jLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel, gridBagConstraints);

        // Fields get a 100x20 minimum and preferred size but no maximum, so the horizontal fill
        // and weightx 1 widen them with the panel.
        field.setMinimumSize(new Dimension(100, 20));
        field.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(field, gridBagConstraints);
    }
}
