/*
 * A Swing panel that edits two settings, the density scale and the enabled state, for a whole list
 * of species at once. It is built by initComponents, then setSpecies stores the list and calls
 * updatePanel, which copies the first species' values into the spinner and check box. When the
 * user changes either control, its action handler passes the control to updateSpecies, which
 * writes only that control's value into every species in the list. Both directions share the
 * update flag, so a write in one direction cannot start the other.
 */
package valrenex.species.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valrenex.species.Species;

public class MultiSelectionPanel extends JPanel
{
	/** Species on which the controls are based */
	private ArrayList<Species> species;
	
	/**
	 * Set for the whole of an updatePanel or updateSpecies call; while it is true, both methods
	 * return at once, so a listener fired by a control change made inside one of them cannot
	 * trigger the other.
	 */
	private boolean update = false;
	
	/** Create and initialize the panel.*/
	public MultiSelectionPanel(ArrayList sp)
	{
	    // The controls must exist before setSpecies runs, because updatePanel writes into
	    // nScaleSpinner and enableCheckBox, which stay null until initComponents creates them.
	    initComponents();
	    setSpecies(sp);
	}
	    
	/** Inform this panel which species it is now controlling.*/
	public void setSpecies(ArrayList<Species> sp)
	{
	    // Keeps the caller's list itself, so later edits through this panel act on the same
	    // Species objects the caller holds.
	    this.species = sp;
	    updatePanel();
	}
	
	/** 
	 * Update the panel to match the species.
	 */
	protected void updatePanel()
	{
		// A null or empty list leaves the controls as they are, since there is no first species to
		// read.
		if (update || species == null || species.isEmpty()) return;
	    update = true;
	    
	    try
	    {
	        // The panel can show only one value per control, so it takes them from the first
	        // species; with density fractions 2.0, 0.5 and 1.0, the spinner shows 2.0.
	        Species s = species.get(0);
	        nScaleSpinner.setValue(s.getDensityFraction());
	        enableCheckBox.setSelected(!s.isDisabled());
	    }
	    catch (Exception e)
	    {
		    // Errors are reported and not rethrown, so the flag below is still cleared and the
		    // panel keeps working.
		    ErrorHandler.display(e);
	    }
	    
	    update = false;
	}
	
	/**
	 * Update the species to match the panel.
	 */
	protected void updateSpecies(JComponent c)
	{
		// Same guard as updatePanel, so a change the panel makes to itself while filling in the
		// controls is not written back to the species.
		if (update || species == null || species.isEmpty()) return;
	    update = true;
	    
	    int i = 0;
	    
	    try
	    {
		    // If one species throws, the catch sits outside the loop, so the species after it in
		    // the list are not changed.
		    for (;i < species.size(); i++)
		    {
		    	Species s = species.get(i);
			
			    // Only the setting of the control that fired is written. For example, unticking
			    // Enable sets disabled to true on all three species above, but leaves their
			    // density fractions at 2.0, 0.5 and 1.0 instead of copying the shown 2.0 into
			    // each.
			    if (c == nScaleSpinner)
			    	s.setDensityFraction(
			    		nScaleSpinner.getValue());
			    
			    if (c == enableCheckBox)
			    	s.setDisabled(!enableCheckBox.isSelected());
		    }
	    }
	    catch (Exception e)
	    {
		    ErrorHandler.display(e);
	    }
	    
	    update = false;
	}
	
	/**
	 * Builds a grid inside a titled "General" border, with row 0 holding the "Enable:" label and
	 * check box and row 1 holding the "n scale:" label and spinner.
	 */
	private void initComponents()
    {//GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        miscPanel = new JPanel();
        nScaleSpinner = new IrasJSpinner();
        jLabel17 = new JLabel();
        jLabel11 = new JLabel();
        enableCheckBox = new JCheckBox();

        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createTitledBorder("General"));
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        miscPanel.setOpaque(false);
        miscPanel.setLayout(new GridBagLayout());

        nScaleSpinner.setToolTipText("Scales the density by this factor");
        nScaleSpinner.setMaximumSize(new Dimension(100, 20));
        // The spinner will not go below zero, so the density scale written to each species is zero
        // or more.
        nScaleSpinner.setMin(0.0D);
        nScaleSpinner.setMinimumSize(new Dimension(100, 20));
        nScaleSpinner.setPreferredSize(new Dimension(100, 20));
        // The handler forwards the spinner as the event source, and updateSpecies uses that to
        // pick which setting to change.
        nScaleSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nScaleSpinnerActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The spare width and height go to this last cell, which keeps both rows packed into the
        // top-left corner.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(nScaleSpinner, gridBagConstraints);

        jLabel17.setText("Enable:");
        jLabel17.setToolTipText("Should the color of this species override that of the system?");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel17, gridBagConstraints);

        jLabel11.setText("n scale:");
        jLabel11.setToolTipText("Scales the density by this factor");
        jLabel11.setMaximumSize(new Dimension(100, 20));
        jLabel11.setMinimumSize(new Dimension(100, 20));
        jLabel11.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel11, gridBagConstraints);

        enableCheckBox.setMargin(new Insets(0, 0, 0, 0));
        enableCheckBox.setMaximumSize(new Dimension(100, 20));
        enableCheckBox.setMinimumSize(new Dimension(100, 20));
        enableCheckBox.setOpaque(false);
        enableCheckBox.setPreferredSize(new Dimension(100, 20));
        enableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(enableCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(miscPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Passes the spinner itself, so only the density fraction is written.
     */
    private void nScaleSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_nScaleSpinnerActionPerformed
    {//GEN-HEADEREND:event_nScaleSpinnerActionPerformed
        updateSpecies((JComponent)evt.getSource());
    }//GEN-LAST:event_nScaleSpinnerActionPerformed

    private void enableCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_enableCheckBoxActionPerformed
    {//GEN-HEADEREND:event_enableCheckBoxActionPerformed
        // Passes the check box itself, so only the disabled state is written.
        updateSpecies((JComponent)evt.getSource());
    }//GEN-LAST:event_enableCheckBoxActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox enableCheckBox;
    private JLabel jLabel11;
    private JLabel jLabel17;
    private JPanel mainPanel;
    private JPanel miscPanel;
    /**
     * Its value is read as the density fraction for each species, and it is set from the first
     * species.
     */
    private IrasJSpinner nScaleSpinner;
    // End of variables declaration//GEN-END:variables
    
}
