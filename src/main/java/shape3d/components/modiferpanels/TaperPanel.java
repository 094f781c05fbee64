package shape3d.components.modiferpanels;

import iras.components.IrasJComboBox;
import iras.error.ErrorHandler;
import iras.modifiers.particlemodifiers.ParticleModifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.dialogs.FunctionDialog;
import shape3d.dialogs.velocity.TaperMagnitudeDialog;
import shape3d.modifiers.particlemodifiers.TaperModifier;

/**
 * Panel for a TaperModifier: an operation combo box plus buttons opening the function and
 * magnitude dialogs. Unlike the other panels it does not listen for modifier changes, so it only
 * refreshes when updatePanel is called.
 */
public class TaperPanel extends ModifierPanel {

  /** The modifier associated with this panel */
  protected TaperModifier modifier = null;

  /**
   * Determines if the information on the panel is in update mode, in which
   * case it will not update the information in the associated modifier
   */
  protected boolean update = false;

  /** The dialog for the tapers mathematical function */
  protected FunctionDialog dialog = null;

  /**
   * Created lazily by openMagnitudeDialog and reused afterwards.
   */
  protected TaperMagnitudeDialog magDialog = null;
  /**
   * Left empty here; its GridBagLayout and full-width cell at row 7 let code elsewhere add child
   * components.
   */
  protected JPanel childPanel;
  private JPanel commonPanel;
  private DefaultModifierPanel defaultModifierPanel1;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JButton magnitudeButton;
  private IrasJComboBox operationsComboBox;
  private JButton taperButton;


  /**
   * Fills the combo box with the operation types and then shows the modifier's current operation.
   */
  public TaperPanel(TaperModifier modifier) {
    // initialize the components
    initComponents();

    // set the modifier
    setModifier(modifier);

    // sets the modifier in the default modifier panel
    defaultModifierPanel1.setModifier(modifier);

    // get the types of operations supported by the modifier
    ArrayList<String> names = ParticleModifier.getOperationTypes();

    // add the operation types to the combo box
    update = true;
    // Each addItem can fire the combo box's action listener; setting the update flag first stops
    // updateModifier from writing each new item into the modifier.
    for (int i = 0; i < names.size(); i++)
      operationsComboBox.addItem(names.get(i));
    // The flag must be cleared before updatePanel, or its own guard would skip selecting the
    // current operation.
    update = false;

    updatePanel();
  }

  /**
   * Only stores the reference; no change listener is registered on the modifier.
   */
  private void setModifier(TaperModifier modifier) {
    this.modifier = modifier;
  }

  /**
   * Sets the information on the panel
   */
  public void updatePanel() {
    // if the information on the panel is currently being updated don't make
    // the updates
    if (update) return;

    // set the panel to update mode to prevent it from changing the
    // modifiers information
    update = true;

    // Selecting an item fires operationsComboBoxActionPerformed; the update flag makes that call
    // return without writing back to the modifier.
    try {
      // select the operation in the combo box
      this.operationsComboBox.setSelectedItem(modifier.getOperation());
    } catch (Exception e) {
      // Errors are shown to the user rather than passed on, so the update flag below is always
      // reset.
      ErrorHandler.display(e);
    }

    // make the panel no longer in update mode so changing its information
    // will update the modifiers information
    update = false;
  }

  /**
   * Updates the modifiers information to reflect the information on the
   * panel
   */
  public void updateModifier() {
    // if the panels information is currently being updated don't update the
    // modifier
    if (update) return;

    // set the panel in update mode
    update = true;

    // A null selection makes toString throw; that is caught and shown rather than leaving the
    // modifier half changed.
    try {
      // set the operation type for the modifier
      modifier.setOperation(operationsComboBox.getSelectedItem().toString());
    } catch (Exception e) {
      // Catching here ensures the update flag is always cleared, even when setOperation fails.
      ErrorHandler.display(e);
    }

    // make the panel no longer in update mode to allow change its
    // information to modify the modifier
    update = false;
  }

  /**
   * Opens the dialog for the mathematical function if one has not been
   * created and sets the functions information
   */
  protected void openDialog() {
    // if a dialog hasn't been created create one
    if (dialog == null) {
      // Created once and reused; the function is set again on every open so the dialog always
      // shows the modifier's current function.
      dialog = new FunctionDialog(null, false);
    }

    // set the functions information
    dialog.setFunction(modifier.getFunction());

    // make the dialog visible/active
    dialog.setVisible(true);
  }

  /**
   * Opens the magnitude dialog, creating it on first use and passing the current modifier each
   * time.
   */
  protected void openMagnitudeDialog() {
    // if a dialog hasnt been created yet create one
    if (magDialog == null) {
      // The modifier is given to the constructor and set again just below, so later opens also get
      // the current modifier.
      magDialog = new TaperMagnitudeDialog(null, false, modifier);
    }

    // set the modifier for the dialog
    magDialog.setModifier(modifier);

    // make the dialog visible/active
    magDialog.setVisible(true);
  }

  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents()
  {
     taperButton = new JButton();
     jLabel5 = new JLabel();
     defaultModifierPanel1 = new DefaultModifierPanel();
     jLabel6 = new JLabel();
     childPanel = new JPanel();
     operationsComboBox = new IrasJComboBox();
     commonPanel = new JPanel();
     jLabel7 = new JLabel();
     magnitudeButton = new JButton();

     //======== this ========
     setLayout(new GridBagLayout());

     //---- taperButton ----
     taperButton.setBackground(new Color(255, 255, 255));
     taperButton.setText("Edit");
     taperButton.setFocusPainted(false);
     taperButton.setMaximumSize(new Dimension(100, 23));
     taperButton.setMinimumSize(new Dimension(100, 23));
     taperButton.setPreferredSize(new Dimension(100, 23));
     taperButton.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         taperButtonActionPerformed(e);
       }
     });
     // The weightx of 1.0 on the column 1 buttons lets them take the extra width, while the label
     // column stays at 100 pixels.
     add(taperButton, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
       GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 5, 0), 0, 0));

     //---- jLabel5 ----
     jLabel5.setText("Operation:");
     jLabel5.setMaximumSize(new Dimension(100, 20));
     jLabel5.setMinimumSize(new Dimension(100, 20));
     jLabel5.setPreferredSize(new Dimension(100, 20));
     add(jLabel5, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 5, 0), 0, 0));

     //======== defaultModifierPanel1 ========
     {
       // Clearing the fixed sizes makes the default panel report sizes from its own contents.
       defaultModifierPanel1.setMinimumSize(null);
       defaultModifierPanel1.setPreferredSize(null);
     }
     // A gridwidth of 0 is GridBagConstraints.RELATIVE: the panel spans from column 0 up to the
     // next-to-last column of row 1.
     add(defaultModifierPanel1, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 0, 0), 0, 0));

     //---- jLabel6 ----
     jLabel6.setText("Taper:");
     jLabel6.setMaximumSize(new Dimension(100, 20));
     jLabel6.setMinimumSize(new Dimension(100, 20));
     jLabel6.setPreferredSize(new Dimension(100, 20));
     add(jLabel6, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 5, 0), 0, 0));

     //======== childPanel ========
     {
       childPanel.setLayout(new GridBagLayout());
     }
     // Only childPanel has weights of 1.0 in both directions, so it takes up all leftover space
     // below the controls.
     add(childPanel, new GridBagConstraints(0, 7, 0, 1, 1.0, 1.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
       new Insets(0, 0, 0, 0), 0, 0));

     //---- operationsComboBox ----
     operationsComboBox.setMaximumSize(new Dimension(100, 20));
     operationsComboBox.setMinimumSize(new Dimension(100, 20));
     operationsComboBox.setPreferredSize(new Dimension(100, 20));
     // Every selection change, including those made in code, reaches updateModifier; the update
     // flag filters out changes made in code.
     operationsComboBox.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         operationsComboBoxActionPerformed(e);
       }
     });
     add(operationsComboBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 5, 0), 0, 0));

     //======== commonPanel ========
     {
       commonPanel.setLayout(new GridBagLayout());
     }
     // Placed at column 6, row 5, away from the two-column grid used by the other controls.
     add(commonPanel, new GridBagConstraints(6, 5, 1, 1, 0.0, 0.0,
       GridBagConstraints.CENTER, GridBagConstraints.NONE,
       new Insets(0, 0, 0, 0), 0, 0));

     //---- jLabel7 ----
     jLabel7.setText("Magnitude:");
     jLabel7.setMaximumSize(new Dimension(100, 20));
     jLabel7.setMinimumSize(new Dimension(100, 20));
     jLabel7.setPreferredSize(new Dimension(100, 20));
     add(jLabel7, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 5, 0), 0, 0));

     //---- magnitudeButton ----
     magnitudeButton.setBackground(new Color(255, 255, 255));
     magnitudeButton.setText("Edit");
     magnitudeButton.setFocusPainted(false);
     magnitudeButton.setMaximumSize(new Dimension(100, 23));
     magnitudeButton.setMinimumSize(new Dimension(100, 23));
     magnitudeButton.setPreferredSize(new Dimension(100, 23));
     magnitudeButton.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         magnitudeButtonActionPerformed(e);
       }
     });
     add(magnitudeButton, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
       GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 5, 0), 0, 0));
  }// </editor-fold>//GEN-END:initComponents


  private void taperButtonActionPerformed(ActionEvent evt) {
    openDialog();
  }

  private void operationsComboBoxActionPerformed(ActionEvent evt) {
    updateModifier();
  }

  private void magnitudeButtonActionPerformed(ActionEvent evt) {
    openMagnitudeDialog();
  }
}
