package midalix.graphs.plots.scatter.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.scatter.TimePlot;

/**
 * Panel of a TimePlot. The plot has no settings of its own: the time and its units come from the
 * animation parameters, which the panel says.
 */
public class TimePlotPanel extends JPanel
{
  private TimePlot plot = null;
  private JLabel infoLabel;

  public TimePlotPanel(TimePlot plot)
  {
    this.plot = plot;
    initComponents();
  }

  private void initComponents()
  {
    infoLabel = new JLabel();

    setOpaque(false);
    setLayout(new GridBagLayout());

    // The html form lets the text break over several lines instead of staying on one.
    infoLabel.setText("<html>Current animation time, in the units set in the animation "
      + "parameters.</html>");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    // As the only cell with weights, the label takes the spare space and stays at the top left.
    gridBagConstraints.weighty = 1.0;
    add(infoLabel, gridBagConstraints);
  }
}
