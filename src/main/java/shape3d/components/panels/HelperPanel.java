/*
 * Lets the user pick the shape helper of one ShapeParticleSystem and shows that helper's own
 * settings panel below the picker. setSystem stores the system and calls updatePanel. updatePanel
 * enables or disables the whole panel, selects the helper's type in the combo, and swaps the
 * helper's panel into propertiesPanel. Choosing another type replaces the system's helper with one
 * from ShapeHelperFactory and rebuilds the view. Copy and Paste move a helper through
 * PasteHelperCommand's shared buffer, and an update flag keeps selections made by code from being
 * treated as user choices.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import shape3d.commands.PasteHelperCommand;
import shape3d.helpers.ShapeHelper;
import shape3d.helpers.ShapeHelperFactory;

import telnoro.project.data.ShapeParticleSystem;

public class HelperPanel extends JPanel{

    /**
     * Target system. While it is null, updatePanel leaves the whole panel disabled.
     */
    private ShapeParticleSystem system = null;
    /**
     * True while the constructor fills the combo or updatePanel runs. Combo events fired by those
     * steps make newHelper return without creating a helper.
     */
    private boolean update = false;
        
    
    /**
     * Creates new form HelperPanel
     */
    public HelperPanel() {
        
        initComponents();    
        // The guard is raised before the fill because removing items, and then adding the first
        // one, change the selection and fire action events. Without it, those events would reach
        // newHelper while system is still null.
        update = true;
        
        primitiveComboBox.removeAllItems();
        // The placeholder entries from initComponents are replaced by the factory's type names, in
        // the order getTypes returns them.
        ArrayList<String> types = ShapeHelperFactory.getTypes();
        for(int i=0; i<types.size(); i++)
            primitiveComboBox.addItem(types.get(i));
        update = false;
                
    }
    
    
    private void updatePanel(){
    
        // This runs before the guard check, so every call, even a reentrant one, sets the enabled
        // state from whether a system is set.
        ContainerFactory.enableContainer(this, this.system != null);
        
        if(update)
            return;
        
        if(system == null)
            return;
                
        update = true;
        try{
            // Cleared first, so a system without a helper ends with an empty properties area.
            propertiesPanel.removeAll();

            ShapeHelper helper = system.getHelper();

            // The finally block still resets the flag and revalidates after this early return.
            if(helper == null)
                return;            

            String type = ShapeHelperFactory.getType(helper);
            // This selection fires the combo listener, but newHelper sees the flag and returns.
            primitiveComboBox.setSelectedItem(type);
                                    
            // With BorderLayout and no constraint, the helper's panel goes in the center.
            propertiesPanel.add(helper.getPanel());
        
        }finally{
            update = false;
            // revalidate and repaint sit in finally so that removed and added panels show up on
            // every exit path.
            revalidate();
            repaint();
        }

                
    }
    
    
    public void setSystem(ShapeParticleSystem system){
        this.system = system;
               
        updatePanel();
    }


    private void newHelper(){
        if(update)
            return;
        String selType = primitiveComboBox.getSelectedItem().toString();
        String currentType = ShapeHelperFactory.getType(this.system.getHelper());
        // Compares type names, so choosing the entry already shown keeps the existing helper and
        // its settings instead of creating a fresh one.
        if( selType.equals(currentType))
            return;

        // For a different name, the system gets whatever the factory creates for that type, and
        // updatePanel then swaps in that helper's panel.
        ShapeHelper newHelper = ShapeHelperFactory.create(selType);
        system.setHelper(newHelper);

        updatePanel();

    }        
    
   
    protected void copy(){
        
        ShapeHelper helper = system.getHelper();
        if(helper == null)
            return;
   
        // Stores the helper in PasteHelperCommand's static buffer. When the system has no helper,
        // the buffer keeps its previous content.
        PasteHelperCommand.setHelper(helper);
        
    }
    
    
    protected void paste(){
        
        // Pastes onto this system through the command. This panel does not refresh itself
        // afterwards.
        PasteHelperCommand command = new PasteHelperCommand();
        command.setSystem(this.system);
        command.execute();
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        copyButton = new JToggleButton();
        pastButton = new JToggleButton();
        propertiesPanel = new JPanel();
        primitiveComboBox = new JComboBox<>();

        copyButton.setBackground(new Color(255, 255, 255));
        copyButton.setText("Copy");
        copyButton.setToolTipText("Copies the selected primitive to the buffer");
        copyButton.setFocusPainted(false);
        copyButton.setMinimumSize(new Dimension(70, 22));
        copyButton.setPreferredSize(new Dimension(70, 22));
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        pastButton.setBackground(new Color(255, 255, 255));
        pastButton.setText("Paste");
        pastButton.setToolTipText("Pastes the primitive from the buffer");
        pastButton.setFocusPainted(false);
        pastButton.setMinimumSize(new Dimension(70, 22));
        pastButton.setPreferredSize(new Dimension(70, 22));
        pastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pastButtonActionPerformed(evt);
            }
        });

        setLayout(new GridBagLayout());

        propertiesPanel.setOpaque(false);
        propertiesPanel.setLayout(new BorderLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(propertiesPanel, gridBagConstraints);

        // Placeholder items only; the constructor replaces them with the factory's types.
        primitiveComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        primitiveComboBox.setToolTipText("Select primitive");
        primitiveComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                primitiveComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(primitiveComboBox, gridBagConstraints);

        // Copy and Paste were built but never placed: they go under the primitive's settings
        JPanel buttonPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(copyButton);
        buttonPanel.add(pastButton);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(buttonPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copy();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void pastButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pastButtonActionPerformed
        paste();
    }//GEN-LAST:event_pastButtonActionPerformed

    private void primitiveComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_primitiveComboBoxActionPerformed
        newHelper(); }//GEN-LAST:event_primitiveComboBoxActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JToggleButton copyButton;
    private JToggleButton pastButton;
    private JComboBox primitiveComboBox;
    private JPanel propertiesPanel;
    // End of variables declaration//GEN-END:variables

}
