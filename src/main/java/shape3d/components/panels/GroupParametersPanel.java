/*
 * Shows and edits one ParticleSystemGroup's operation (Union, Difference or Intersection) and
 * subtract flag, and offers buttons that regroup, ungroup or swap the group's two systems.
 * setGroup stores the group and calls updatePanel, which copies the group's values into the combo
 * box and check box. A user edit to either widget calls updateGroup, which writes both values back
 * and merges the group. The shared update flag stops each of these two directions from triggering
 * the other while it runs. Until a non-null group is set, both sync methods return without doing
 * anything.
 */
package shape3d.components.panels;

import iras.components.IrasJComboBox;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import shape3d.commands.AddGroupCommand;
import shape3d.commands.UnGroupCommand;

import telnoro.project.data.ParticleSystemGroup;
import telnoro.project.data.ShapeParticleSystem;

public class GroupParametersPanel extends JPanel{

    /**
     * Group being edited. It is null until setGroup receives one, and while it is null,
     * updatePanel and updateGroup return at once without touching the widgets or the data.
     */
    private ParticleSystemGroup group = null;
    /**
     * Reentry guard shared by updatePanel and updateGroup, and true only while one of them runs.
     * When updatePanel's own setSelectedIndex fires the combo's action event, that event reaches
     * updateGroup and stops there, instead of writing the values back and merging the group in the
     * middle of loading.
     */
    private boolean update = false;
    
    
    public GroupParametersPanel(){
      
        // Only builds the widgets. With no group set yet, the combo shows its first entry and the
        // check box stays unchecked until setGroup is called.
        initComponents();        
    }
    
    
    
    public void setGroup(ParticleSystemGroup group){
            
        // Null is accepted here. The field is cleared, but updatePanel then returns early, so the
        // widgets keep showing the previous group's values.
        this.group = group;
        updatePanel();
    }
    
    
    /**
     * Read direction of the sync: group values go into the widgets. updateGroup is the matching
     * write direction.
     */
    public void updatePanel(){
        if(update)
            return;
        
        if(group == null)
            return;
        
        update = true;
        try{
                    
            // The operation code is used directly as the combo index, so 0 selects Union, 1
            // Difference and 2 Intersection. A code outside -1 to 2 makes Swing throw
            // IllegalArgumentException. The catch below reports it, and the subtract box is then
            // left unchanged.
            operationsComboBox.setSelectedIndex(group.getOperation());
      

            // JToggleButton.setSelected fires no ActionEvent, so this line never reaches
            // subtractCheckBoxActionPerformed.
            subtractCheckBox.setSelected(group.isSubtract());
            
        }catch(Exception e){
            // The exception is reported and swallowed, so the flag reset after the try still runs
            // after any Exception.
            ErrorHandler.display(e);
        }
        update = false;
    }
    
    /**
     * Write direction of the sync: widget values go into the group, which is then re-merged. Both
     * widget listeners call it, and so does the regroup button before its command runs.
     */
    public void updateGroup(){
        if(update)
            return;
        
        if(group == null)
            return;
        
        update = true;
        try{

            // Stores the selected index as the operation code, the inverse of the mapping in
            // updatePanel. Reordering the combo's model entries would change which code each label
            // writes.
            group.setOperation(operationsComboBox.getSelectedIndex());
            
            group.setSubtract(subtractCheckBox.isSelected());
            
            // merge runs after both setters, so it works from the values just read from the
            // widgets. Because the guard is still set, any widget event it causes is ignored.
            group.merge();
            
        }catch(Exception e){
            ErrorHandler.display(e);
        }
        update = false;        
    }
    
    
    
    /**
     * Runs AddGroupCommand on the current group. The button handler calls updateGroup first, so
     * the command sees the settings currently shown.
     */
    private void regroup(){
        AddGroupCommand command = new AddGroupCommand();
        command.setGroup(group);
        command.execute();
    }


    /**
     * Runs UnGroupCommand on the current group. Unlike the regroup path, its handler does not
     * write the widget values first.
     */
    private void ungroup(){
        UnGroupCommand command = new UnGroupCommand();
        command.setGroup(group);
        command.execute();
    }


    /**
     * Swaps the group's two systems by handing them back in reverse order: the old B system goes
     * first and the old A system second. It neither merges the group nor refreshes the widgets.
     */
    private void switchSystems(){
        ShapeParticleSystem aSystem = group.getASystem();
        ShapeParticleSystem bSystem = group.getBSystem();
        
        group.setSystems(bSystem, aSystem);        
    }
    
    
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds dust, ionization, gas and general sub-panels and wires their listeners. The only
        // child this panel itself receives is jPanel1, added at the end.
        dustPanel = new JPanel();
        jLabel10 = new JLabel();
        grainRadiusField = new JTextField();
        ionizePanel = new JPanel();
        ionizeEnableCheckBox = new JCheckBox();
        gasPanel = new JPanel();
        jLabel11 = new JLabel();
        alphaField = new JTextField();
        jLabel12 = new JLabel();
        ionizationField = new JTextField();
        generalPanel = new JPanel();
        typeComboBox = new IrasJComboBox();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        operationsComboBox = new JComboBox<>();
        subtractCheckBox = new JCheckBox();
        buttonPanel = new JPanel();
        regroupButton = new JButton();
        unGroupButton = new JButton();
        switchButton = new JButton();
        jLabel4 = new JLabel();
        jSeparator1 = new JSeparator();

        dustPanel.setBorder(BorderFactory.createTitledBorder("Dust Properties"));
        dustPanel.setLayout(new GridBagLayout());

        jLabel10.setText("Grain radius (m)");
        jLabel10.setMaximumSize(new Dimension(75, 20));
        jLabel10.setMinimumSize(new Dimension(90, 20));
        jLabel10.setPreferredSize(new Dimension(120, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        dustPanel.add(jLabel10, gridBagConstraints);

        grainRadiusField.setMaximumSize(new Dimension(100, 20));
        grainRadiusField.setMinimumSize(new Dimension(100, 20));
        grainRadiusField.setPreferredSize(new Dimension(100, 20));
        grainRadiusField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                grainRadiusFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        dustPanel.add(grainRadiusField, gridBagConstraints);

        ionizePanel.setBorder(BorderFactory.createTitledBorder("Ionization"));
        ionizePanel.setLayout(new GridBagLayout());

        ionizeEnableCheckBox.setText("Enabled");
        ionizeEnableCheckBox.setFocusPainted(false);
        ionizeEnableCheckBox.setMargin(new Insets(2, 0, 2, 2));
        ionizeEnableCheckBox.setOpaque(false);
        ionizeEnableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ionizeEnableCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        ionizePanel.add(ionizeEnableCheckBox, gridBagConstraints);

        gasPanel.setBorder(BorderFactory.createTitledBorder("Gas Properties"));
        gasPanel.setLayout(new GridBagLayout());

        jLabel11.setText("<html>&#945<sub>B</sub> (cm<sup>3</sup>s<sup>-1</sup>)</html>");
        jLabel11.setToolTipText("Total Recombination Coefficient");
        jLabel11.setMaximumSize(new Dimension(75, 23));
        jLabel11.setMinimumSize(new Dimension(90, 23));
        jLabel11.setPreferredSize(new Dimension(120, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gasPanel.add(jLabel11, gridBagConstraints);

        alphaField.setMaximumSize(new Dimension(100, 20));
        alphaField.setMinimumSize(new Dimension(100, 20));
        alphaField.setPreferredSize(new Dimension(100, 20));
        alphaField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                alphaFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gasPanel.add(alphaField, gridBagConstraints);

        jLabel12.setText("<html>E<sub>1</sub>(eV)</html>");
        jLabel12.setToolTipText("Ionization Energy (eV)");
        jLabel12.setMaximumSize(new Dimension(75, 23));
        jLabel12.setMinimumSize(new Dimension(90, 23));
        jLabel12.setPreferredSize(new Dimension(120, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gasPanel.add(jLabel12, gridBagConstraints);

        ionizationField.setMaximumSize(new Dimension(100, 20));
        ionizationField.setMinimumSize(new Dimension(100, 20));
        ionizationField.setPreferredSize(new Dimension(100, 20));
        ionizationField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ionizationFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gasPanel.add(ionizationField, gridBagConstraints);

        generalPanel.setBorder(BorderFactory.createTitledBorder("General"));
        generalPanel.setLayout(new GridBagLayout());

        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                typeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        generalPanel.add(typeComboBox, gridBagConstraints);

        // jPanel1 is laid out as a grid. Row 0 holds the Operation label and combo, row 1 the
        // Subtract label and check box, row 2 a separator, and row 3 the column of buttons.
        setLayout(new GridBagLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        jLabel3.setText("Subtract:");
        jLabel3.setMaximumSize(new Dimension(75, 20));
        jLabel3.setMinimumSize(new Dimension(75, 20));
        jLabel3.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel3, gridBagConstraints);

        // The entry order defines the operation codes: Union is 0, Difference 1 and Intersection
        // 2. updatePanel and updateGroup both rely on this order.
        operationsComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Union", "Difference", "Intersection" }));
        // Every selection change reaches updateGroup through this listener, including changes made
        // by updatePanel. Only the update flag stops those programmatic changes from being written
        // back.
        operationsComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                operationsComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(operationsComboBox, gridBagConstraints);

        // The box has no text of its own; jLabel3 in column 0 serves as its caption. LEADING would
        // only matter if text were set, placing it to the left of the box.
        subtractCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        subtractCheckBox.setOpaque(false);
        subtractCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                subtractCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(subtractCheckBox, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        // The three buttons stack in one column, with 5-pixel gaps above the second and third.
        // Equal fixed sizes of 100 by 23 keep them aligned.
        regroupButton.setText("ReGroup");
        regroupButton.setToolTipText("Merges the group systems");
        regroupButton.setMaximumSize(new Dimension(100, 23));
        regroupButton.setMinimumSize(new Dimension(100, 23));
        regroupButton.setPreferredSize(new Dimension(100, 23));
        regroupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                regroupButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        buttonPanel.add(regroupButton, gridBagConstraints);

        unGroupButton.setText("UnGroup");
        unGroupButton.setToolTipText("Restores the group systems");
        unGroupButton.setMaximumSize(new Dimension(100, 23));
        unGroupButton.setMinimumSize(new Dimension(100, 23));
        unGroupButton.setPreferredSize(new Dimension(100, 23));
        unGroupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                unGroupButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        buttonPanel.add(unGroupButton, gridBagConstraints);

        switchButton.setText("Switch");
        switchButton.setToolTipText("Switches the order of the group systems");
        switchButton.setMaximumSize(new Dimension(100, 23));
        switchButton.setMinimumSize(new Dimension(100, 23));
        switchButton.setPreferredSize(new Dimension(100, 23));
        switchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                switchButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        buttonPanel.add(switchButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // REMAINDER lets the button column span both grid columns, under the separator.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(buttonPanel, gridBagConstraints);

        // This label is added after the buttons, but GridBagLayout places components by
        // gridx/gridy and not by add order. So it still lands in the top-left cell, beside the
        // operations combo.
        jLabel4.setText("Operation:");
        jLabel4.setMaximumSize(new Dimension(75, 20));
        jLabel4.setMinimumSize(new Dimension(75, 20));
        jLabel4.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel1.add(jSeparator1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        // jPanel1 fills the whole of this panel, inset 10 pixels on every side.
        add(jPanel1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * This and the next four handlers have empty bodies, so actions on those widgets change
     * nothing in the group.
     */
    private void grainRadiusFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_grainRadiusFieldActionPerformed
    }//GEN-LAST:event_grainRadiusFieldActionPerformed

    private void typeComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_typeComboBoxActionPerformed
    }//GEN-LAST:event_typeComboBoxActionPerformed

    private void alphaFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alphaFieldActionPerformed
    }//GEN-LAST:event_alphaFieldActionPerformed

    private void ionizationFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ionizationFieldActionPerformed
    }//GEN-LAST:event_ionizationFieldActionPerformed

    private void ionizeEnableCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ionizeEnableCheckBoxActionPerformed
    }//GEN-LAST:event_ionizeEnableCheckBoxActionPerformed

    private void operationsComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_operationsComboBoxActionPerformed
        // Each new operation choice is written and merged at once; there is no separate apply
        // step.
        updateGroup();
    }//GEN-LAST:event_operationsComboBoxActionPerformed

    private void subtractCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_subtractCheckBoxActionPerformed
        // Toggling subtract also writes both widget values and merges immediately.
        updateGroup();
    }//GEN-LAST:event_subtractCheckBoxActionPerformed

    private void regroupButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_regroupButtonActionPerformed

        // Saves the widget values and merges first, so the AddGroupCommand that follows works on a
        // group with the current settings.
        updateGroup();        
        regroup();
        
    }//GEN-LAST:event_regroupButtonActionPerformed

    private void unGroupButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_unGroupButtonActionPerformed
        ungroup();
    }//GEN-LAST:event_unGroupButtonActionPerformed

    private void switchButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_switchButtonActionPerformed
        
        switchSystems();
        
    }//GEN-LAST:event_switchButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField alphaField;
    private JPanel buttonPanel;
    private JPanel dustPanel;
    private JPanel gasPanel;
    private JPanel generalPanel;
    private JTextField grainRadiusField;
    private JTextField ionizationField;
    private JCheckBox ionizeEnableCheckBox;
    private JPanel ionizePanel;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    /**
     * Its items are the three operation labels, and their indexes are the operation codes.
     */
    private JComboBox operationsComboBox;
    private JButton regroupButton;
    private JCheckBox subtractCheckBox;
    private JButton switchButton;
    private IrasJComboBox typeComboBox;
    private JButton unGroupButton;
    // End of variables declaration//GEN-END:variables
}
