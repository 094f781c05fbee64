/*
 * Links the project's image-region parameters (centre, three ranges, two seeing values and their
 * two locks) to spinners and check boxes, both ways. initialize swaps the placeholder for the
 * project's parameters, registers the panel for their changes and fills the fields. Any field
 * event calls updateParameters, which writes every field into the parameters, calls update once
 * and then refreshes the fields through updatePanel. Both methods share the update flag from the
 * parent class: while one runs, a call to either returns at once, which stops a loop between
 * fields and parameters.
 */
package shape_renderer.components.parameters;

import iras.components.IrasJSpinner;
import iras.components.IrasSeparator;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.components.unitLabels.WorldPositionUnitsLabel;
import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;

/**
 * Image tab: centre, half-width ranges and seeing of the rendered image region, with the locks
 * that make the three ranges (and the two seeing values) follow each other.
 */
public class ImagePanel extends ParametersPanel
{

  /**
   * Holds a placeholder object until initialize switches it to the project's image parameters.
   */
  private ImageParameters param = new ImageParameters();

  /** Creates new form ImagePanel */
  public ImagePanel()
  {
    initComponents();
  }

  protected final void initialize()
  {
    // Only the project's object is registered; edits made before this call go to the placeholder.
    param = Project.instance().getParameters().imageParam;
    param.addChangedListener(this);
    updatePanel();
  }

  public void updatePanel()
  {
    // Returns while either method is already running, and when there are no parameters.
    if (update || param == null)
      return;
    update = true;

    try
    {
      xSpinner.setValue(param.getX());
      ySpinner.setValue(param.getY());
      zSpinner.setValue(param.getZ());

      xRangeSpinner.setValue(param.getXRange());
      yRangeSpinner.setValue(param.getYRange());
      zRangeSpinner.setValue(param.getZRange());
      lockRangesCheckBox.setSelected(param.isLockRanges());

      seeingHSpinner.setValue(param.getSeeingH());
      seeingVSpinner.setValue(param.getSeeingV());
      lockSeeingCheckBox.setSelected(param.isLockSeeing());
    }
    catch (Exception e)
    {
      ErrorHandler.display(e);
    }

    // Reached after an exception too, because the catch does not rethrow, so a failed refresh
    // doesn't block the next one.
    update = false;
  }

  /**
   * Copies the fields to the parameters, then calls update once. Ranges and seeing values are
   * written only when they changed, so with a lock on the edited value is the one the others
   * follow.
   */
  public void updateParameters()
  {
    if (update || param == null)
      return;
    update = true;

    try
    {
      // The locks are written before the value setters below, so those setters run with the lock
      // state just chosen.
      param.setLockRanges(lockRangesCheckBox.isSelected());
      param.setLockSeeing(lockSeeingCheckBox.isSelected());

      // The centre values have no lock and are always written.
      param.setX(xSpinner.getValue());
      param.setY(ySpinner.getValue());
      param.setZ(zSpinner.getValue());

      // Compared with the values before any write, since with a lock on one write changes the
      // others.
      double xRange = param.getXRange();
      // Example with ranges locked at 1, 1 and 1 and the y spinner changed to 3: x still equals
      // the saved 1 and is skipped, y is written, and if the lock makes z 3, the z spinner's old 1
      // still equals the saved 1, so it is not written back over the 3.
      double yRange = param.getYRange();
      double zRange = param.getZRange();
      if (xRangeSpinner.getValue() != xRange)
        param.setXRange(xRangeSpinner.getValue());
      if (yRangeSpinner.getValue() != yRange)
        param.setYRange(yRangeSpinner.getValue());
      if (zRangeSpinner.getValue() != zRange)
        param.setZRange(zRangeSpinner.getValue());

      double seeingH = param.getSeeingH();
      double seeingV = param.getSeeingV();
      if (seeingHSpinner.getValue() != seeingH)
        param.setSeeingH(seeingHSpinner.getValue());
      if (seeingVSpinner.getValue() != seeingV)
        param.setSeeingV(seeingVSpinner.getValue());

      // Called once after all setters rather than once per changed value.
      param.update();
    }
    catch (Exception e)
    {
      ErrorHandler.display(e);
    }

    // Cleared before the refresh, which shows the values the locks changed.
    update = false;
    // The refresh shows values the locks set, such as the ranges that followed an edited one.
    updatePanel();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    imagePanel = new JPanel();
    centerSeparator = new IrasSeparator();
    rangeSeparator = new IrasSeparator();
    seeingSeparator = new IrasSeparator();
    xSpinner = new IrasJSpinner();
    ySpinner = new IrasJSpinner();
    zSpinner = new IrasJSpinner();
    xRangeSpinner = new IrasJSpinner();
    yRangeSpinner = new IrasJSpinner();
    zRangeSpinner = new IrasJSpinner();
    seeingHSpinner = new IrasJSpinner();
    seeingVSpinner = new IrasJSpinner();
    lockRangesCheckBox = new JCheckBox();
    lockSeeingCheckBox = new JCheckBox();

    setLayout(new GridBagLayout());

    imagePanel.setOpaque(false);
    imagePanel.setLayout(new GridBagLayout());

    // One listener is shared by every field, and each event writes all fields, not only the one
    // edited.
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        fieldActionPerformed(evt);
      }
    };

    // Rows: 0 centre title, 1 to 3 centre x, y, z, 4 range title, 5 to 7 ranges, 8 lock ranges,
    // 9 seeing title, 10 and 11 seeing, 12 lock seeing.
    centerSeparator.setTitle("Center");
    addSeparator(centerSeparator, 0);
    addRow("x:", xSpinner, 1, listener);
    addRow("y:", ySpinner, 2, listener);
    addRow("z:", zSpinner, 3, listener);

    rangeSeparator.setTitle("Range");
    addSeparator(rangeSeparator, 4);
    xRangeSpinner.setToolTipText("Half width of the image region");
    addRow("x:", xRangeSpinner, 5, listener);
    yRangeSpinner.setToolTipText("Half height of the image region");
    addRow("y:", yRangeSpinner, 6, listener);
    zRangeSpinner.setToolTipText("Half depth of the image region");
    addRow("z:", zRangeSpinner, 7, listener);
    lockRangesCheckBox.setToolTipText("Keep the three ranges equal");
    addCheckRow("Lock ranges:", lockRangesCheckBox, 8, listener);

    seeingSeparator.setTitle("Seeing");
    addSeparator(seeingSeparator, 9);
    seeingHSpinner.setToolTipText("Horizontal seeing");
    addRow("Horizontal:", seeingHSpinner, 10, listener);
    seeingVSpinner.setToolTipText("Vertical seeing");
    addRow("Vertical:", seeingVSpinner, 11, listener);
    lockSeeingCheckBox.setToolTipText("Keep both seeing values equal");
    addCheckRow("Lock seeing:", lockSeeingCheckBox, 12, listener);

    // The last row takes the spare space and keeps the rows above packed at the top.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // Row 13, below the last check row.
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 13;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    JPanel filler = new JPanel();
    filler.setOpaque(false);
    imagePanel.add(filler, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    // The inner panel fills this one with a 5-pixel margin on each side.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(imagePanel, gridBagConstraints);
  }

  private void addSeparator(IrasSeparator separator, int row)
  {
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    // The separator spans every column of its row, with 10 pixels of space above and below.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 0, 10, 0);
    imagePanel.add(separator, gridBagConstraints);
  }

  private void addRow(String text, IrasJSpinner spinner, int row, ActionListener listener)
  {
    // Each value row has three columns: label in 0, spinner in 1, units label in 2.
    addLabel(text, row);

    spinner.setMaximumSize(new Dimension(50, 20));
    spinner.setMinimumSize(new Dimension(50, 20));
    spinner.addActionListener(listener);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = row;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // Only the spinner column takes spare width, so labels and units keep their size.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    imagePanel.add(spinner, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = row;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // A new units label is made for each row.
    imagePanel.add(new WorldPositionUnitsLabel(), gridBagConstraints);
  }

  private void addCheckRow(String text, JCheckBox checkBox, int row, ActionListener listener)
  {
    // Check rows have no units column, and the check box is not stretched.
    addLabel(text, row);

    checkBox.setOpaque(false);
    checkBox.addActionListener(listener);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = row;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    imagePanel.add(checkBox, gridBagConstraints);
  }

  private void addLabel(String text, int row)
  {
    JLabel label = new JLabel(text);
    // Every label is fixed at 100 by 20 pixels, which keeps the first column the same width in all
    // rows.
    label.setMaximumSize(new Dimension(100, 20));
    label.setMinimumSize(new Dimension(100, 20));
    label.setPreferredSize(new Dimension(100, 20));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    imagePanel.add(label, gridBagConstraints);
  }

  private void fieldActionPerformed(ActionEvent evt)
  {
    // Each field action, from a spinner or a check box, runs the full copy into the parameters.
    updateParameters();
  }


  // Variables declaration
  private IrasSeparator centerSeparator;
  private JPanel imagePanel;
  private JCheckBox lockRangesCheckBox;
  private JCheckBox lockSeeingCheckBox;
  private IrasSeparator rangeSeparator;
  private IrasJSpinner seeingHSpinner;
  private IrasSeparator seeingSeparator;
  private IrasJSpinner seeingVSpinner;
  private IrasJSpinner xRangeSpinner;
  private IrasJSpinner xSpinner;
  private IrasJSpinner yRangeSpinner;
  private IrasJSpinner ySpinner;
  private IrasJSpinner zRangeSpinner;
  private IrasJSpinner zSpinner;
  // End of variables declaration

}
