/*
 * Static helpers that build single-column GridBag forms. createSection makes a transparent titled
 * panel, addSection stacks such sections in column 0 of a parent GridBag panel, and addRow fills a
 * section row by row. createFilePanel and createRangeSection assemble ready-made pieces from these
 * helpers. Callers choose the row indices, so two components given the same row land in the same
 * grid cell.
 */
package elvator.components.properties;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.components.FormRows;

/**
 * The layout shared by the properties panels of the reconstruction (ChnMapPropertiesPanel,
 * PVPropertiesPanel): titled sections stacked in one column, label/field rows, file rows with a
 * browse button and the "Image range" section.
 */
final class PropertiesLayout {

    /**
     * Never instantiated; every member is static.
     */
    private PropertiesLayout() {
    }

    static JPanel createSection(String title) {
        JPanel panel = new JPanel(new GridBagLayout());
        // Transparent, so the background of the enclosing panel shows through.
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    /**
     * weighty decides which section takes spare height: if every section passes 0, GridBagLayout
     * centres the whole block vertically, while a positive value on one section lets that row
     * absorb the extra space.
     */
    static void addSection(JPanel panel, JPanel section, int row, double weighty) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = weighty;
        // 5 pixels of space below each section, none at the sides.
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(section, gridBagConstraints);
    }

    /**
     * Label in column 0, field in column 1 filling the rest of the row.
     */
    static void addRow(JPanel panel, int row, String label, JComponent field) {
        FormRows.addLabel(panel, row, label, null);

        // Both sizes are fixed so GridBagLayout starts every field at 100 by 20; the horizontal
        // fill and weightx then widen it with the panel, and the minimum size is used when the
        // panel is too narrow for the preferred one.
        field.setMinimumSize(new Dimension(100, 20));
        field.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(field, gridBagConstraints);
    }

    /**
     * The file name field with its browse button beside it.
     */
    static JPanel createFilePanel(JTextField field, BrowseJButton button, String toolTip,
            ActionListener listener) {
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.setOpaque(false);
        field.setToolTipText(toolTip);
        // A JTextField fires its action listeners when Enter is pressed in it.
        field.addActionListener(listener);
        filePanel.add(field, BorderLayout.CENTER);
        button.setTextField(field);
        filePanel.add(button, BorderLayout.EAST);
        return filePanel;
    }

    /**
     * The "Image range" section: the edges of the image.
     */
    static JPanel createRangeSection(ActionListener listener, IrasJSpinner xMinSpinner,
            IrasJSpinner xMaxSpinner, IrasJSpinner yMinSpinner, IrasJSpinner yMaxSpinner) {
        // The same listener goes on all four spinners, so a handler can tell them apart only by
        // the event source; rows 0 to 3 keep them in the order below.
        JPanel rangePanel = createSection("Image range");

        xMinSpinner.setToolTipText("Position of the left edge of the image");
        xMinSpinner.addActionListener(listener);
        addRow(rangePanel, 0, "X min:", xMinSpinner);

        xMaxSpinner.setToolTipText("Position of the right edge of the image");
        xMaxSpinner.addActionListener(listener);
        addRow(rangePanel, 1, "X max:", xMaxSpinner);

        yMinSpinner.setToolTipText("Position of the bottom edge of the image");
        yMinSpinner.addActionListener(listener);
        addRow(rangePanel, 2, "Y min:", yMinSpinner);

        yMaxSpinner.setToolTipText("Position of the top edge of the image");
        yMaxSpinner.addActionListener(listener);
        addRow(rangePanel, 3, "Y max:", yMaxSpinner);

        return rangePanel;
    }
}
