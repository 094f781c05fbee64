/*
 * Edits the three criss-cross settings of a CrissCrossGraph through spinners and replots the graph
 * when any of them fires. Values flow both ways: updatePanel copies the graph's getters into the
 * spinners. updateGraph writes all three spinners back and replots, then reads the graph again so
 * the spinners show what the graph kept. The shared update flag stops either direction from
 * starting the other while it runs.
 */
package midalix.graphs.panels;

import iras.chart.components.parameters.DataParametersPanel;
import iras.components.IrasJSpinner;
import iras.components.IrasTabbedPane;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.ShapeConstants;

import midalix.graphs.CrissCrossGraph;

/**
 * Editor panel for a CrissCrossGraph: line length, line image size and the fraction of points
 * used, plus the data parameters and the general graph properties.
 */
public class CrissCrossPanel extends JPanel {

    private CrissCrossGraph graph = null;
    /**
     * Re-entry guard between updatePanel and updateGraph.
     */
    private boolean update = false;
    private DataParametersPanel dataPanel;
    private DefaultPanel defaultPanel;
    private IrasTabbedPane tabbedPane;
    private JPanel parametersPanel;
    private IrasJSpinner lengthSpinner;
    private IrasJSpinner imageSizeSpinner;
    private IrasJSpinner fractionSpinner;

    /**
     * Creates a new criss-cross panel.
     * @param crissCrossGraph The graph to create a panel for.
     */
    public CrissCrossPanel(CrissCrossGraph crissCrossGraph) {
        super();
        this.graph = crissCrossGraph;

        initComponents();

        defaultPanel.setGraph(graph);
        dataPanel.setPlot(graph.getChart());

        tabbedPane.addTab(parametersPanel, "Criss-Cross", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(dataPanel, "Data", ShapeConstants.Menu_Color_3);
        tabbedPane.addTab(defaultPanel, "General", ShapeConstants.Menu_Color_4);

        // Called last, after the widgets and tabs exist, so the spinners open on the graph's
        // current values instead of their own defaults.
        updatePanel();
    }

    protected void updatePanel() {
        // Returns at once while updateGraph is writing, and sets the flag itself so that any
        // spinner event raised by setValue does not write the values straight back.
        if (update) return;
        update = true;
        try {
            lengthSpinner.setValue(graph.getLength());
            imageSizeSpinner.setValue(graph.getImageSize());
            fractionSpinner.setValue(graph.getFraction());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        // The flag is cleared after the catch, so a failing getter is logged and does not leave
        // the panel locked.
        update = false;
    }

    protected void updateGraph() {
        if (update) return;
        update = true;
        try {
            // All three values are written before a single plot call, so one spinner change
            // replots once with the full set of settings; length and image size are cast to int.
            graph.setLength((int) lengthSpinner.getValue());
            graph.setImageSize((int) imageSizeSpinner.getValue());
            graph.setFraction(fractionSpinner.getValue());
            graph.plot();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        // The flag must be cleared before the call below, or updatePanel would return at once
        // under its own guard.
        update = false;
        // setLength ignores negative values, so the spinner is brought back in line.
        updatePanel();
    }

    private void initComponents() {
        dataPanel = new DataParametersPanel();
        defaultPanel = new DefaultPanel();
        tabbedPane = new IrasTabbedPane();
        parametersPanel = new JPanel();
        lengthSpinner = new IrasJSpinner();
        imageSizeSpinner = new IrasJSpinner();
        fractionSpinner = new IrasJSpinner();

        parametersPanel.setOpaque(false);
        parametersPanel.setLayout(new GridBagLayout());

        // One listener serves all three spinners, so a change in any of them writes all three
        // values.
        ActionListener graphListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateGraph();
            }
        };

        // Length starts at 0 and image size at 1, both whole numbers; image size steps by 64, and
        // fraction stays within 0 to 1 in steps of 0.01.
        lengthSpinner.setMin(0);
        lengthSpinner.setPrecision(0);
        lengthSpinner.setToolTipText("Length of the velocity lines in pixels");
        lengthSpinner.addActionListener(graphListener);
        addRow(0, "Length (pix):", lengthSpinner);

        imageSizeSpinner.setMin(1);
        imageSizeSpinner.setIncrement(64);
        imageSizeSpinner.setPrecision(0);
        imageSizeSpinner.setToolTipText("Width and height of the line image in pixels");
        imageSizeSpinner.addActionListener(graphListener);
        addRow(1, "Image size (pix):", imageSizeSpinner);

        fractionSpinner.setMin(0);
        fractionSpinner.setMax(1);
        fractionSpinner.setIncrement(0.01);
        fractionSpinner.setToolTipText("Fraction of the rendered points that are plotted");
        fractionSpinner.addActionListener(graphListener);
        addRow(2, "Fraction:", fractionSpinner);

        // Empty filler that takes the remaining height, keeping the rows at the top.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weighty = 1.0;
        JPanel filler = new JPanel();
        filler.setOpaque(false);
        parametersPanel.add(filler, gridBagConstraints);

        setOpaque(false);
        setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(tabbedPane, gridBagConstraints);
    }

    /**
     * Lays out one row: a fixed 100x20 label in column 0 and the field in column 1 taking all
     * spare width, with a 5-pixel gap below both.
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
        parametersPanel.add(jLabel, gridBagConstraints);

        field.setMinimumSize(new Dimension(100, 20));
        field.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(field, gridBagConstraints);
    }
}
