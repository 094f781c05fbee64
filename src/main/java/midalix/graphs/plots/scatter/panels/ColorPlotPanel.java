/*
 * Builds the settings form of a ColorPlot and copies values both ways between the form and the
 * plot's two band objects and fields. updatePanel writes the plot into the widgets. An action from
 * any widget calls updatePlot, which reads all eight widgets into the plot, calls its update, and
 * then enables the reference list only when magnitudes are on. The update flag makes each method
 * return at once while either is running, so the widget changes made by updatePanel do not fire a
 * write-back. The layout of the rows is left to the shared addRow and addFiller helpers.
 */
package midalix.graphs.plots.scatter.panels;

import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.addFiller;
import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.addRow;

import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.misc.ScientificFormat;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import midalix.graphs.plots.scatter.ColorPlot;

/**
 * Settings of a ColorPlot: label, centre wavelength and width of both bands, whether the colour
 * is given in magnitudes, and which band is the reference flux of the magnitudes.
 */
public class ColorPlotPanel extends JPanel
{
  /**
   * One format object is shared by all four wavelength and width spinners.
   */
  private ScientificFormat format = new ScientificFormat("0.000");
  private ColorPlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so events fired by those
   * changes do not loop back into updatePlot.
   */
  private boolean update = false;
  /**
   * Text fields send an action only on Enter. A typed label therefore reaches the plot on Enter,
   * or when any other control fires, because updatePlot reads every field.
   */
  private JTextField label1Field;
  private IrasJSpinner wavelength1Spinner;
  private IrasJSpinner width1Spinner;
  private JTextField label2Field;
  private IrasJSpinner wavelength2Spinner;
  private IrasJSpinner width2Spinner;
  private JCheckBox magnitudeCheckBox;
  private IrasJComboBox referenceComboBox;

  public ColorPlotPanel(ColorPlot plot)
  {
    this.plot = plot;
    initComponents();
    format.setThreshold(2);
    wavelength1Spinner.setFormat(format);
    width1Spinner.setFormat(format);
    wavelength2Spinner.setFormat(format);
    width2Spinner.setFormat(format);

    // Adding the items can select band 1 and fire updatePlot. The flag stops that from writing
    // f0Index = 1 into the plot before updatePanel reads the real value.
    update = true;
    // Index 0 is band 1 and index 1 is band 2, so f0Index = index + 1.
    referenceComboBox.addItem("Band 1");
    referenceComboBox.addItem("Band 2");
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
      label1Field.setText(plot.b1.label);
      wavelength1Spinner.setValue(plot.b1.wavelength);
      width1Spinner.setValue(plot.b1.width);
      label2Field.setText(plot.b2.label);
      wavelength2Spinner.setValue(plot.b2.wavelength);
      width2Spinner.setValue(plot.b2.width);
      magnitudeCheckBox.setSelected(plot.magnitude);
      // Only an f0Index of 2 selects band 2; every other value, such as 1 or 0, shows band 1.
      referenceComboBox.setSelectedIndex(plot.f0Index == 2 ? 1 : 0);
      // Keeps the list greyed out when the colour is not in magnitudes, matching what updatePlot
      // does.
      referenceComboBox.setEnabled(plot.magnitude);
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
      // The bands are edited directly through the plot's b1 and b2 fields, with wavelengths and
      // widths in metres as the spinner labels state.
      plot.b1.label = label1Field.getText();
      plot.b1.wavelength = wavelength1Spinner.getValue();
      plot.b1.width = width1Spinner.getValue();
      plot.b2.label = label2Field.getText();
      plot.b2.wavelength = wavelength2Spinner.getValue();
      plot.b2.width = width2Spinner.getValue();
      plot.magnitude = magnitudeCheckBox.isSelected();
      // Index 1 gives an f0Index of 2. With nothing selected the index is -1 and f0Index becomes
      // 0, which updatePanel later shows as band 1.
      plot.f0Index = referenceComboBox.getSelectedIndex() + 1;
      plot.update();
    }
    finally
    {
      update = false;
    }
    // The reference band only matters for magnitudes.
    referenceComboBox.setEnabled(plot.magnitude);
  }

  /**
   * Rows 0 to 7 hold band 1, band 2, the magnitude switch and the reference band. Each control
   * reports to updatePlot through one shared listener.
   */
  private void initComponents()
  {
    label1Field = new JTextField();
    wavelength1Spinner = new IrasJSpinner();
    width1Spinner = new IrasJSpinner();
    label2Field = new JTextField();
    wavelength2Spinner = new IrasJSpinner();
    width2Spinner = new IrasJSpinner();
    magnitudeCheckBox = new JCheckBox();
    referenceComboBox = new IrasJComboBox();

    setOpaque(false);
    setLayout(new GridBagLayout());

    ActionListener plotListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    };

    label1Field.setToolTipText("Name of band 1 (press Enter to apply)");
    label1Field.addActionListener(plotListener);
    addRow(this, 0, "Band 1 label:", label1Field);

    // All four wavelength and width spinners start at 0 and step by 1e-9 m, one nanometre.
    wavelength1Spinner.setMin(0);
    wavelength1Spinner.setIncrement(1e-9);
    wavelength1Spinner.setToolTipText("Centre wavelength (m) of band 1");
    wavelength1Spinner.addActionListener(plotListener);
    addRow(this, 1, "Band 1 center (m):", wavelength1Spinner);

    width1Spinner.setMin(0);
    width1Spinner.setIncrement(1e-9);
    width1Spinner.setToolTipText("Full width (m) of band 1");
    width1Spinner.addActionListener(plotListener);
    addRow(this, 2, "Band 1 width (m):", width1Spinner);

    label2Field.setToolTipText("Name of band 2 (press Enter to apply)");
    label2Field.addActionListener(plotListener);
    addRow(this, 3, "Band 2 label:", label2Field);

    wavelength2Spinner.setMin(0);
    wavelength2Spinner.setIncrement(1e-9);
    wavelength2Spinner.setToolTipText("Centre wavelength (m) of band 2");
    wavelength2Spinner.addActionListener(plotListener);
    addRow(this, 4, "Band 2 center (m):", wavelength2Spinner);

    width2Spinner.setMin(0);
    width2Spinner.setIncrement(1e-9);
    width2Spinner.setToolTipText("Full width (m) of band 2");
    width2Spinner.addActionListener(plotListener);
    addRow(this, 5, "Band 2 width (m):", width2Spinner);

    magnitudeCheckBox.setOpaque(false);
    magnitudeCheckBox.setToolTipText("Give the colour as a difference of magnitudes");
    magnitudeCheckBox.addActionListener(plotListener);
    addRow(this, 6, "Magnitude:", magnitudeCheckBox);

    referenceComboBox.setToolTipText("Band whose flux is the zero point of the magnitudes");
    referenceComboBox.addActionListener(plotListener);
    addRow(this, 7, "Reference band:", referenceComboBox);

    // Filler in row 8, below the last control row.
    addFiller(this, 8);
  }
}
