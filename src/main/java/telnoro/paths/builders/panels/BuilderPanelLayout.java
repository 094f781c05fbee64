package telnoro.paths.builders.panels;

import iras.properties.FunctionProperty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import telnoro.components.FormRows;

/**
 * What the builder panels with function property fields share (HelixBuilderPanel,
 * TreeBuilderPanel): the label/field rows, the default panel above the fields and the writing of
 * a field into its property.
 */
final class BuilderPanelLayout {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private BuilderPanelLayout() {
    }

    /**
     * Only a changed text is written, so an unchanged property fires no change.
     */
    static void setProperty(FunctionProperty p, String text) {
        // Surrounding spaces are dropped before the compare, so " 2 " against a stored "2" counts
        // as unchanged and nothing is written.
        text = text.trim();
        if (!text.equals(p.getFunctionString())) {
            p.setFunctionString(text);
        }
    }

    /**
     * The label goes in column 0 and the control in column 1 of the same row; the control
     * stretches across the column with a 5 pixel gap below.
     */
    static void addRow(JPanel fieldsPanel, int row, String text, String tip, JComponent control) {
        FormRows.addLabel(fieldsPanel, row, text, tip);

        control.setToolTipText(tip);
        // Fixed 100x20 sizes keep every row one line high whatever the control holds.
        control.setMinimumSize(new Dimension(100, 20));
        control.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(control, gridBagConstraints);
    }

    /** The fields on row 1 taking the spare space, the default panel on row 0 above them. */
    static void addParts(JPanel panel, JPanel fieldsPanel, DefaultBuilderPanel defaultPanel) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(fieldsPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Fills its cell but has no weight, so it keeps its preferred height and the spare space
        // goes to the fields row.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        panel.add(defaultPanel, gridBagConstraints);
    }
}
