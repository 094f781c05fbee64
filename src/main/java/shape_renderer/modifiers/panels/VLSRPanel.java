/*
 * Builds a Swing editor for a VLSRModifier: a DefaultModifierPanel for the same modifier sits
 * above a labelled IrasJSpinner holding the VLSR in km/s. A spinner action runs updateModifier,
 * which stores the spinner value with setVLSR and fires the modifier's change event. Because the
 * panel is registered as a change listener, each event runs updatePanel, which copies getVLSR back
 * into the spinner. The shared update flag makes one direction return at once while the other is
 * running, which ends the echo after one pass.
 */
package shape_renderer.modifiers.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.components.modiferpanels.DefaultModifierPanel;

import shape_renderer.modifiers.VLSRModifier;

public class VLSRPanel extends JPanel implements ModifierChangedListener{
    
    private VLSRModifier modifier = null;
    /**
     * True only inside updatePanel or updateModifier. It makes the other one return immediately,
     * so a change event fired by this panel's own write, or a spinner action raised while the
     * panel is being refreshed, does nothing.
     */
    private boolean update = false;
    
    public VLSRPanel(VLSRModifier modifier) {
        // Initialize the components
        initComponents();
        
        // set the modifier
        this.modifier = modifier;
        // initComponents ran first and the modifier is set, so both updatePanel and later change
        // events have the spinner and the modifier they need.
        this.modifier.addChangedListener(this);
        // set up the default panel
        defaultPanel.setModifier(modifier);
        updatePanel();
    }
    
    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }
    
    /**
     * Shows the modifier's VLSR in the spinner. Failures are displayed through ErrorHandler and
     * swallowed, so the flag below is always cleared.
     */
    public void updatePanel(){
        if(update)
            return;
        
        update =true;
        
        try{
            vlsrSpinner.setValue(modifier.getVLSR());
        }catch (Exception e){
            ErrorHandler.display(e);
        }
        
        update = false;
    }
    
    /**
     * Pushes the spinner value into the modifier and then fires the change event. If setVLSR
     * throws, the event is skipped and nothing is reported.
     */
    public void updateModifier(){
        if(update)
            return;
        
        update = true;
        
        try{
            modifier.setVLSR(vlsrSpinner.getValue());
            modifier.fireChangedEvent();
        }catch (Exception e){}
        
        update = false;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        defaultPanel = new DefaultModifierPanel();
        jPanel1 = new JPanel();
        vlsrSpinner = new IrasJSpinner();
        jLabel2 = new JLabel();
        
        setLayout(new GridBagLayout());
        
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(defaultPanel, gridBagConstraints1);
        
        
        jPanel1.setLayout(new GridBagLayout());
        
        
        vlsrSpinner.setMaximumSize(new Dimension(80, 20));
        vlsrSpinner.setMinimumSize(new Dimension(80, 20));
        vlsrSpinner.setPreferredSize(new Dimension(80, 20));
        vlsrSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                vlsrSpinnerActionPerformed(evt);
            }
        });
        
        // The spinner cell carries all of jPanel1's weight, so extra space gathers around it while
        // the NORTHWEST anchor keeps it beside the label.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(vlsrSpinner, gridBagConstraints1);
        
        
        jLabel2.setText("VLSR (km/s):");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel2, gridBagConstraints1);
        
        
        
        // jPanel1 takes row 1 below the default panel and absorbs this panel's spare space.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jPanel1, gridBagConstraints1);
        
    }
    
    /**
     * Spinner actions go straight to updateModifier, whose flag check ignores actions raised while
     * updatePanel sets the value.
     */
    private void vlsrSpinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }
    
    // Variables declaration
    private DefaultModifierPanel defaultPanel;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private IrasJSpinner vlsrSpinner;
    // End of variables declaration
    
}
