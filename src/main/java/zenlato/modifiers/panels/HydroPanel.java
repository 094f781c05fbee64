/*
 * Shows a Swing combo box for choosing a HydroModifier's type beside a DefaultModifierPanel bound
 * to the same modifier. The update flag is a re-entry guard: filling the box, or selecting the
 * modifier's current type in updatePanel, fires action events, and while the flag is set
 * updateModifier returns at once so nothing is written back. Only a user-driven combo-box action
 * reaches setType.
 */
package zenlato.modifiers.panels;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import shape3d.components.modiferpanels.DefaultModifierPanel;

import zenlato.modifiers.HydroModifier;

public class HydroPanel extends javax.swing.JPanel {

    /**
     * The modifier edited here; updatePanel reads its type and updateModifier writes it.
     */
    private HydroModifier m;
    private boolean update = false ;
    private DefaultModifierPanel defaultModifierPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JComboBox typeComboBox;

    public HydroPanel(HydroModifier m) {
        this.m = m ;
        initComponents();
        // Set before refilling, since removeAllItems and addItem can fire action events that would
        // otherwise call setType with a passing selection.
        update = true ;
        typeComboBox.removeAllItems() ;
        ArrayList<String> types = HydroModifier.getTypes() ;
        for(int i = 0 ; i < types.size() ; i++){
            typeComboBox.addItem(types.get(i)) ;
        }
        update = false ;
        // Runs after the list is filled so the modifier's current type can match an existing item.
        defaultModifierPanel.setModifier(m) ;
        updatePanel() ;
    }

    private void updatePanel(){
        if(update){return ;}
        update = true ;
        try{
            // Any exception here is ignored, leaving the previous selection shown.
            typeComboBox.setSelectedItem(m.getType()) ;
        }
        catch(Exception e){}
        update = false ;
    }

    private void updateModifier(){
        if(update){return ;}
        update = true ;
        try{
            // A null selection throws inside the try and is ignored, so the modifier keeps its
            // type.
            m.setType(typeComboBox.getSelectedItem().toString()) ;
        }
        catch(Exception e){}
        update = false ;
    }

    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        typeComboBox = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        defaultModifierPanel = new DefaultModifierPanel();

        setLayout(new java.awt.GridBagLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        typeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeComboBoxActionPerformed(evt);
            }
        });
        // The combo box sits in column 1, spans two rows and takes the spare width; the label
        // beside it is fixed at 100 by 20 in column 0.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(typeComboBox, gridBagConstraints);

        jLabel1.setText("Type:");
        jLabel1.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        mainPanel.add(jLabel1, gridBagConstraints);

        // The default modifier panel takes the rest of its row and fills its cell both ways.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        mainPanel.add(defaultModifierPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);

    }

    private void typeComboBoxActionPerformed(ActionEvent evt) {
        updateModifier() ;
    }

}
