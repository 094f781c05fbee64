/*
 * Builds the settings form of a SpectrumPlot and keeps the form and the plot in step in both
 * directions. updatePanel copies every plot setting into the widgets. Any widget action calls
 * updatePlot, which writes every widget back into the plot and then calls its update, so a change
 * to one control re-sends all seven settings. Both methods share the update flag: while one runs,
 * the other returns at once, so the widget changes made by updatePanel are not written back
 * half-done. The constructor builds the widgets, then fills the lists under the flag, and only
 * then calls updatePanel.
 */
package midalix.graphs.plots.connected.panels;

import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.misc.ScientificFormat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.connected.SpectrumPlot;

/**
 * Settings of a SpectrumPlot: x axis quantity, intensity units, reference wavelength of the
 * velocity axis, atomic line markers and their size, convolution width and background image.
 */
public class SpectrumPanel extends JPanel
{
  /**
   * Intensity units understood by the bands of the spectrum.
   */
  private static final String[] Y_UNITS = {"W/sr/m", "W/sr/Hz", "W/sr/Hz/m^2", "Tmb", "W/sr"};

  /**
   * Number format of the reference wavelength spinner; the constructor attaches it after
   * initComponents has created the spinner.
   */
  private ScientificFormat format = new ScientificFormat("0.000");
  private SpectrumPlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so events fired by those
   * changes do not loop back into updatePlot.
   */
  private boolean update = false;
  /**
   * Its item index is passed to the plot as the x axis type, so the items must stay in the order
   * of SpectrumPlot.getXAxisTypes.
   */
  private IrasJComboBox xAxisComboBox;
  /**
   * Holds the names of Y_UNITS. The plot's units are selected and read back as text, so the order
   * of Y_UNITS does not matter.
   */
  private IrasJComboBox yAxisComboBox;
  private IrasJSpinner refWavelengthSpinner;
  private JCheckBox speciesCheckBox;
  private IrasJSpinner lineSizeSpinner;
  private IrasJSpinner fwhmSpinner;
  private JCheckBox bgCheckBox;

  public SpectrumPanel(SpectrumPlot plot)
  {
    this.plot = plot;
    initComponents();
    format.setThreshold(2);
    refWavelengthSpinner.setFormat(format);

    // Filling an empty list can select its first item and fire the action listeners. With the flag
    // set, updatePlot returns, so the plot is not reset to the first x axis type and first unit
    // before updatePanel shows its real settings.
    update = true;
    // The list index is the x axis type, so the names are added in the order of getXAxisTypes.
    ArrayList<String> names = SpectrumPlot.getXAxisTypes();
    for(int i=0; i<names.size(); i++)
    {
      xAxisComboBox.addItem(names.get(i));
    }
    for(int i=0; i<Y_UNITS.length; i++)
    {
      yAxisComboBox.addItem(Y_UNITS[i]);
    }
    update = false;

    updatePanel();
  }

  /**
   * Shows the plot's settings.
   */
  protected void updatePanel()
  {
    if(update)
    {
      return;
    }

    update = true;
    // The finally block clears the flag even if a getter or setter throws; without it the panel
    // would ignore every later change.
    try
    {
      // For example, an x axis type of 2 selects the third name added in the constructor.
      xAxisComboBox.setSelectedIndex(plot.getXAxis());
      yAxisComboBox.setSelectedItem(plot.getYAxis());
      refWavelengthSpinner.setValue(plot.getRefWavelength());
      speciesCheckBox.setSelected(plot.isPlotSpecies());
      lineSizeSpinner.setValue(plot.getMaxLineSize());
      fwhmSpinner.setValue(plot.getConvolveFWHM());
      bgCheckBox.setSelected(plot.isShowBG());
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
      // Every control is written, not only the one that fired, so any pending edit is applied by
      // whichever control sends the next event.
      plot.setXAxis(xAxisComboBox.getSelectedIndex());
      plot.setYAxis((String)yAxisComboBox.getSelectedItem());
      plot.setRefWavelength(refWavelengthSpinner.getValue());
      plot.setPlotSpecies(speciesCheckBox.isSelected());
      // The spinner's precision is set to 0 in initComponents, so the value given to the plot is a
      // whole number.
      plot.setMaxLineSize((int)lineSizeSpinner.getValue());
      plot.setConvolveFWHM(fwhmSpinner.getValue());
      plot.setShowBG(bgCheckBox.isSelected());
      // All settings are in place before the listeners replot.
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  private void initComponents()
  {
    xAxisComboBox = new IrasJComboBox();
    yAxisComboBox = new IrasJComboBox();
    refWavelengthSpinner = new IrasJSpinner();
    speciesCheckBox = new JCheckBox();
    lineSizeSpinner = new IrasJSpinner();
    fwhmSpinner = new IrasJSpinner();
    bgCheckBox = new JCheckBox();

    setOpaque(false);
    setLayout(new GridBagLayout());

    // One listener serves every control, because updatePlot reads them all.
    ActionListener plotListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    };

    xAxisComboBox.setToolTipText("Quantity on the x axis");
    xAxisComboBox.addActionListener(plotListener);
    addRow(0, "X axis:", xAxisComboBox);

    yAxisComboBox.setToolTipText("Intensity units of the y axis");
    yAxisComboBox.addActionListener(plotListener);
    addRow(1, "Y units:", yAxisComboBox);

    refWavelengthSpinner.setMin(0);
    // Steps of 1e-9 m are one nanometre. The minimum of 0 keeps out negative wavelengths but still
    // allows the 0 that the tooltip describes.
    refWavelengthSpinner.setIncrement(1e-9);
    refWavelengthSpinner.setToolTipText(
      "Reference wavelength (m) of the velocity axis; 0 uses the render reference wavelength");
    refWavelengthSpinner.addActionListener(plotListener);
    addRow(2, "Ref. wavelength (m):", refWavelengthSpinner);

    fwhmSpinner.setMin(0);
    fwhmSpinner.setToolTipText("FWHM of the Gaussian the spectrum is convolved with (x axis units); 0 = none");
    fwhmSpinner.addActionListener(plotListener);
    addRow(3, "Convolve FWHM:", fwhmSpinner);

    speciesCheckBox.setOpaque(false);
    speciesCheckBox.setToolTipText("Mark the transitions of the atomic species");
    speciesCheckBox.addActionListener(plotListener);
    addRow(4, "Plot species:", speciesCheckBox);

    lineSizeSpinner.setMin(0);
    lineSizeSpinner.setPrecision(0);
    lineSizeSpinner.setToolTipText("Length in pixels of the strongest transition marker");
    lineSizeSpinner.addActionListener(plotListener);
    addRow(5, "Max line size:", lineSizeSpinner);

    bgCheckBox.setOpaque(false);
    bgCheckBox.setToolTipText("Show the background image");
    bgCheckBox.addActionListener(plotListener);
    addRow(6, "Show background:", bgCheckBox);

    // This empty panel in row 7 has vertical weight 1 and takes all spare height, which keeps rows
    // 0 to 6 packed at the top, since their own weighty is 0.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.weighty = 1.0;
    JPanel filler = new JPanel();
    filler.setOpaque(false);
    add(filler, gridBagConstraints);
  }

  /**
   * Puts a label in column 0 and the control in column 1 of the given row. Only the control column
   * has horizontal weight, so it alone widens with the panel. Both cells get a 5 px gap below, and
   * the label also gets 10 px on its right.
   */
  private void addRow(int row, String label, JComponent field)
  {
    JLabel jLabel = new JLabel(label);
    jLabel.setMinimumSize(new Dimension(120, 20));
    jLabel.setPreferredSize(new Dimension(120, 20));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 10);
    add(jLabel, gridBagConstraints);

    field.setMinimumSize(new Dimension(100, 20));
    field.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = row;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(field, gridBagConstraints);
  }
}
