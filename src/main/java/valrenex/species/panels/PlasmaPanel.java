/*
 * A Swing panel that edits one plasma species: cyclotron and synchrotron switches, the cyclotron
 * type, and the particle type, with a DefaultSpeciesPanel inside it for the general settings. The
 * constructor builds the controls, hands the species to the inner panel, fills both combo boxes
 * from the type lists of PlasmaSpecies, and then shows the species' values. Each control's action
 * handler calls updateSpecies, which copies all five control values into the species and then
 * calls its update method. The update flag stops any writes made while the controls are being
 * filled or shown from flowing back into the species.
 */
package valrenex.species.panels;

import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valrenex.species.PlasmaSpecies;

/**
 * Implements a panel to control plasma species. It contains a
 * DefaultSpeciesPanel for the general species settings.
 */
public class PlasmaPanel extends SpeciesPanel
{    
	/**
	 * Species on which the controls are based.
	 */
    private PlasmaSpecies species;
    
    /**
     * Is the panel currently being updated?
     */
    private boolean update = false;
    
	/** Create and initialize the panel.*/
	public PlasmaPanel(PlasmaSpecies s)
	{
		// Set before initComponents so the species is already in place when the controls are built
		// and listened to.
		this.species = s;
		initComponents();
		// defaultPanel is only created inside initComponents, so this call must come after it.
		defaultPanel.setSpecies(s);
		// The combo boxes must hold the real type lists before updatePanel selects an index in
		// them. The four fixed items added by initComponents would not match the species' type
		// codes.
		initialize();
		// Runs after initialize has cleared the flag; if the flag were still set, updatePanel
		// would return without showing anything.
		updatePanel();
	}
	
	/**
	 * Initialize the controls on this panel.
	 */
	private void initialize()
	{
		// Removing and adding combo box items can change the selection and fire action events.
		// With the flag set, the updateSpecies calls those events trigger return at once, so the
		// species is not overwritten with whatever item happens to be first.
		update = true;
		particleComboBox.removeAllItems();
		// The position of each name in the list is the index that the species uses as its type
		// code. updatePanel and updateSpecies both rely on the combo box order matching this list.
		ArrayList<String> list = PlasmaSpecies.getParticleTypes();
		for (int i = 0; i < list.size(); i++)
			particleComboBox.addItem(list.get(i));
		cycloComboBox.removeAllItems();
		list = PlasmaSpecies.getCyclotronTypes();
		for (int i = 0; i < list.size(); i++)
			cycloComboBox.addItem(list.get(i));
		update = false;
	}
	
	/** 
	 * Update the panel to match the species.
	 */
	protected void updatePanel()
	{
		// A null species leaves the controls untouched.
		if (update || species == null) return;
	    update = true;
	    
	    try
	    {
	        cyclotronCheckBox.setSelected(species.isCyclotron());
	        // The type code must be a valid index into the list that filled the box; if it is not,
	        // setSelectedIndex throws, and the lines after it in this block are skipped.
	        cycloComboBox.setSelectedIndex(species.getCycloType());
	        particleComboBox.setSelectedIndex(species.getParticle());
	        synchroEmissionCheckBox.setSelected(
	        	species.isSynchrotronEmission());
	        synchroAbsorptionCheckBox.setSelected(
	        	species.isSynchrotronAbsorption());
	    }
	    catch (Exception e)
	    {
		    // Errors are reported and not rethrown, so the flag is still cleared on the next line.
		    ErrorHandler.display(e);
	    }
	    
	    update = false;
	}
	
	/**
	 * Update the species to match the panel.
	 */
	protected void updateSpecies()
	{
		// Returns while updatePanel or initialize is changing the controls, so their own events do
		// not write back into the species.
		if (update)
			return;
	    update = true;
	    
	    try
	    {
	        // All five values are written whichever control fired. The species therefore always
	        // matches the whole panel, not just the control that changed.
	        species.setCyclotron(cyclotronCheckBox.isSelected());
	        // The selected index is stored directly as the type code. If nothing is selected,
	        // Swing returns -1, and that is what gets stored.
	        species.setCycloType(cycloComboBox.getSelectedIndex());
	        species.setParticle(particleComboBox.getSelectedIndex());
	        species.setSynchrotronEmission(synchroEmissionCheckBox.isSelected());
	        species.setSynchrotronAbsorption(
	        	synchroAbsorptionCheckBox.isSelected());
	        // Called only after every setter, so the species works from the complete new set of
	        // values.
	        species.update();
	    }
	    catch (Exception e)
	    {
		    // A failure in any setter or in update is reported, and the setters and update call
		    // after it are skipped.
		    ErrorHandler.display(e);
	    }
	    
	    update = false;
	}
	
	/**
	 * Builds the layout: a Cyclotron box and a Synchrotron box inside contributionPanel, the inner
	 * defaultPanel, and a Common box holding the particle type.
	 */
	private void initComponents()
    {//GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        contributionPanel = new JPanel();
        cycloPanel = new JPanel();
        jPanel2 = new JPanel();
        cycloComboBox = new JComboBox<>();
        cyclotronCheckBox = new JCheckBox();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        synchroPanel = new JPanel();
        jPanel4 = new JPanel();
        synchroEmissionCheckBox = new JCheckBox();
        jLabel21 = new JLabel();
        synchroAbsorptionCheckBox = new JCheckBox();
        jLabel22 = new JLabel();
        defaultPanel = new DefaultSpeciesPanel();
        commonPanel = new JPanel();
        jPanel3 = new JPanel();
        jLabel19 = new JLabel();
        particleComboBox = new JComboBox<>();

        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        contributionPanel.setOpaque(false);
        contributionPanel.setLayout(new GridBagLayout());

        cycloPanel.setBorder(BorderFactory.createTitledBorder("Cyclotron "));
        cycloPanel.setOpaque(false);
        cycloPanel.setLayout(new GridBagLayout());

        jPanel2.setLayout(new GridBagLayout());

        // These four items are removed by initialize before any species value is shown.
        cycloComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cycloComboBox.setMaximumSize(new Dimension(120, 20));
        cycloComboBox.setMinimumSize(new Dimension(120, 20));
        cycloComboBox.setPreferredSize(new Dimension(120, 20));
        cycloComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cycloComboBoxActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The spare width and height go to this last cell, which keeps the labels and controls
        // packed into the top-left corner.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(cycloComboBox, gridBagConstraints);

        cyclotronCheckBox.setMaximumSize(new Dimension(20, 20));
        cyclotronCheckBox.setMinimumSize(new Dimension(20, 20));
        cyclotronCheckBox.setOpaque(false);
        cyclotronCheckBox.setPreferredSize(new Dimension(20, 20));
        // Every control in this panel routes to the same updateSpecies, so adding a control means
        // adding both its setter there and its getter in updatePanel.
        cyclotronCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cyclotronCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Row 0 pairs this check box with the "Emission:" label; row 1 pairs the type box with the
        // "Type:" label.
        jPanel2.add(cyclotronCheckBox, gridBagConstraints);

        jLabel17.setText("Type:");
        jLabel17.setToolTipText("Ionization Energy (eV)");
        jLabel17.setMaximumSize(new Dimension(120, 20));
        jLabel17.setMinimumSize(new Dimension(120, 20));
        jLabel17.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(jLabel17, gridBagConstraints);

        jLabel18.setText("Emission:");
        jLabel18.setToolTipText("Ionization Energy (eV)");
        jLabel18.setMaximumSize(new Dimension(120, 20));
        jLabel18.setMinimumSize(new Dimension(120, 20));
        jLabel18.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(jLabel18, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        cycloPanel.add(jPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        // There is no horizontal weight, so this box keeps its preferred width, and the
        // Synchrotron box beside it takes the extra space.
        contributionPanel.add(cycloPanel, gridBagConstraints);

        synchroPanel.setBorder(BorderFactory.createTitledBorder("Synchrotron"));
        synchroPanel.setOpaque(false);
        synchroPanel.setLayout(new GridBagLayout());

        jPanel4.setLayout(new GridBagLayout());

        synchroEmissionCheckBox.setToolTipText("Enable synchrotron emission");
        synchroEmissionCheckBox.setMaximumSize(new Dimension(20, 20));
        synchroEmissionCheckBox.setMinimumSize(new Dimension(20, 20));
        synchroEmissionCheckBox.setOpaque(false);
        synchroEmissionCheckBox.setPreferredSize(new Dimension(20, 20));
        synchroEmissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                synchroEmissionCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Row 0 of the Synchrotron box holds emission, and row 1 holds absorption.
        jPanel4.add(synchroEmissionCheckBox, gridBagConstraints);

        jLabel21.setText("Absorption:");
        jLabel21.setToolTipText("Enable synchrotron absorption");
        jLabel21.setMaximumSize(new Dimension(120, 20));
        jLabel21.setMinimumSize(new Dimension(120, 20));
        jLabel21.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel4.add(jLabel21, gridBagConstraints);

        synchroAbsorptionCheckBox.setToolTipText("Enable synchrotron absorption");
        synchroAbsorptionCheckBox.setMaximumSize(new Dimension(20, 20));
        synchroAbsorptionCheckBox.setMinimumSize(new Dimension(20, 20));
        synchroAbsorptionCheckBox.setOpaque(false);
        synchroAbsorptionCheckBox.setPreferredSize(new Dimension(20, 20));
        synchroAbsorptionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                synchroAbsorptionCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel4.add(synchroAbsorptionCheckBox, gridBagConstraints);

        jLabel22.setText("Emission:");
        jLabel22.setToolTipText("Enable synchrotron emission");
        jLabel22.setMaximumSize(new Dimension(120, 20));
        jLabel22.setMinimumSize(new Dimension(120, 20));
        jLabel22.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel4.add(jLabel22, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        synchroPanel.add(jPanel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        contributionPanel.add(synchroPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The 6-pixel bottom inset separates this block from whatever lies below it in mainPanel.
        gridBagConstraints.insets = new Insets(0, 0, 6, 0);
        mainPanel.add(contributionPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // The general species settings sit in mainPanel beside this panel's own boxes; setSpecies
        // is called on them in the constructor, not here.
        mainPanel.add(defaultPanel, gridBagConstraints);

        commonPanel.setBorder(BorderFactory.createTitledBorder("Common"));
        commonPanel.setOpaque(false);
        commonPanel.setLayout(new GridBagLayout());

        jPanel3.setLayout(new GridBagLayout());

        jLabel19.setText("Particle Type:");
        jLabel19.setToolTipText("Ionization Energy (eV)");
        jLabel19.setMaximumSize(new Dimension(120, 20));
        jLabel19.setMinimumSize(new Dimension(120, 20));
        jLabel19.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel19, gridBagConstraints);

        // Like the cyclotron box, this one is refilled by initialize with
        // PlasmaSpecies.getParticleTypes.
        particleComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        particleComboBox.setMaximumSize(new Dimension(120, 20));
        particleComboBox.setMinimumSize(new Dimension(120, 20));
        particleComboBox.setPreferredSize(new Dimension(120, 20));
        particleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                particleComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel3.add(particleComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        commonPanel.add(jPanel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // Grid row 1 puts the Common box above contributionPanel, which sits in row 2.
        mainPanel.add(commonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * This and the handlers below ignore the event and rewrite the full set of values.
     */
    private void cyclotronCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_cyclotronCheckBoxActionPerformed
    {//GEN-HEADEREND:event_cyclotronCheckBoxActionPerformed
        updateSpecies();
    }//GEN-LAST:event_cyclotronCheckBoxActionPerformed

    private void particleComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_particleComboBoxActionPerformed
    {//GEN-HEADEREND:event_particleComboBoxActionPerformed
        updateSpecies();
    }//GEN-LAST:event_particleComboBoxActionPerformed

    private void cycloComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_cycloComboBoxActionPerformed
    {//GEN-HEADEREND:event_cycloComboBoxActionPerformed
        updateSpecies();
    }//GEN-LAST:event_cycloComboBoxActionPerformed

    private void synchroEmissionCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_synchroEmissionCheckBoxActionPerformed
    {//GEN-HEADEREND:event_synchroEmissionCheckBoxActionPerformed
        updateSpecies();
    }//GEN-LAST:event_synchroEmissionCheckBoxActionPerformed

    private void synchroAbsorptionCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_synchroAbsorptionCheckBoxActionPerformed
    {//GEN-HEADEREND:event_synchroAbsorptionCheckBoxActionPerformed
        updateSpecies();
    }//GEN-LAST:event_synchroAbsorptionCheckBoxActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel commonPanel;
    private JPanel contributionPanel;
    /**
     * Its order of items is the cyclotron type code used by the species.
     */
    private JComboBox cycloComboBox;
    private JPanel cycloPanel;
    private JCheckBox cyclotronCheckBox;
    /**
     * Owns the general settings for the same species object this panel edits.
     */
    private DefaultSpeciesPanel defaultPanel;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel mainPanel;
    /**
     * Its order of items is the particle type code used by the species.
     */
    private JComboBox particleComboBox;
    private JCheckBox synchroAbsorptionCheckBox;
    private JCheckBox synchroEmissionCheckBox;
    private JPanel synchroPanel;
    // End of variables declaration//GEN-END:variables
    
}
