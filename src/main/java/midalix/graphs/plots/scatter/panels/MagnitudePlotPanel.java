package midalix.graphs.plots.scatter.panels;

import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.addRow;

import iras.components.IrasJSpinner;
import iras.misc.ScientificFormat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import midalix.graphs.plots.scatter.MagnitudePlot;

/**
 * Settings of a MagnitudePlot: the intensity settings it inherits from IntensityPlot, followed by
 * the reference magnitude and reference luminosity the absolute magnitude is scaled against.
 */
public class MagnitudePlotPanel extends JPanel
{
  private ScientificFormat format = new ScientificFormat("0.000");
  private MagnitudePlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so events fired by those
   * changes do not loop back into updatePlot.
   */
  private boolean update = false;
  private IntensityPlotPanel intensityPanel;
  private IrasJSpinner magnitudeSpinner;
  private IrasJSpinner luminositySpinner;

  public MagnitudePlotPanel(MagnitudePlot plot)
  {
    this.plot = plot;
    // initComponents runs after the plot is stored, so the nested intensity panel gets this plot
    // and not null.
    initComponents();
    format.setThreshold(2);
    // Only the luminosity gets the scientific format. The magnitude spinner keeps its own display.
    luminositySpinner.setFormat(format);
    updatePanel();
  }

  /**
   * Only the two reference values are refreshed here. The nested intensity panel shows and writes
   * its own settings.
   */
  protected void updatePanel()
  {
    if(update)
    {
      return;
    }

    update = true;
    try
    {
      magnitudeSpinner.setValue(plot.getReferenceMagnitude());
      luminositySpinner.setValue(plot.getReferenceLuminosity());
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
      plot.setReferenceMagnitude(magnitudeSpinner.getValue());
      plot.setReferenceLuminosity(luminositySpinner.getValue());
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  private void initComponents()
  {
    // The intensity settings are edited by their own panel on the same plot.
    intensityPanel = new IntensityPlotPanel(plot);
    magnitudeSpinner = new IrasJSpinner();
    luminositySpinner = new IrasJSpinner();

    setOpaque(false);
    setLayout(new GridBagLayout());

    ActionListener plotListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    };

    // There is no minimum here, because absolute magnitudes can be negative.
    magnitudeSpinner.setIncrement(0.1);
    magnitudeSpinner.setToolTipText("Absolute magnitude of the reference source");
    magnitudeSpinner.addActionListener(plotListener);
    addRow(this, 0, "Ref. magnitude:", magnitudeSpinner);

    luminositySpinner.setMin(0);
    luminositySpinner.setToolTipText("Luminosity (W) of the reference source");
    luminositySpinner.addActionListener(plotListener);
    addRow(this, 1, "Ref. luminosity (W):", luminositySpinner);

    // The intensity panel spans both columns under the two reference rows and takes all spare
    // space.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(intensityPanel, gridBagConstraints);
  }
}
