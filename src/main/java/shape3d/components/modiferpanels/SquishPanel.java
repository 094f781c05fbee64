package shape3d.components.modiferpanels;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.SquishModifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import shape3d.dialogs.geometry.SquishDialog;

/**
 * Panel showing a SquishModifier; it registers itself as a change listener on that modifier so it
 * refreshes whenever the modifier fires a change.
 */
public class SquishPanel extends ModifierPanel implements ModifierChangedListener {

  /** The modifier the panel displays information for */
  private SquishModifier modifier = null;

  /**
   * determines if the panel is in the process of updating in which case
   * changing the information on the panel should not result in the modifier
   * being updated as well
   */
  private boolean update = false;

  /** The dialog for editing the modifier */
  private SquishDialog dialog = null;
  /** The default modifier panel on the panel */
  private DefaultModifierPanel defaultPanel;
  private JButton editButton;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JButton widgetButton;


  /**
   * Creates a panel for editing the information for a modifier
   * @param modifier the modifier the panel is to display the information for
   */
  public SquishPanel(SquishModifier modifier) {
    // initialize the components on the panel
    initComponents();

    // The modifier must be assigned after initComponents, since the listener registration and
    // default panel both need the components to exist; a null modifier throws here.
    this.modifier = modifier;
    this.modifier.addChangedListener(this);

    // sets the modifier for the default modifier panel
    defaultPanel.setModifier((Modifier)modifier);

    // update the panel
    updatePanel();
  }

  /**
   * Called when the modifier the panel is associated with is changed
   * @param evt the event calling the method
   */
  public void modifierChanged(ModifierChangedEvent evt) {
    // update the panel
    updatePanel();
  }

  /**
   * Sets the information on the panel to reflect the information for the
   * modifier associated with it
   */
  public void updatePanel() {
    // Re-entry guard: while the panel is writing its own widgets, change events it causes must not
    // start a second update.
    if (update) return;

    // Nothing is copied between the flag changes yet, so both update methods only toggle the
    // guard.
    update = true;

    update = false;
  }

  /**
   * Sets the information in the modifier associated with this panel to
   * reflect that on the panel
   */
  public void updateModifier() {
    // Same guard as updatePanel, so a modifier change caused by this method cannot bounce back
    // into the panel.
    if (update) return;

    update = true;

    update = false;
  }

  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents()
  {
     editButton = new JButton();
     defaultPanel = new DefaultModifierPanel();
     jLabel1 = new JLabel();
     widgetButton = new JButton();
     jLabel2 = new JLabel();

     //======== this ========
     setLayout(new GridBagLayout());

     //---- editButton ----
     editButton.setText("Edit");
     editButton.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         editButtonActionPerformed(e);
       }
     });
     // The edit button sits in column 1, row 2, beside the "Properties:" label in column 0.
     add(editButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 5, 0), 0, 0));

     //======== defaultPanel ========
     add(defaultPanel, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
       new Insets(0, 0, 0, 0), 0, 0));

     //---- jLabel1 ----
     jLabel1.setText("Properties:");
     // Fixing minimum, preferred and maximum at 100 by 20 stops GridBagLayout from resizing the
     // label column.
     jLabel1.setMaximumSize(new Dimension(100, 20));
     jLabel1.setMinimumSize(new Dimension(100, 20));
     jLabel1.setPreferredSize(new Dimension(100, 20));
     add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
       new Insets(0, 0, 5, 0), 0, 0));

     //---- widgetButton ----
     widgetButton.setText("Edit");
     widgetButton.setMaximumSize(new Dimension(100, 23));
     widgetButton.setMinimumSize(new Dimension(100, 23));
     widgetButton.setPreferredSize(new Dimension(100, 23));
     widgetButton.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         widgetButtonActionPerformed(e);
       }
     });
     // This is the only component with weights of 1.0, so it takes up all spare space in the grid.
     add(widgetButton, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 0, 0, 0), 0, 0));

     //---- jLabel2 ----
     jLabel2.setText("Widget:");
     jLabel2.setMaximumSize(new Dimension(100, 20));
     jLabel2.setMinimumSize(new Dimension(100, 20));
     jLabel2.setPreferredSize(new Dimension(100, 20));
     add(jLabel2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
       new Insets(0, 0, 0, 0), 0, 0));
  }// </editor-fold>//GEN-END:initComponents


  /**
   * Opens the dialog for editing the modifier, creating the dialog if none
   * has been created yet
   */
  private void editButtonActionPerformed(ActionEvent evt) {
    // if a dialog has yet to be created create one
    if (dialog == null) {
      // The dialog is built once and reused; each later click passes the modifier again before
      // showing it.
      dialog = new SquishDialog(null, false, modifier);
    }

    // set the modifier for the dialog
    dialog.setModifier(modifier);

    // make the dialog visible
    dialog.setVisible(true);
  }

  /**
   * Widget editing is delegated to the inherited showWidgetDialog.
   */
  private void widgetButtonActionPerformed(ActionEvent evt) {
    showWidgetDialog((Modifier)modifier);
  }
}
