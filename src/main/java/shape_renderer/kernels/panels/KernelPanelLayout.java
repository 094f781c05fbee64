package shape_renderer.kernels.panels;

import iras.components.IrasJSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import telnoro.components.FormRows;

/**
 * The layout shared by the kernel settings panels (PhysicalKernelPanel and its subclasses,
 * PreviewKernelPanel): a transparent settings grid filling the panel, with label/field rows.
 */
final class KernelPanelLayout
{

    private KernelPanelLayout()
    {
    }

    /**
     * Puts the transparent settings grid into the panel, filling it.
     */
    static void initSettings(JPanel panel, JPanel settingsPanel)
    {
        // Only the settings grid goes into the outer panel, with weights 1 in both directions so
        // it takes all the space; rows are added to the settings grid, never to panel.
        panel.setLayout(new GridBagLayout());

        // Not opaque, so the outer panel's background shows through behind the rows.
        settingsPanel.setOpaque(false);
        settingsPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panel.add(settingsPanel, gridBagConstraints);
    }

    /**
     * Adds a labelled row to the settings grid; spinners and combo boxes fill the row, other
     * fields keep their own size.
     */
    static void addRow(JPanel settingsPanel, int row, String text, String toolTip, JComponent field)
    {
        FormRows.addLabel(settingsPanel, row, text, toolTip);

        field.setToolTipText(toolTip);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The field sits in column 1, and weightx 1 gives that column the spare width.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // Spinners and combo boxes get a fixed 100x20 minimum and preferred size and stretch
        // horizontally; check boxes and buttons keep their natural size.
        if (field instanceof IrasJSpinner || field instanceof JComboBox)
        {
            field.setMinimumSize(new Dimension(100, 20));
            field.setPreferredSize(new Dimension(100, 20));
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        }
        settingsPanel.add(field, gridBagConstraints);
    }
}
