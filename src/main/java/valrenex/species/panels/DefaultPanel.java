/*
 * Swing editor that lets the user view and change the absorption factor of a DefaultSpecies. The
 * constructor stores the species, builds the components, passes the species to an embedded
 * DefaultSpeciesPanel, and then loads the spinner from the species. Spinner action events call
 * updateSpecies, which writes the spinner value back into the species and asks the species to
 * update. Both directions check and set the shared update flag, so a call made while either one is
 * running returns at once instead of re-entering.
 */
package valrenex.species.panels;

import iras.error.ErrorHandler;

import valrenex.dialogs.MappingDialog;
import valrenex.species.DefaultSpecies;

/**
 *  Species panel for editing default species
 */
public class DefaultPanel extends SpeciesPanel {
    
    /**
     * The species being edited; updatePanel returns early when it is null, but updateSpecies does
     * not check for null and relies on the constructor having been given one.
     */
    private DefaultSpecies species;
    /**
     * Set only while updatePanel or updateSpecies runs, and cleared on its way out; the try/catch
     * in each method keeps an exception from leaving it stuck at true.
     */
    private boolean update = false;
    private MappingDialog mapDialog = null;
    
    /**
     * Creates a new DefaultPanel
     * @param s Species to edit
     */
    public DefaultPanel(DefaultSpecies s) {
        
        // saves the species
        species = s;
        
        // initializes the panel
        initComponents();
        // This must come after initComponents, because defaultPanel is only created there; calling
        // it earlier would hit a null field.
        defaultPanel.setSpecies(s);
        
        // updates the panels values
        updatePanel();
        
    } // end of DefaultPanel()
    
    /**
     * Updates the panel from the species.
     */
    protected void updatePanel() {
        
        // ignores update if already updating or no species is set
        if(update || species == null)
        return;
        
        // sets update flag
        update = true;
        
        // sets absorption factor
        try{ absorptionFactorSpinner.setValue(species.getAbsFactor()); } catch (Exception e) { ErrorHandler.writeError(e); }
        
        // clears update flag
        update = false;
        
    } // end of updatePanel()
    
    /**
     * Copies the spinner value into the species and triggers the species update. Any exception
     * from either call is shown to the user through ErrorHandler.display, not thrown, and the flag
     * is still cleared afterwards.
     */
    protected void updateSpecies() {
        
        // ignores update if already updating
        if(update)
        return;
        
        // sets update flag
        update = true;
        
        // updates species
        try {
            
            // The factor is set before species.update() so the update sees the new value. If
            // setAbsFactor throws, update is skipped because control jumps to the catch.
            species.setAbsFactor(absorptionFactorSpinner.getValue());
            species.update();
            
        } catch(Exception e) {
            
            ErrorHandler.display(e);
            
        } // end of catch
        
        // clears update flag
        update = false;
        
    } // end of updateSpecies()
    
    /** Initializes the components of the panel */
    private void initComponents() {
//GEN-BEGIN:initComponents
        mainPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        ionizationPanel = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        absorptionFactorSpinner = new iras.components.IrasJSpinner();
        defaultPanel = new DefaultSpeciesPanel();

        setOpaque(false);
        setLayout(new java.awt.GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        ionizationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        ionizationPanel.setOpaque(false);
        ionizationPanel.setLayout(new java.awt.GridBagLayout());

        jPanel6.setLayout(new java.awt.GridBagLayout());

        jLabel10.setText("Absorption Factor:");
        jLabel10.setToolTipText("Ionization Energy (eV)");
        jLabel10.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel10.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel10.setPreferredSize(new java.awt.Dimension(100, 20));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel6.add(jLabel10, gridBagConstraints);

        absorptionFactorSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        absorptionFactorSpinner.setMin(0.0);
        absorptionFactorSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        absorptionFactorSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        // Each action event from the spinner is forwarded to
        // absorptionFactorSpinnerActionPerformed, which pushes the value into the species.
        absorptionFactorSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                absorptionFactorSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel6.add(absorptionFactorSpinner, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        // jPanel6 holds the label and spinner and fills the titled ionizationPanel, with a 5-pixel
        // inset on every side.
        ionizationPanel.add(jPanel6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(ionizationPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(defaultPanel, gridBagConstraints);

        // jPanel1 goes in the CENTER region of the BorderLayout, so it takes all the space
        // mainPanel has.
        mainPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // With fill BOTH and both weights at 1.0, mainPanel grows to fill any extra space this
        // panel is given.
        add(mainPanel, gridBagConstraints);

    }// end of initComponents()//GEN-END:initComponents

    /**
     * Called from the spinner's ActionListener; the work is left to updateSpecies, so the
     * update-flag guard applies to edits made by the user as well.
     */
    private void absorptionFactorSpinnerActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_absorptionFactorSpinnerActionPerformed
        updateSpecies();
    }// GEN-LAST:event_absorptionFactorSpinnerActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private iras.components.IrasJSpinner absorptionFactorSpinner;
    private DefaultSpeciesPanel defaultPanel;
    private javax.swing.JPanel ionizationPanel;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel mainPanel;
    // End of variables declaration//GEN-END:variables
    
}// end of DefaultPanel()
