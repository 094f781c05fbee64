/*
 * Panel for a DopplerFilterModifier that shows a DefaultModifierPanel bound to the modifier and,
 * below it, an Edit button that opens a DopplerFilterDialog. It registers itself as a changed
 * listener on the modifier and routes change events to updatePanel.
 */
package shape_renderer.modifiers.panels;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import shape3d.components.modiferpanels.DefaultModifierPanel;

import shape_renderer.modifiers.DopplerFilterModifier;
import shape_renderer.modifiers.dialogs.DopplerFilterDialog;

public class DopplerFilterPanel extends JPanel implements ModifierChangedListener {

  private DopplerFilterModifier modifier = null;
  private boolean update = false;
  private DefaultModifierPanel defaultPanel;
  private JButton editButton;

  /**
   * m must not be null, because modifier.addChangedListener dereferences it. initComponents runs
   * first so that defaultPanel exists before setModifier is called on it.
   */
  public DopplerFilterPanel(DopplerFilterModifier m) {
    initComponents();
    modifier = m;
    modifier.addChangedListener(this);
    defaultPanel.setModifier(m);
    updatePanel();
  }
  @Override public void modifierChanged(ModifierChangedEvent evt) { updatePanel(); }

  public void updatePanel() {
    if (update) return;
    update = true;
    update = false;
  }

  public void updateModifier() {
    if (update) return;
    update = true;
    update = false;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    editButton = new JButton();
    defaultPanel = new DefaultModifierPanel();

    setLayout(new GridBagLayout());

    editButton.setText("Edit");
    editButton.setFocusPainted(false);
    editButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editButtonActionPerformed(evt);
      }
    });
    // The Edit button is in row 2 with weight 1 in both directions and a NORTHWEST anchor. The
    // spare space goes to its cell, and the button stays at the top-left, just under the default
    // panel in row 0.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    add(editButton, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    add(defaultPanel, gridBagConstraints1);

  }//GEN-END:initComponents

  /**
   * Each click builds a new dialog from null, false and the modifier, then shows it. The panel
   * keeps no reference to it, so repeated clicks open separate dialogs.
   */
  private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
    DopplerFilterDialog d = new DopplerFilterDialog(null, false, modifier);
    d.setVisible(true);
  }//GEN-LAST:event_editButtonActionPerformed


}
