package zenlato.components.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import telnoro.components.FormRows;

/**
 * The layout shared by the hydro settings panels (GeneralPanel, OutputPanel, CameraPanel): the
 * label/control rows and the titled boxes below them.
 */
final class SettingsPanelLayout
{
  private SettingsPanelLayout()
  {
  }

  /**
   * Label in column 0 and control in column 1 of the given row.
   */
  static void addRow(JPanel panel, int row, String text, JComponent c, String tip)
  {
    FormRows.addLabel(panel, row, text, tip);

    // The tip is set on the control as well as on the label, so hovering over either one shows it.
    c.setToolTipText(tip);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = row;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    // Check boxes get a fixed 20 by 20 size and no fill, so they keep their size instead of
    // stretching across column 1. Turning opacity off lets the panel background show through.
    if (c instanceof JCheckBox)
    {
      c.setOpaque(false);
      c.setMinimumSize(new Dimension(20, 20));
      c.setPreferredSize(new Dimension(20, 20));
    }
    else
    {
      c.setMinimumSize(new Dimension(100, 20));
      c.setPreferredSize(new Dimension(100, 20));
      // Other controls fill column 1, and weightx gives that column the panel's spare width.
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
    }
    panel.add(c, gridBagConstraints);
  }

  /**
   * Titled box spanning both columns on the given row, 10 pixels below the rows above it. The last
   * box also takes the leftover height and keeps 10 pixels free below it.
   */
  static void addBox(JPanel panel, int row, JPanel box, boolean last)
  {
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    // REMAINDER makes the box span every column of its row.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    if (last)
    {
      gridBagConstraints.weighty = 1.0;
      // Only the last box has vertical weight, so the boxes above it stay at their preferred
      // height.
      gridBagConstraints.insets = new Insets(10, 0, 10, 0);
    }
    else
    {
      gridBagConstraints.insets = new Insets(10, 0, 0, 0);
    }
    panel.add(box, gridBagConstraints);
  }
}
