/*
 * Builds a Swing editor for an IntensityFilterModifier: a DefaultModifierPanel for the same
 * modifier sits above two IrasJSpinner fields for the minimum and the maximum. Data moves both
 * ways. A spinner action calls updateModifier, which writes both values into the modifier and
 * fires its change event. Because the panel is registered as the modifier's change listener, each
 * change event runs updatePanel, which copies the modifier's values back into the spinners. The
 * shared update flag makes either direction return at once while the other is running, so a round
 * trip stops after one pass.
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

import shape_renderer.modifiers.IntensityFilterModifier;

public class IntensityFilterPanel extends JPanel implements ModifierChangedListener{
    
    private IntensityFilterModifier modifier = null;
    /**
     * Re-entrancy guard shared by updatePanel and updateModifier. It is true only while one of
     * them is copying values, so a change event that arrives during updateModifier, or a spinner
     * action that arrives during updatePanel, returns without doing anything.
     */
    private boolean update = false;
    
    public IntensityFilterPanel(IntensityFilterModifier modifier) {
        // Initialize the components
        initComponents();
        
        // set the modifier
        this.modifier = modifier;
        // initComponents has already run, so the spinners that updatePanel writes exist before
        // this point. Registering keeps the spinners in step with changes made elsewhere to the
        // same modifier.
        this.modifier.addChangedListener(this);
        // set up the default panel
        defaultPanel.setModifier(modifier);
        // Fill both spinners from the modifier's current minimum and maximum before the panel is
        // shown.
        updatePanel();
    }
    
    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }
    
    /**
     * Copies the modifier's minimum and maximum into the spinners. Errors from the getters or from
     * setValue are shown through ErrorHandler. Since the catch swallows them, the flag below is
     * always cleared again afterwards.
     */
    public void updatePanel(){
        if(update)
            return;
        
        update =true;
        
        try{
            minSpinner.setValue(modifier.getMinimum());
            maxSpinner.setValue(modifier.getMaximum());
        }catch (Exception e){
            ErrorHandler.display(e);
        }
        
        update = false;
    }
    
    /**
     * Writes both spinner values into the modifier, whichever spinner triggered the call, and then
     * fires the change event so that listeners, this panel among them, see the new range. If
     * setMinimum throws, setMaximum and the event are skipped and nothing is reported.
     */
    public void updateModifier(){
        if(update)
            return;
        
        update = true;
        
        try{
            modifier.setMinimum(minSpinner.getValue());
            modifier.setMaximum(maxSpinner.getValue());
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
        jLabel1 = new JLabel();
        minSpinner = new IrasJSpinner();
        jLabel2 = new JLabel();
        maxSpinner = new IrasJSpinner();
        
        setLayout(new GridBagLayout());
        
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(defaultPanel, gridBagConstraints1);
        
        
        jPanel1.setLayout(new GridBagLayout());
        
        // This Max label goes in row 1 beside maxSpinner at (1,1), and the Min label and
        // minSpinner take row 0, so the grid shows the minimum above the maximum despite the
        // creation order.
        jLabel1.setText("Max (W/str)");
        jLabel1.setMaximumSize(new Dimension(80, 20));
        jLabel1.setMinimumSize(new Dimension(80, 20));
        jLabel1.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabel1, gridBagConstraints1);
        
        
        
        minSpinner.setMaximumSize(new Dimension(80, 20));
        minSpinner.setMinimumSize(new Dimension(80, 20));
        minSpinner.setPreferredSize(new Dimension(80, 20));
        // An action on either spinner ends in updateModifier, which pushes both bounds at once.
        minSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minSpinnerActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(minSpinner, gridBagConstraints1);
        
        
        jLabel2.setText("Min (W/str)");
        jLabel2.setMaximumSize(new Dimension(80, 20));
        jLabel2.setMinimumSize(new Dimension(80, 20));
        jLabel2.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel2, gridBagConstraints1);
        
        
        
        maxSpinner.setMaximumSize(new Dimension(80, 20));
        maxSpinner.setMinimumSize(new Dimension(80, 20));
        maxSpinner.setPreferredSize(new Dimension(80, 20));
        maxSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                maxSpinnerActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // This cell is the only one in jPanel1 that carries weight, so extra space goes to row 1
        // and column 1, and the NORTHWEST anchors keep the fields packed into the top-left corner.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        jPanel1.add(maxSpinner, gridBagConstraints1);
        
        
        
        // jPanel1 goes in row 1 under the default panel and takes all of this panel's spare space.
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
     * Both spinner handlers delegate to the same updateModifier, so they behave identically.
     */
    private void maxSpinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }
    
    private void minSpinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }
    
    
    // Variables declaration
    private DefaultModifierPanel defaultPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private IrasJSpinner maxSpinner;
    private IrasJSpinner minSpinner;
    // End of variables declaration
    
}
