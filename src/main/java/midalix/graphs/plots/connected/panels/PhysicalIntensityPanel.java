/*
 * Keeps one drop down of intensity unit names in step with a PhysicalIntensityPlot. The
 * constructor fills the list from Y_UNITS and then selects the plot's current units through
 * updatePanel. Picking an entry runs updatePlot, which writes the chosen string into the plot and
 * calls its update. Both directions check and set the update flag, so neither one can trigger the
 * other.
 */
package midalix.graphs.plots.connected.panels;

import iras.components.IrasJComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.connected.PhysicalIntensityPlot;

/**
 * Lets the user choose the intensity units of a PhysicalIntensityPlot. The x axis of this plot is
 * always the distance along the slit, so the units are its only setting.
 */
public class PhysicalIntensityPanel extends JPanel
{
  /**
   * Intensity units understood by the bands of the slit beams.
   */
  private static final String[] Y_UNITS = {"W/sr/m", "W/sr/Hz", "W/sr/Hz/m^2", "Tmb", "W/sr"};

  private PhysicalIntensityPlot plot = null;
  /**
   * True while updatePanel or updatePlot is moving a value between the box and the plot; the other
   * method then returns at once.
   */
  private boolean update = false;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private IrasJComboBox unitsComboBox;

  public PhysicalIntensityPanel(PhysicalIntensityPlot plot)
  {
    this.plot = plot;
    initComponents();

    // The flag is raised while the list is filled, so any action event fired by the first entry
    // becoming selected does not write that entry into the plot before updatePanel shows the
    // plot's real units.
    update = true;
    for(int i=0; i<Y_UNITS.length; i++)
    {
      unitsComboBox.addItem(Y_UNITS[i]);
    }
    update = false;

    updatePanel();
  }

  /**
   * Selects the plot's intensity units in the combo box.
   */
  protected void updatePanel()
  {
    if(update)
    {
      return;
    }

    // The finally block clears the flag even if the plot throws; otherwise the panel would ignore
    // every later call.
    update = true;
    try
    {
      unitsComboBox.setSelectedItem(plot.getYAxis());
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
      // The cast holds because the list only ever receives entries from Y_UNITS, which are all
      // strings.
      plot.setYAxis((String)unitsComboBox.getSelectedItem());
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  private void initComponents()
  {
    GridBagConstraints gridBagConstraints;

    jPanel1 = new JPanel();
    unitsComboBox = new IrasJComboBox();
    jLabel1 = new JLabel();

    setOpaque(false);
    setLayout(new GridBagLayout());

    jPanel1.setOpaque(false);
    jPanel1.setLayout(new GridBagLayout());

    unitsComboBox.setMinimumSize(new Dimension(100, 20));
    unitsComboBox.setPreferredSize(new Dimension(100, 20));
    unitsComboBox.setToolTipText("Intensity units of the y axis");
    unitsComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    // The extra height of jPanel1 goes to this single row, and the NORTHWEST anchor keeps the
    // label and the box at its top.
    gridBagConstraints.weighty = 1.0;
    jPanel1.add(unitsComboBox, gridBagConstraints);

    jLabel1.setText("Units:");
    jLabel1.setMinimumSize(new Dimension(100, 20));
    jLabel1.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 10);
    jPanel1.add(jLabel1, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    // jPanel1 sits on row 1 with weights of 1.0, so it takes the whole of this panel, because
    // nothing is placed on row 0.
    add(jPanel1, gridBagConstraints);
  }
}
