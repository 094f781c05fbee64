package midalix.graphs.plots.scatter.panels;

import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.layoutComboPanel;

import iras.components.IrasJComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.scatter.OpacityPlot;

/**
 * Chooses how an OpacityPlot reduces the optical depths of the beams in the slit to one value.
 */
public class OpacityPlotPanel extends JPanel
{
  /**
   * Names in the order of the type constants, so the list index is the type.
   */
  private static final String[] TYPES = {"Average", "Sum", "Maximum", "Minimum"};

  /**
   * Only the type is read from and written to the plot.
   */
  private OpacityPlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so combo box events fired
   * by those changes do not loop back into updatePlot.
   */
  private boolean update = false;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private IrasJComboBox typeComboBox;

  public OpacityPlotPanel(OpacityPlot plot)
  {
    this.plot = plot;
    initComponents();

    // The flag stops the events fired while the type names are added from changing the plot's
    // type.
    update = true;
    for(int i=0; i<TYPES.length; i++)
    {
      typeComboBox.addItem(TYPES[i]);
    }
    update = false;

    updatePanel();
  }

  protected void updatePanel()
  {
    if(update)
    {
      return;
    }

    update = true;
    try
    {
      // The plot's type must be an index of TYPES, from 0 to 3.
      typeComboBox.setSelectedIndex(plot.getType());
    }
    finally
    {
      update = false;
    }
  }

  /**
   * Selecting a name writes its index as the type and replots. An empty list would give -1.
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
      // AVERAGE, SUM, MAX and MIN are 0 to 3, the indices of TYPES.
      plot.setType(typeComboBox.getSelectedIndex());
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  private void initComponents()
  {
    jPanel1 = new JPanel();
    typeComboBox = new IrasJComboBox();
    jLabel1 = new JLabel();

    typeComboBox.setToolTipText("How the optical depths of the slit beams are combined");
    typeComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    });
    layoutComboPanel(this, jPanel1, jLabel1, "Type:", typeComboBox);
  }
}
