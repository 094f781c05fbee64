package zenlato.filters.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import telnoro.components.FormRows;

/**
 * The layout shared by the filter editors (TupleFilterPanel, VolumeFilterPanel): the label/control
 * rows of the inner panel and the inner panel filling the editor.
 */
final class FilterPanelLayout {

    private FilterPanelLayout() {
    }

    /**
     * Label in column 0 and control in column 1 of the given row; the last row takes the spare
     * space.
     */
    static void addRow(JPanel panel, int row, String text, JComponent c, boolean last) {
        // Filter rows pass no tip, so no tooltip is set.
        FormRows.addLabel(panel, row, text, null);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only controls that are not check boxes get the fixed 100 by 20 size, the horizontal fill
        // and the 5-pixel gap below them. Check boxes keep their own size and have no gap.
        if (!(c instanceof JCheckBox)) {
            c.setMaximumSize(new Dimension(100, 20));
            c.setMinimumSize(new Dimension(100, 20));
            c.setPreferredSize(new Dimension(100, 20));
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        }
        // If no cell has weight, GridBagLayout centres the whole grid. Weight on one cell pushes
        // the rows to the north-west corner.
        if (last) {
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
        }
        panel.add(c, gridBagConstraints);
    }

    /** The inner panel takes all of the editor. */
    static void addContent(JPanel panel, JPanel content) {
        // gridx and gridy are left at their defaults (RELATIVE), so this is meant to be called
        // once per editor.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(content, gridBagConstraints);
    }
}
