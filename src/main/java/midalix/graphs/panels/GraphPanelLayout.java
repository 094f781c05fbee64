package midalix.graphs.panels;

import iras.components.IrasJComboBox;
import iras.components.IrasTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import telnoro.components.FormRows;

/**
 * The layout shared by the tabbed graph panels (HydroPanel, ParticlePanel, FieldPanel): the
 * panel filled by its tabs, the axis tabs and the label/field rows.
 */
final class GraphPanelLayout {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private GraphPanelLayout() {
    }

    /** The graph panel is transparent and its tabbed pane takes all of it. */
    static void layoutTabs(JPanel panel, IrasTabbedPane tabbedPane) {
        panel.setOpaque(false);
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(tabbedPane, gridBagConstraints);
    }

    /**
     * Axis tab: the "Type:" label at (0,0), the combo box at (1,0) and the plot's properties
     * panel on row 1 taking all extra space.
     */
    static void layoutAxisPanel(JPanel panel, IrasJComboBox comboBox, JPanel propertiesPanel) {
        panel.setOpaque(false);
        panel.setLayout(new GridBagLayout());
        propertiesPanel.setOpaque(false);
        // BorderLayout, so the single plot panel that the editors add with no constraint goes to
        // the centre and fills the area.
        propertiesPanel.setLayout(new BorderLayout());

        comboBox.setMinimumSize(new Dimension(100, 20));
        comboBox.setPreferredSize(new Dimension(100, 20));
        addRow(panel, 0, "Type:", comboBox);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spans both the label column and the field column.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Leaves a 5 pixel gap between the type row and the properties.
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        panel.add(propertiesPanel, gridBagConstraints);
    }

    /**
     * Puts the label in column 0 and the field in column 1 of the given row. The field takes all
     * extra width, and its 100x20 minimum keeps it from collapsing when the panel is narrow. Rows
     * get no vertical weight, so addFiller is needed to keep them at the top.
     */
    static void addRow(JPanel panel, int row, String label, JComponent field) {
        FormRows.addLabel(panel, row, label, null);

        field.setMinimumSize(new Dimension(100, 20));
        field.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        panel.add(field, gridBagConstraints);
    }

    /** Empty filler on the given row that takes the remaining height, keeping the rows above at the top. */
    static void addFiller(JPanel panel, int row) {
        // If no row has vertical weight, GridBagLayout centres the rows vertically.
        GridBagConstraints fillerConstraints = new GridBagConstraints();
        fillerConstraints.gridx = 0;
        fillerConstraints.gridy = row;
        fillerConstraints.weighty = 1.0;
        JPanel filler = new JPanel();
        filler.setOpaque(false);
        panel.add(filler, fillerConstraints);
    }
}
