/*
 * Swing form that shows and edits the name and enabled flag of an InputFilter. setFilter stores
 * the filter and copies its values into the text field and check box. After that, an action event
 * from either control copies both control values back into the same filter. Any exception in
 * either direction goes to ErrorHandler.writeError instead of being thrown. Until setFilter is
 * called the filter field is null, so an early event ends in a logged NullPointerException.
 */
package shape_renderer.inputs.filters.panels;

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
import javax.swing.JTextField;

import shape_renderer.inputs.filters.InputFilter;

public class DefaultInputFilterPanel extends JPanel {

  /**
   * The filter edited in place. It is null until setFilter runs, and each later call replaces it
   * wholesale.
   */
  private InputFilter     filter;

  /** Creates new form DefaultInputFilterPanel */
  public DefaultInputFilterPanel( ) {
    initComponents();
  }

  /**
   * Swaps the target and refreshes both controls. Changes made to the filter by other code show
   * only after another setFilter call.
   */
  public void setFilter( InputFilter filter ) {
    this.filter  = filter;

    updatePanel();
  }

  /**
   * Copies filter state into the controls. A null filter throws at getName inside the try, so it
   * is only logged and neither control changes.
   */
  private void updatePanel( ) {
    try {
      nameField.setText( filter.getName() );

      enabledCheckBox.setSelected( filter.isEnabled() );
    }
    catch( Exception e ) { ErrorHandler.writeError( e ); }
  }

  /**
   * Writes both values on every event, so toggling the check box also re-sends whatever text is
   * currently in the name field.
   */
  private void updateFilter( ) {
    try {
      filter.setName( nameField.getText() );

      filter.setEnabled( enabledCheckBox.isSelected() );
    }
    catch( Exception e ) { ErrorHandler.writeError( e ); }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {
    jLabel1 = new JLabel();
    enabledCheckBox = new JCheckBox();
    jLabel2 = new JLabel();
    nameField = new JTextField();

    setLayout(new GridBagLayout());

    jLabel1.setText("Enabled:");
    jLabel1.setToolTipText("Is the filter enabled?");
    jLabel1.setMaximumSize(new Dimension(120, 20));
    jLabel1.setMinimumSize(new Dimension(120, 20));
    jLabel1.setPreferredSize(new Dimension(120, 20));
    // The enabled row gets explicit cells (0,1) and (1,1). The name row leaves gridx and gridy at
    // their defaults, so its cells follow from add order instead.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(jLabel1, gridBagConstraints);

    enabledCheckBox.setToolTipText("Is the filter enabled?");
    enabledCheckBox.setMaximumSize(new Dimension(120, 20));
    enabledCheckBox.setMinimumSize(new Dimension(120, 20));
    enabledCheckBox.setPreferredSize(new Dimension(120, 20));
    // A check box fires its action on each toggle, so the enabled flag is written as soon as it is
    // clicked.
    enabledCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        enabledCheckBoxActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // These weights give column 1 and row 1 all extra width and height. With the NORTHWEST
    // anchors, this keeps the controls packed at the top left.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(enabledCheckBox, gridBagConstraints);

    jLabel2.setText("Name:");
    jLabel2.setToolTipText("The name of the filter");
    jLabel2.setMaximumSize(new Dimension(120, 20));
    jLabel2.setMinimumSize(new Dimension(120, 20));
    jLabel2.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(jLabel2, gridBagConstraints);

    nameField.setToolTipText("The name of the filter");
    nameField.setMaximumSize(new Dimension(120, 20));
    nameField.setMinimumSize(new Dimension(120, 20));
    nameField.setPreferredSize(new Dimension(120, 20));
    // A text field fires its action on Enter, so an edited name reaches the filter only after
    // Enter is pressed, not on each keystroke.
    nameField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        nameFieldActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(nameField, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

  private void nameFieldActionPerformed(ActionEvent evt)//GEN-FIRST:event_nameFieldActionPerformed
  {//GEN-HEADEREND:event_nameFieldActionPerformed
    updateFilter();
  }//GEN-LAST:event_nameFieldActionPerformed

  private void enabledCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_enabledCheckBoxActionPerformed
  {//GEN-HEADEREND:event_enabledCheckBoxActionPerformed
    updateFilter();
  }//GEN-LAST:event_enabledCheckBoxActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JCheckBox enabledCheckBox;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JTextField nameField;
  // End of variables declaration//GEN-END:variables

}
