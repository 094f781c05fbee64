/*
 * Swing form that edits the amplitude of a ShapeRandomModifier and stays in step with it in both
 * directions. The constructor builds the widgets, subscribes to the modifier's changed events and
 * shows the current amplitude; each such event refreshes the spinner through updatePanel. A
 * spinner action writes the value back through updateModifier, which then fires the modifier's
 * changed event. The update flag makes each of the two methods return at once while the other
 * runs, so this panel's own change event or spinner event does not bounce back.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.modifiers.geometrymodifiers.ShapeRandomModifier;

public class RandomPanel extends JPanel implements ModifierChangedListener {

    private ShapeRandomModifier modifier = null;
    private boolean update = false;
    
    /** Creates new form RandomPanel */
    public RandomPanel(ShapeRandomModifier modifier) {
        initComponents();
        this.modifier = modifier;
        // Subscribing here means later changes to the modifier, including ones made from other
        // places, refresh the spinner.
        this.modifier.addChangedListener(this);
        defaultModifierPanel1.setModifier(modifier);
        updatePanel();
    }

    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }
    
    public void updatePanel(){
        if(update) return;
        update = true;        
        try{
            amplitudeSpinner.setValue(modifier.getAmplitude());
        }catch(Exception e){
            ErrorHandler.display(e);
        }
        update = false;
    }
    
    public void updateModifier(){
        if(update) return;
        update = true;
        try{
            modifier.setAmplitude(amplitudeSpinner.getValue());
            // If the modifier notifies listeners during this call, modifierChanged reaches
            // updatePanel while update is still true and returns, so the spinner is not reset
            // mid-edit; errors are shown through ErrorHandler.display.
            modifier.fireChangedEvent();
        }catch(Exception e){
           ErrorHandler.display(e);
        }
        update = false;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel2 = new JLabel();
        defaultModifierPanel1 = new DefaultModifierPanel();
        amplitudeSpinner = new IrasJSpinner();

        // Row 1 holds the shared modifier panel across all columns and row 2 the amplitude label
        // and spinner; the spinner's weights of 1.0 give its column and row the spare space.
        setLayout(new GridBagLayout());

        jLabel2.setText("Amplitude:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel2, gridBagConstraints);

        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints);

        amplitudeSpinner.setMaximumSize(new Dimension(100, 20));
        amplitudeSpinner.setMinimumSize(new Dimension(100, 20));
        amplitudeSpinner.setPreferredSize(new Dimension(100, 20));
        amplitudeSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                amplitudeSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(amplitudeSpinner, gridBagConstraints);
    }

    private void amplitudeSpinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    // Variables declaration
    private IrasJSpinner amplitudeSpinner;
    private DefaultModifierPanel defaultModifierPanel1;
    private JLabel jLabel2;
    // End of variables declaration

}
