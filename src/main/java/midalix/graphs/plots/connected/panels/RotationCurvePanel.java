package midalix.graphs.plots.connected.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.connected.RotationCurvePlot;

/**
 * Panel of a RotationCurvePlot. The plot has no settings of its own, so the panel only states
 * which reference wavelength the velocities are measured from.
 */
public class RotationCurvePanel extends JPanel
{
  /**
   * The plot is only stored, because the label text does not depend on the plot's settings.
   */
  private RotationCurvePlot plot = null;
  private JLabel infoLabel;

  public RotationCurvePanel(RotationCurvePlot plot)
  {
    this.plot = plot;
    initComponents();
  }

  private void initComponents()
  {
    infoLabel = new JLabel();

    setOpaque(false);
    setLayout(new GridBagLayout());

    // The html tags let the label wrap its long text over several lines.
    infoLabel.setText("<html>Distance along the slit against the Doppler velocity (km/s) of the "
      + "brightest wavelength of each beam, measured from the render reference wavelength "
      + "(the middle of the render wavelength range when none is set).</html>");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // Both weights are 1.0, so the only component takes all spare space and stays in the top left
    // corner.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(infoLabel, gridBagConstraints);
  }
}
