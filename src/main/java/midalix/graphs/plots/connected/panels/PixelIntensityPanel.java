/*
 * Mirrors the model and observed flags of a PixelIntensityPlot in two check boxes. updatePanel
 * copies both flags into the boxes, and updatePlot copies both boxes back into the plot and then
 * calls its update. The update flag keeps these two methods from running inside each other.
 */
package midalix.graphs.plots.connected.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.connected.PixelIntensityPlot;

/**
 * Chooses which pixel intensity curves a PixelIntensityPlot shows: the model image, the observed
 * image, or both.
 */
public class PixelIntensityPanel extends JPanel
{
  private PixelIntensityPlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so check box events fired
   * by those changes do not loop back into updatePlot.
   */
  private boolean update = false;
  private JCheckBox modelCheckBox;
  private JCheckBox observedCheckBox;

  public PixelIntensityPanel(PixelIntensityPlot plot)
  {
    this.plot = plot;
    initComponents();
    // This has to run after initComponents, because it reads into the check boxes that method
    // creates.
    updatePanel();
  }

  protected void updatePanel()
  {
    if(update)
    {
      return;
    }

    update = true;
    // The try and finally pair clears the flag even if a getter on the plot throws.
    try
    {
      modelCheckBox.setSelected(plot.isModel());
      observedCheckBox.setSelected(plot.isObserved());
    }
    finally
    {
      update = false;
    }
  }

  protected void updatePlot()
  {
    if(update)
    {
      return;
    }

    update = true;
    try
    {
      // Both flags are set before update is called, so the plot is refreshed once and with the
      // full state.
      plot.showModel(modelCheckBox.isSelected());
      plot.showObserved(observedCheckBox.isSelected());
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  private void initComponents()
  {
    modelCheckBox = new JCheckBox();
    observedCheckBox = new JCheckBox();

    setOpaque(false);
    setLayout(new GridBagLayout());

    // Both boxes share this one listener, so clicking either one resends both flags, not only the
    // one that changed.
    ActionListener plotListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    };

    modelCheckBox.setOpaque(false);
    modelCheckBox.setToolTipText("Plot the pixel intensity of the model image");
    modelCheckBox.addActionListener(plotListener);
    // The model row gets weighty 0 and the observed row gets 1.0, so all extra height goes below
    // the last row. This keeps both rows packed at the top.
    addRow(0, "Model:", modelCheckBox, 0);

    observedCheckBox.setOpaque(false);
    observedCheckBox.setToolTipText("Plot the pixel intensity of the observed image");
    observedCheckBox.addActionListener(plotListener);
    addRow(1, "Observed:", observedCheckBox, 1.0);
  }

  /**
   * Puts a fixed 100 by 20 label in column 0 and the box in column 1 of the given row. Both get 5
   * pixels of bottom inset, and the label also gets 10 pixels to its right.
   */
  private void addRow(int row, String label, JCheckBox box, double weighty)
  {
    JLabel jLabel = new JLabel(label);
    jLabel.setMinimumSize(new Dimension(100, 20));
    jLabel.setPreferredSize(new Dimension(100, 20));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weighty = weighty;
    gridBagConstraints.insets = new Insets(0, 0, 5, 10);
    add(jLabel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = row;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = weighty;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(box, gridBagConstraints);
  }
}
