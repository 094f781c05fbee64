/*
 * Builds the settings form of an IntensityPlot and keeps it in step with the plot. updatePanel
 * copies the plot's wavelengths, filter, units and area into the widgets and rebuilds both
 * particle-system lists from the project. Any widget action calls updatePlot, which writes all
 * eight controls back and calls the plot's update. The update flag makes each method return at
 * once while either runs, so the list rebuilding and value setting done in updatePanel are not
 * written back. Opening either system list calls updatePanel again, so systems added to the
 * project later appear. Errors while showing values go to ErrorHandler instead of being thrown.
 */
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

import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import midalix.graphs.plots.scatter.IntensityPlot;

/**
 * Settings of an IntensityPlot: the wavelength window summed, the optional Gaussian filter
 * (effective wavelength and FWHM), the intensity units and area, and the particle systems whose
 * share is counted (contributor) or subtracted (anti-contributor).
 */
public class IntensityPlotPanel extends JPanel
{
  /**
   * Intensity units understood by the bands of the slit beams.
   */
  private static final String[] UNITS = {"W/sr", "W/sr/m", "W/sr/Hz", "W/sr/Hz/m^2", "Tmb"};
  /**
   * First entry of both system lists. Being a String, it fails the ShapeParticleSystem check in
   * updatePlot, so it stands for no system.
   */
  private static final String NONE = "None";

  /**
   * Shared by the five numeric spinners: the two wavelengths, the two filter values and the area.
   */
  private ScientificFormat format = new ScientificFormat("0.000");
  private IntensityPlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so events fired by those
   * changes do not loop back into updatePlot.
   */
  private boolean update = false;
  private IrasJSpinner minSpinner;
  private IrasJSpinner maxSpinner;
  private IrasJSpinner lEffSpinner;
  private IrasJSpinner lFwhmSpinner;
  /**
   * Units are selected and read back by their text, so the order of UNITS need not match the unit
   * lists of other panels.
   */
  private IrasJComboBox unitsComboBox;
  private IrasJSpinner areaSpinner;
  /**
   * Items are the NONE string followed by ShapeParticleSystem objects, so getSelectedItem can
   * return either type.
   */
  private IrasJComboBox contributorComboBox;
  private IrasJComboBox antiContributorComboBox;

  public IntensityPlotPanel(IntensityPlot plot)
  {
    this.plot = plot;
    initComponents();
    format.setThreshold(2);
    minSpinner.setFormat(format);
    maxSpinner.setFormat(format);
    lEffSpinner.setFormat(format);
    lFwhmSpinner.setFormat(format);
    areaSpinner.setFormat(format);

    // Filling the empty list can select "W/sr" and fire updatePlot. The flag keeps that from
    // overwriting the plot's units before updatePanel shows them.
    update = true;
    for(int i=0; i<UNITS.length; i++)
    {
      unitsComboBox.addItem(UNITS[i]);
    }
    update = false;

    updatePanel();
  }

  /**
   * Shows the plot's settings. The contributor lists are read again from the project.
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
      minSpinner.setValue(plot.getMinWavelength());
      maxSpinner.setValue(plot.getMaxWavelength());
      lEffSpinner.setValue(plot.getlEff());
      lFwhmSpinner.setValue(plot.getlFwhm());
      unitsComboBox.setSelectedItem(plot.getUnits());
      areaSpinner.setValue(plot.getdArea());

      // Both lists are emptied and refilled on each call. With the flag set, the selection events
      // this causes do not reach updatePlot.
      fillSystems(contributorComboBox, plot.getContributor());
      fillSystems(antiContributorComboBox, plot.getAntiContributor());
    }
    catch(Exception e)
    {
      // An exception from a getter or from reading the project is logged, and any widget after the
      // failing step keeps its old value. The finally still clears the flag.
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
      plot.setMinWavelength(minSpinner.getValue());
      plot.setMaxWavelength(maxSpinner.getValue());
      plot.setlEff(lEffSpinner.getValue());
      plot.setlFwhm(lFwhmSpinner.getValue());
      plot.setUnits((String)unitsComboBox.getSelectedItem());
      plot.setdArea(areaSpinner.getValue());

      // "None" leaves the contributor unset, so the whole band intensity is counted.
      Object c = contributorComboBox.getSelectedItem();
      // A null selection becomes null here, the same as NONE.
      plot.setContributor(c instanceof ShapeParticleSystem ? c : null);
      Object a = antiContributorComboBox.getSelectedItem();
      plot.setAntiContributor(a instanceof ShapeParticleSystem ? a : null);

      // Unlike updatePanel, errors here are not caught; the finally only clears the flag before
      // the exception propagates.
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  /**
   * Lists "None" and the project's particle systems, selecting the given one.
   */
  private void fillSystems(IrasJComboBox box, Object selected)
  {
    // Removing all items first keeps systems from being listed twice, since the list is refilled
    // each time it opens.
    box.removeAllItems();
    box.addItem(NONE);
    // The system objects themselves are the items, so the list shows each one by its toString, and
    // a selection can be handed to the plot as it is.
    ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
    for(int i=0; i<systems.size(); i++)
    {
      box.addItem(systems.get(i));
    }
    // A null selection shows NONE instead of leaving the list blank.
    box.setSelectedItem(selected != null ? selected : NONE);
  }

  private void initComponents()
  {
    minSpinner = new IrasJSpinner();
    maxSpinner = new IrasJSpinner();
    lEffSpinner = new IrasJSpinner();
    lFwhmSpinner = new IrasJSpinner();
    unitsComboBox = new IrasJComboBox();
    areaSpinner = new IrasJSpinner();
    contributorComboBox = new IrasJComboBox();
    antiContributorComboBox = new IrasJComboBox();

    setOpaque(false);
    setLayout(new GridBagLayout());

    ActionListener plotListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    };

    // The wavelength and filter spinners start at 0 and step by 1e-9 m, one nanometre.
    minSpinner.setMin(0);
    minSpinner.setIncrement(1e-9);
    minSpinner.setToolTipText("Shortest wavelength summed (m); min and max both 0 = all bands");
    minSpinner.addActionListener(plotListener);
    addRow(this, 0, "Min wavelength (m):", minSpinner);

    maxSpinner.setMin(0);
    maxSpinner.setIncrement(1e-9);
    maxSpinner.setToolTipText("Longest wavelength summed (m); min and max both 0 = all bands");
    maxSpinner.addActionListener(plotListener);
    addRow(this, 1, "Max wavelength (m):", maxSpinner);

    lEffSpinner.setMin(0);
    lEffSpinner.setIncrement(1e-9);
    lEffSpinner.setToolTipText("Centre (m) of the Gaussian filter; 0 = no filter");
    lEffSpinner.addActionListener(plotListener);
    addRow(this, 2, "Filter center (m):", lEffSpinner);

    lFwhmSpinner.setMin(0);
    lFwhmSpinner.setIncrement(1e-9);
    lFwhmSpinner.setToolTipText("Full width at half maximum (m) of the Gaussian filter");
    lFwhmSpinner.addActionListener(plotListener);
    addRow(this, 3, "Filter FWHM (m):", lFwhmSpinner);

    unitsComboBox.setToolTipText("Intensity units");
    unitsComboBox.addActionListener(plotListener);
    addRow(this, 4, "Units:", unitsComboBox);

    areaSpinner.setToolTipText("Area (m^2) used by the per-area units");
    areaSpinner.addActionListener(plotListener);
    addRow(this, 5, "Area (m^2):", areaSpinner);

    // The system lists are read again each time one is opened, so systems added after the panel
    // was built can be chosen.
    PopupMenuListener refreshListener = refreshOnOpen(new Runnable() {
      // Refreshing through updatePanel also rewrites every other widget from the plot, not only
      // the two system lists.
      public void run() {
        updatePanel();
      }
    });

    contributorComboBox.setToolTipText(
      "Count only the emission of this particle system (needs contributors in the render settings)");
    contributorComboBox.addActionListener(plotListener);
    contributorComboBox.addPopupMenuListener(refreshListener);
    addRow(this, 6, "Contributor:", contributorComboBox);

    antiContributorComboBox.setToolTipText("Subtract the emission of this particle system");
    antiContributorComboBox.addActionListener(plotListener);
    antiContributorComboBox.addPopupMenuListener(refreshListener);
    addRow(this, 7, "Anti-contributor:", antiContributorComboBox);

    // Filler in row 8, below the last control row.
    addFiller(this, 8);
  }
}
