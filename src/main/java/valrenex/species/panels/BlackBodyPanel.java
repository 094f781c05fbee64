package valrenex.species.panels;

import iras.error.ErrorHandler;

import javax.swing.JPanel;

import valrenex.species.BlackBodySpecies;

/**
 *  Species panel for editing blackbody species
 */
public class BlackBodyPanel extends SpeciesPanel {
    
    /**
     * The species is stored before initComponents so it can be handed to the shared default panel
     * right after.
     */
    private BlackBodySpecies species;
    /**
     * The update flag blocks re-entry, so a species refresh cannot trigger another update while
     * one is already running.
     */
    private boolean update = false;
    
    /**
     * Creates a new BlackBodyPanel
     * @param s Species to edit
     */
    public BlackBodyPanel(BlackBodySpecies s) {
        
        // saves the species
        species = s;
        
        // initializes the panel
        initComponents();
        // The shared default panel receives the species only after the components exist, because
        // initComponents creates defaultPanel.
        defaultPanel.setSpecies(s);
        
        // updates the panels values
        updatePanel();
        
    } // end of BlackBodyPanel()
    
    /**
     * Updates the panel from the species.
     */
    protected void updatePanel() {
        
        // ignores update if already updating or no species is set
        if(update || species == null)
        return;
        
        // sets update flag
        update = true;
        
        // clears update flag
        update = false;
        
    } // end of updatePanel()
    
    /**
     * This pushes the panel state to the species, though the panel has no fields of its own to
     * copy. Any failure in species.update is shown to the user rather than thrown, and the flag is
     * cleared either way.
     */
    protected void updateSpecies() {
        
        // ignores update if already updating
        if(update)
        return;
        
        // sets update flag
        update = true;
        
        // updates species
        try {
            
            species.update();
            
        } catch(Exception e) {
            
            ErrorHandler.display(e);
            
        } // end of catch
        
        // clears update flag
        update = false;
        
    } // end of updateSpecies()
    
    /** Initializes the components of the panel */
    private void initComponents() {

        mainPanel = new JPanel();
        defaultPanel = new DefaultSpeciesPanel();

        setOpaque(false);
        setLayout(new java.awt.GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // A gridwidth of 0 (REMAINDER) makes the default panel span the rest of the row.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        mainPanel.add(defaultPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);

    }// end of initComponents()
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DefaultSpeciesPanel defaultPanel;
    private JPanel mainPanel;
    // End of variables declaration//GEN-END:variables
    
}// end of BlackBodyPanel()
