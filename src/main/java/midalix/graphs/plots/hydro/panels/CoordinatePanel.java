/*
 * Swing panel that lets the user choose the coordinate units of a CoordinatePlot. The constructor
 * fills a combo box with every available unit type and then selects the plot's current units. A
 * user's selection flows from typeComboBoxActionPerformed to updatePlot, which writes the units to
 * the plot and redraws it. The shared update flag makes both sync directions return early while
 * the other is running, so programmatic combo box changes are not fed back into the plot.
 */
package midalix.graphs.plots.hydro.panels;

import iras.components.IrasJComboBox;
import iras.misc.ScientificFormat;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.hydro.CoordinatePlot;

public class CoordinatePanel extends JPanel
{
  private ScientificFormat format = new ScientificFormat("0.00");
  private CoordinatePlot plot = null;
  /**
   * Re-entrancy guard shared by the constructor, updatePanel and updatePlot. While it is true, the
   * combo box action handler does nothing.
   */
  private boolean update = false;
  private ButtonGroup buttonGroup1;
  private ButtonGroup buttonGroup2;
  private JLabel jLabel5;
  private JPanel jPanel1;
  private IrasJComboBox typeComboBox;

  public CoordinatePanel(CoordinatePlot plot)
  {
    this.plot = plot;
    initComponents();
    format.setThreshold(2);

    //
    // Update types
    //
    update = true;
    ArrayList<CoordinateSystemUnits> names =
      CoordinateSystemUnits.getTypes();
    for(int i=0; i<names.size(); i++)
    {
      typeComboBox.addItem(names.get(i));
    }
    update = false;

    // Must run after the list is filled and the flag cleared, otherwise it would return early or
    // find no matching item.
    updatePanel();
  }

  /**
   * Selects the plot's coordinate units in the combo box.
   */
  protected void updatePanel()
  {
    // Returns when updatePlot is already running, so that echoing the selection back into the
    // combo box cannot interrupt that update.
    if(update)
    {
      return;
    }

    update = true;
    // The finally block clears the flag even if selecting the item throws; otherwise the panel
    // would stay locked and ignore every later user selection.
    try
    {
      // Changing the selection fires the combo box action listener. Because the flag is set, that
      // event ends in updatePlot's early return instead of writing back to the plot.
      typeComboBox.setSelectedItem(plot.getUnits());
    }
    finally
    {
      update = false;
    }
  }

  /**
   * Copies the selected units into the plot and then calls plot.update so the plot redraws. It is
   * skipped while the panel itself is changing the selection.
   */
  protected void updatePlot()
  {
    if(update)
    {
      return;
    }

    update = true;
    try
    {
      plot.setUnits((CoordinateSystemUnits)typeComboBox.getSelectedItem());
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;

    buttonGroup1 = new javax.swing.ButtonGroup();
    buttonGroup2 = new javax.swing.ButtonGroup();
    jPanel1 = new javax.swing.JPanel();
    typeComboBox = new iras.components.IrasJComboBox();
    jLabel5 = new javax.swing.JLabel();

    setOpaque(false);
    setLayout(new java.awt.GridBagLayout());

    jPanel1.setOpaque(false);
    jPanel1.setLayout(new java.awt.GridBagLayout());

    typeComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
    typeComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
    typeComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        typeComboBoxActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    jPanel1.add(typeComboBox, gridBagConstraints);

    jLabel5.setText("Coordinates:");
    jLabel5.setMinimumSize(new java.awt.Dimension(100, 20));
    jLabel5.setPreferredSize(new java.awt.Dimension(100, 20));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 10);
    jPanel1.add(jLabel5, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(jPanel1, gridBagConstraints);

  }// </editor-fold>//GEN-END:initComponents

  /**
   * Fires both for user selections and for programmatic selection changes. The update flag in
   * updatePlot separates the two.
   */
  private void typeComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_typeComboBoxActionPerformed
  {//GEN-HEADEREND:event_typeComboBoxActionPerformed
    updatePlot();
  }//GEN-LAST:event_typeComboBoxActionPerformed

}
