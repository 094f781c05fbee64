package midalix.graphs.plots.scatter.panels;

import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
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
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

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
    format.setThreshold(2);
    densitySpinner.setFormat(format);
    alphaSpinner.setFormat(format);
    e0Spinner.setFormat(format);
    updatePanel();
  }

  /**
   * Shows the plot's settings. The emitter list is read again from the project.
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
      theoryCheckBox.setSelected(plot.getTheory());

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
      ErrorHandler.writeError(e);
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
      plot.setTheory(theoryCheckBox.isSelected());
      Object emitter = emitterComboBox.getSelectedItem();
      plot.setEmitter(emitter instanceof Emitter ? (Emitter)emitter : null);
      plot.setDensity(densitySpinner.getValue());
      plot.setAlpha(alphaSpinner.getValue());
      plot.setE0(e0Spinner.getValue());
      updateEnabled();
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

    ActionListener plotListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    };

    theoryCheckBox.setOpaque(false);
    theoryCheckBox.setToolTipText(
      "Compute the radius from the emitter's ionizing photons instead of measuring the render");
    theoryCheckBox.addActionListener(plotListener);
    addRow(0, "Theoretical:", theoryCheckBox);

    emitterComboBox.setToolTipText("Emitter whose ionizing photons set the theoretical radius");
    emitterComboBox.addActionListener(plotListener);
    // The emitter list is read again each time it is opened, so emitters added after the panel
    // was built can be chosen.
    emitterComboBox.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
        updatePanel();
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
      }

      public void popupMenuCanceled(PopupMenuEvent evt) {
      }
    });
    addRow(1, "Emitter:", emitterComboBox);

    densitySpinner.setMin(0);
    densitySpinner.setToolTipText("Number density of the gas (m^-3)");
    densitySpinner.addActionListener(plotListener);
    addRow(2, "Density (m^-3):", densitySpinner);

    alphaSpinner.setMin(0);
    alphaSpinner.setToolTipText("Recombination coefficient (m^3/s)");
    alphaSpinner.addActionListener(plotListener);
    addRow(3, "Alpha (m^3/s):", alphaSpinner);

    e0Spinner.setMin(0);
    e0Spinner.setToolTipText("Ionization energy (J)");
    e0Spinner.addActionListener(plotListener);
    addRow(4, "E0 (J):", e0Spinner);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.weighty = 1.0;
    JPanel filler = new JPanel();
    filler.setOpaque(false);
    add(filler, gridBagConstraints);
  }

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
