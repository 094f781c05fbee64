/*
 * Keeps an HDFInput and a set of Swing widgets in step in both directions. The constructor builds
 * the widgets, then initialize loads the mirror choices from HDFInput, hands the input to the
 * embedded filter list editor and copies the input's values into the widgets through updatePanel.
 * Every widget's action listener calls updateInput, which writes all four values back at once. The
 * shared update flag makes each sync direction a no-op while the other runs, and both directions
 * log exceptions through ErrorHandler and carry on instead of throwing.
 */
package shape_renderer.inputs.panels;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape_renderer.inputs.HDFInput;

/**
 * Editor panel for an HDFInput: directory of the HDF files, mirror axis, number of cached files
 * and points read per batch, with the input's filter list below.
 */
public class HDFInputPanel extends JPanel
{
  private HDFInput input;
  /**
   * Re-entry guard shared by updateInput and updatePanel, so that filling the widgets does not
   * write half-loaded values back into the input.
   */
  private boolean update=false;

  /** Creates new form HDFInputPanel */
  public HDFInputPanel(HDFInput input)
  {
    // Components come first because initialize wires the browse button and fills the widgets.
    initComponents();
    // Must be set before initialize, since initialize and updatePanel read it; with a null input
    // the getters in updatePanel would throw, and that exception would only be logged.
    this.input=input;
    initialize();
  }

  /**
   * Initializes the panel.
   */
  public final void initialize()
  {
    browseButton.setTextField(dirField);
    // The combo box holds the same strings HDFInput reports, so updateInput can pass the selected
    // item straight to setMirror after casting it to String.
    mirrorComboBox.setModel(new DefaultComboBoxModel<String>(HDFInput.getMirrorTypes().toArray(new String[0])));
    filterListPanel.setInput(input);

    // The flag is still false here, so this first fill always runs.
    updatePanel();
  }

  /**
   * Updates the input from the panel.
   */
  public void updateInput()
  {
    // Returns when updatePanel is mid-fill: JComboBox.setSelectedItem fires an action event that
    // reaches this method, and without the check it would write the half-filled widgets back into
    // the input.
    if(update)
      return;
    update=true;

    try
    {
      input.setDir(dirField.getText());
      input.setMirror((String)mirrorComboBox.getSelectedItem());
      // Casting the spinner value to int unboxes it as an Integer. If the spinner held a Double,
      // the cast would throw ClassCastException. The directory and mirror set above would stay
      // applied, and the exception would be caught below.
      input.setCachedFiles((int)cachedSpinner.getValue());
      // This sets the batch size that RenderInput's batch methods use per call.
      input.setdNum((int)dNumSpinner.getValue());
    }
    catch(Exception e)
    {
      // The exception is caught so that the flag reset below still runs. If the flag stayed true,
      // both sync methods would keep returning early.
      ErrorHandler.writeError(e);
    }

    update=false;
  }

  /**
   * Updates the panel from the input.
   */
  public void updatePanel()
  {
    if(update)
      return;
    update=true;

    try
    {
      dirField.setText(input.getDir());
      // A value missing from the combo box model leaves the selection unchanged, because the box
      // is not editable. The action event this fires is absorbed by the guard in updateInput.
      mirrorComboBox.setSelectedItem(input.getMirror());
      // Passes the int boxed as an Integer, the same type updateInput casts the spinner value back
      // to.
      cachedSpinner.setValue(input.getCachedFiles());
      dNumSpinner.setValue(input.getdNum());
    }
    catch(Exception e)
    {
      ErrorHandler.writeError(e);
    }

    update=false;
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {

      propertiesPanel = new JPanel();
      dirLabel = new JLabel();
      dirField = new JTextField();
      browseButton = new BrowseJButton();
      mirrorLabel = new JLabel();
      mirrorComboBox = new JComboBox<String>();
      cachedLabel = new JLabel();
      cachedSpinner = new IrasJSpinner();
      dNumLabel = new JLabel();
      dNumSpinner = new IrasJSpinner();
      filterListPanel = new FilterListPanel();

      // Clearing the size hints lets the GridBagLayout size the panel from its children.
      setMaximumSize(null);
      setMinimumSize(null);
      setPreferredSize(null);
      setLayout(new GridBagLayout());

      // The titled border sits outside, with 5 pixels of empty padding between it and the rows.
      propertiesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Properties"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
      propertiesPanel.setLayout(new GridBagLayout());

      dirLabel.setText("Directory:");
      dirLabel.setToolTipText("Directory of the HDF files");
      dirLabel.setMaximumSize(new Dimension(100, 20));
      dirLabel.setMinimumSize(new Dimension(100, 20));
      dirLabel.setPreferredSize(new Dimension(100, 20));
      // Labels go in column 0 at a fixed 100x20 size. Fields go in column 1, and the directory
      // field alone also has a browse button in column 2.
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
      propertiesPanel.add(dirLabel, gridBagConstraints1);

      dirField.setToolTipText("Directory of the HDF files");
      dirField.setMinimumSize(new Dimension(120, 20));
      dirField.setPreferredSize(new Dimension(120, 20));
      // A text field fires its action on Enter, so typing alone does not push the directory into
      // the input.
      dirField.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              fieldActionPerformed(evt);
          }
      });
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      // The directory field's weightx of 1 makes column 1 take the extra width, while the 20x20
      // browse button in column 2 stays narrow.
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
      propertiesPanel.add(dirField, gridBagConstraints1);

      browseButton.setDirectories(true);
      browseButton.setMaximumSize(new Dimension(20, 20));
      browseButton.setMinimumSize(new Dimension(20, 20));
      browseButton.setPreferredSize(new Dimension(20, 20));
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 2;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      propertiesPanel.add(browseButton, gridBagConstraints1);

      mirrorLabel.setText("Mirror:");
      mirrorLabel.setToolTipText("Axis the data is mirrored across");
      mirrorLabel.setMaximumSize(new Dimension(100, 20));
      mirrorLabel.setMinimumSize(new Dimension(100, 20));
      mirrorLabel.setPreferredSize(new Dimension(100, 20));
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
      propertiesPanel.add(mirrorLabel, gridBagConstraints1);

      mirrorComboBox.setToolTipText("Axis the data is mirrored across");
      mirrorComboBox.setMinimumSize(new Dimension(100, 20));
      mirrorComboBox.setPreferredSize(new Dimension(100, 20));
      // Any selection change pushes the whole panel, including selections made by updatePanel,
      // which the guard absorbs.
      mirrorComboBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              fieldActionPerformed(evt);
          }
      });
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
      propertiesPanel.add(mirrorComboBox, gridBagConstraints1);

      cachedLabel.setText("Cached files:");
      cachedLabel.setToolTipText("Number of HDF files kept open at a time");
      cachedLabel.setMaximumSize(new Dimension(100, 20));
      cachedLabel.setMinimumSize(new Dimension(100, 20));
      cachedLabel.setPreferredSize(new Dimension(100, 20));
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 2;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
      propertiesPanel.add(cachedLabel, gridBagConstraints1);

      cachedSpinner.setToolTipText("Number of HDF files kept open at a time");
      cachedSpinner.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              fieldActionPerformed(evt);
          }
      });
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 2;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
      propertiesPanel.add(cachedSpinner, gridBagConstraints1);

      dNumLabel.setText("dNum:");
      dNumLabel.setToolTipText("Number of points to import at a time");
      dNumLabel.setMaximumSize(new Dimension(100, 20));
      dNumLabel.setMinimumSize(new Dimension(100, 20));
      dNumLabel.setPreferredSize(new Dimension(100, 20));
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 3;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      // The last row has no bottom inset, since nothing follows it inside the bordered panel.
      propertiesPanel.add(dNumLabel, gridBagConstraints1);

      dNumSpinner.setToolTipText("Number of points to import at a time");
      dNumSpinner.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              fieldActionPerformed(evt);
          }
      });
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 3;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      propertiesPanel.add(dNumSpinner, gridBagConstraints1);

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
      // The properties block has no vertical weight, so it keeps its preferred height at the top.
      add(propertiesPanel, gridBagConstraints1);

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      // The filter list takes all extra height and width below the properties block.
      add(filterListPanel, gridBagConstraints1);

  }

  /**
   * Every field pushes the whole panel into the input.
   */
  private void fieldActionPerformed(ActionEvent evt)
  {
    // Writes all four values, not only the one that changed. For example, choosing a mirror axis
    // also commits any directory text typed without pressing Enter.
    updateInput();
  }


  // Variables declaration
  private BrowseJButton browseButton;
  private JLabel cachedLabel;
  private IrasJSpinner cachedSpinner;
  private JTextField dirField;
  private JLabel dirLabel;
  private JLabel dNumLabel;
  private IrasJSpinner dNumSpinner;
  private FilterListPanel filterListPanel;
  private JComboBox<String> mirrorComboBox;
  private JLabel mirrorLabel;
  private JPanel propertiesPanel;
  // End of variables declaration
}
