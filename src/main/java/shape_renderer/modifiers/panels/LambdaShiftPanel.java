/*
 * Builds a Swing editor for a LambdaShiftModifier: a DefaultModifierPanel for the same modifier
 * sits above one row made of a "Shift" label, an IrasJSpinner and a unit label. A spinner action
 * calls updateModifier, which stores the spinner value as the modifier's shift value and fires its
 * change event. Because the panel listens for the modifier's change events, each one runs
 * updatePanel, which copies the shift value back into the spinner. The shared update flag stops
 * either direction from running while the other is in progress.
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

import shape_renderer.modifiers.LambdaShiftModifier;

public class LambdaShiftPanel extends JPanel implements ModifierChangedListener{
    
    private LambdaShiftModifier modifier = null;
    /**
     * True only while updatePanel or updateModifier is copying the value. It makes the other
     * method return at once, so the event fired by updateModifier cannot rewrite the spinner
     * midway, and a spinner action during updatePanel cannot write back.
     */
    private boolean update = false;
    
    public LambdaShiftPanel(LambdaShiftModifier modifier) {
        // Initialize the components
        initComponents();
        
        // set the modifier
        this.modifier = modifier;
        // Registration comes after initComponents and the assignment, so updatePanel always has a
        // spinner and a modifier to work with.
        this.modifier.addChangedListener(this);
        
        // set up the default panel
        defaultPanel.setModifier(modifier);
        updatePanel();
    }
    
    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }
    
    /**
     * Copies the modifier's shift value into the spinner. Any exception is shown through
     * ErrorHandler and then swallowed, so the flag is always reset.
     */
    public void updatePanel(){
        if(update)
            return;
        
        update =true;
        
        try{
            shiftSpinner.setValue(modifier.getShiftValue());
        }catch (Exception e){
            ErrorHandler.display(e);
        }
        
        update = false;
    }
    
    /**
     * Stores the spinner's value as the shift and then fires the change event. An exception from
     * the setter skips the event and is not reported.
     */
    public void updateModifier(){
        if(update)
            return;
        
        update = true;
        
        try{
            modifier.setShiftValue(shiftSpinner.getValue());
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
        shiftSpinner = new IrasJSpinner();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        
        setLayout(new GridBagLayout());
        
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(defaultPanel, gridBagConstraints1);
        
        
        jPanel1.setLayout(new GridBagLayout());
        
        
        shiftSpinner.setMaximumSize(new Dimension(80, 20));
        shiftSpinner.setMinimumSize(new Dimension(80, 20));
        shiftSpinner.setPreferredSize(new Dimension(80, 20));
        shiftSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shiftSpinnerActionPerformed(evt);
            }
        });
        
        // The spinner fills its cell horizontally and holds all of jPanel1's weight, so it widens
        // between the Shift label in column 0 and the unit label in column 2 as the panel grows.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(shiftSpinner, gridBagConstraints1);
        
        
        // Unit label to the right of the spinner; its tooltip repeats the one on the Shift label.
        jLabel2.setText("[m/\'\']");
        jLabel2.setToolTipText("Wavelength shift in meters per arcsec");
        jLabel2.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        jPanel1.add(jLabel2, gridBagConstraints1);
        
        
        jLabel3.setText("Shift: ");
        jLabel3.setToolTipText("Wavelength shift in meters per arcsec");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel3, gridBagConstraints1);
        
        
        
        // jPanel1 sits below the default panel in row 1 and takes this panel's spare space.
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
     * Every spinner action goes through updateModifier, so the update flag also covers actions the
     * spinner raises while updatePanel sets its value.
     */
    private void shiftSpinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }
    
    
    // Variables declaration
    private DefaultModifierPanel defaultPanel;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private IrasJSpinner shiftSpinner;
    // End of variables declaration
    
}
