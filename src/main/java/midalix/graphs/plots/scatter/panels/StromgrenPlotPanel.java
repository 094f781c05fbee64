package midalix.graphs.plots.scatter.panels;

import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.addFiller;
import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.addRow;
import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.refreshOnOpen;

import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.misc.ScientificFormat;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.data.Emitter;

import midalix.graphs.plots.scatter.StromgrenPlot;

/**
 * Settings of a StromgrenPlot: whether the radius is measured from the render or computed from
 * theory, and for the theoretical radius the ionizing emitter, gas density, recombination
 * coefficient and ionization energy.
 */
public class StromgrenPlotPanel extends JPanel
{
  /**
   * First entry of the emitter list, meaning no emitter. It is a String, not an Emitter, so
   * updatePlot turns it into null.
   */
  private static final String NONE = "None";

  private ScientificFormat format = new ScientificFormat("0.000");
  private StromgrenPlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so events fired by those
   * changes do not loop back into updatePlot.
   */
  private boolean update = false;
  private JCheckBox theoryCheckBox;
  private IrasJComboBox emitterComboBox;
  private IrasJSpinner densitySpinner;
  private IrasJSpinner alphaSpinner;
  private IrasJSpinner e0Spinner;

  public StromgrenPlotPanel(StromgrenPlot plot)
  {
    this.plot = plot;
    initComponents();
    // One format object is shared by the three spinners below.
    format.setThreshold(2);
    densitySpinner.setFormat(format);
    alphaSpinner.setFormat(format);
    e0Spinner.setFormat(format);
    // Runs after initComponents, because it fills the controls created there.
    updatePanel();
  }

  /**
   * Shows the plot's settings. The emitter list is read again from the project.
   */
  protected void updatePanel()
  {
    // Returns while the panel or the plot is being written, e.g. when a popup refresh arrives
    // during an update.
    if(update)
    {
      return;
    }

    update = true;
    try
    {
      theoryCheckBox.setSelected(plot.getTheory());

      // Clearing and refilling the list can fire action events; the flag keeps them from writing a
      // half-built selection into the plot.
      emitterComboBox.removeAllItems();
      emitterComboBox.addItem(NONE);
      ArrayList<Emitter> emitters = Project.instance().getData().getEmitters();
      for(int i=0; i<emitters.size(); i++)
      {
        emitterComboBox.addItem(emitters.get(i));
      }
      emitterComboBox.setSelectedItem(plot.getEmitter() != null ? plot.getEmitter() : NONE);

      densitySpinner.setValue(plot.getDensity());
      alphaSpinner.setValue(plot.getAlpha());
      e0Spinner.setValue(plot.getE0());
      updateEnabled();
    }
    catch(Exception e)
    {
      // Errors are logged, not thrown; the finally still clears the flag.
      ErrorHandler.writeError(e);
    }
    finally
    {
      update = false;
    }
  }

  /**
   * Writes every control into the plot and redraws it once. Unlike updatePanel it lets exceptions
   * through, but the finally still clears the flag.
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
      plot.setTheory(theoryCheckBox.isSelected());
      Object emitter = emitterComboBox.getSelectedItem();
      // Any selection that is not an Emitter, such as NONE, becomes null.
      plot.setEmitter(emitter instanceof Emitter ? (Emitter)emitter : null);
      plot.setDensity(densitySpinner.getValue());
      plot.setAlpha(alphaSpinner.getValue());
      plot.setE0(e0Spinner.getValue());
      updateEnabled();
      // The plot is recomputed after all setters, so it never redraws with a mix of old and new
      // settings.
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  /**
   * The emitter and gas settings are only used by the theoretical radius.
   */
  private void updateEnabled()
  {
    // Reads the check box, not the plot, so this works both when showing and when writing
    // settings.
    boolean theory = theoryCheckBox.isSelected();
    emitterComboBox.setEnabled(theory);
    densitySpinner.setEnabled(theory);
    alphaSpinner.setEnabled(theory);
    e0Spinner.setEnabled(theory);
  }

  private void initComponents()
  {
    theoryCheckBox = new JCheckBox();
    emitterComboBox = new IrasJComboBox();
    densitySpinner = new IrasJSpinner();
    alphaSpinner = new IrasJSpinner();
    e0Spinner = new IrasJSpinner();

    setOpaque(false);
    setLayout(new GridBagLayout());

    // One listener for all controls: any change writes the whole panel into the plot.
    ActionListener plotListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    };

    theoryCheckBox.setOpaque(false);
    theoryCheckBox.setToolTipText(
      "Compute the radius from the emitter's ionizing photons instead of measuring the render");
    theoryCheckBox.addActionListener(plotListener);
    addRow(this, 0, "Theoretical:", theoryCheckBox);

    emitterComboBox.setToolTipText("Emitter whose ionizing photons set the theoretical radius");
    emitterComboBox.addActionListener(plotListener);
    // The emitter list is read again each time it is opened, so emitters added after the panel
    // was built can be chosen.
    emitterComboBox.addPopupMenuListener(refreshOnOpen(new Runnable() {
      public void run() {
        updatePanel();
      }
    }));
    addRow(this, 1, "Emitter:", emitterComboBox);

    // The spinner does not go below 0.
    densitySpinner.setMin(0);
    densitySpinner.setToolTipText("Number density of the gas (m^-3)");
    densitySpinner.addActionListener(plotListener);
    addRow(this, 2, "Density (m^-3):", densitySpinner);

    alphaSpinner.setMin(0);
    alphaSpinner.setToolTipText("Recombination coefficient (m^3/s)");
    alphaSpinner.addActionListener(plotListener);
    addRow(this, 3, "Alpha (m^3/s):", alphaSpinner);

    e0Spinner.setMin(0);
    e0Spinner.setToolTipText("Ionization energy (J)");
    e0Spinner.addActionListener(plotListener);
    addRow(this, 4, "E0 (J):", e0Spinner);

    // Row 5 takes the spare height, keeping rows 0 to 4 at the top.
    addFiller(this, 5);
  }
}
