package midalix.graphs.plots.scatter.panels;

import iras.components.IrasJComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import telnoro.components.FormRows;

/**
 * The layout shared by the scatter plot panels: the label/field rows with the filler below them,
 * the panel of a single labelled combo box, and the list refresh on opening a combo box.
 */
final class ScatterPanelLayout
{
  /**
   * No instances; the class only holds static layout helpers for the panels in this package.
   */
  private ScatterPanelLayout()
  {
  }

  /**
   * Label in column 0 and the field in column 1 of the given row, the field taking the extra
   * width.
   */
  static void addRow(JPanel panel, int row, String label, JComponent field)
  {
    FormRows.addLabel(panel, row, label, null);

    // Minimum and preferred size are both fixed at 100x20, so the field's content does not set the
    // column width; the HORIZONTAL fill with weightx 1.0 then gives it the spare width.
    field.setMinimumSize(new Dimension(100, 20));
    field.setPreferredSize(new Dimension(100, 20));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = row;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    // 5 pixels under each field separate it from the next row.
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    panel.add(field, gridBagConstraints);
  }

  /**
   * Empty filler on the given row that takes the remaining height, keeping the rows above at the
   * top.
   */
  static void addFiller(JPanel panel, int row)
  {
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    // Only this cell has vertical weight (addRow sets none), so all the spare height goes here and
    // the rows above stay at the top.
    gridBagConstraints.weighty = 1.0;
    JPanel filler = new JPanel();
    // Transparent so the parent's background shows through the empty area.
    filler.setOpaque(false);
    panel.add(filler, gridBagConstraints);
  }

  /**
   * Panel of one labelled combo box: the combo box at (1,0) and the label at (0,0) of jPanel1,
   * which takes all of the transparent panel.
   */
  static void layoutComboPanel(JPanel panel, JPanel jPanel1, JLabel jLabel1, String label,
    IrasJComboBox comboBox)
  {
    GridBagConstraints gridBagConstraints;

    panel.setOpaque(false);
    panel.setLayout(new GridBagLayout());

    jPanel1.setOpaque(false);
    jPanel1.setLayout(new GridBagLayout());

    comboBox.setMinimumSize(new Dimension(100, 20));
    comboBox.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    // The vertical weight on row 0 of jPanel1 keeps the label and combo box at the top when
    // jPanel1 is taller than they are.
    gridBagConstraints.weighty = 1.0;
    jPanel1.add(comboBox, gridBagConstraints);

    jLabel1.setText(label);
    jLabel1.setMinimumSize(new Dimension(100, 20));
    jLabel1.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // 10 pixels right of the label separate it from the combo box.
    gridBagConstraints.insets = new Insets(0, 0, 5, 10);
    jPanel1.add(jLabel1, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // BOTH fill with both weights makes jPanel1, the only child, take the whole of the panel.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    panel.add(jPanel1, gridBagConstraints);
  }

  /**
   * Listener that runs the panel's update each time a combo box's list is opened, so entries
   * added to the project after the panel was built can be chosen.
   */
  static PopupMenuListener refreshOnOpen(final Runnable updatePanel)
  {
    return new PopupMenuListener() {
      // Runs before the list is shown, so the list that opens already holds the refreshed entries.
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
        updatePanel.run();
      }

      // Nothing to do when the list closes or is cancelled.
      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
      }

      public void popupMenuCanceled(PopupMenuEvent evt) {
      }
    };
  }
}
