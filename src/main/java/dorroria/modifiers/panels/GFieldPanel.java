/*
 * Edits the mass and enabled flag of a GFieldModifier through a Swing spinner and check box,
 * keeping panel and modifier in step both ways. The constructor builds the widgets and then copies
 * the modifier's state into them. Each action from the spinner or check box pushes the whole panel
 * state back into the modifier and fires its changed event. The shared update flag makes each sync
 * method return at once while the other is running, and both swallow any exception.
 */
package dorroria.modifiers.panels;

import iras.components.IrasJSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dorroria.modifiers.GFieldModifier;

/**
 * A panel for setting the "Mass" of a GFieldModifier
 */
public class GFieldPanel extends JPanel
{
    /**
     * The modifier shown by this panel; it is read by updatePanel and written by updateModifier.
     */
    private GFieldModifier m;
    /**
     * Re-entry guard: it is true while either sync method runs, so a nested call to either one
     * does nothing.
     */
    private boolean update = false;

    //Panel creation variables
    private JCheckBox enabledCheckBox;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel mainPanel;
    private IrasJSpinner massSpinner;

    /**
     * Sets up the GFieldPanel with the GFieldModifier
     * @param m  the GFieldModifier
     */
    public GFieldPanel(GFieldModifier m)
    {
        this.m = m;
        // The widgets must exist before updatePanel runs; otherwise setValue hits a null field and
        // the caught exception leaves the panel without the modifier's state.
        initComponents();
        updatePanel();
    }
    
    
    /** 
     * updates the GFieldPanel to the state of the GFieldModifier
     */
    private void updatePanel() 
    {
        if (update) return;
        update = true;
        
        // A failure, such as a null modifier, is ignored and may leave the spinner updated but not
        // the check box.
        try {
            //Update the Mass spinner
            massSpinner.setValue(m.getMass());
            //Update the enabled Checkbox
            enabledCheckBox.setSelected(m.isEnabled());
        } catch (Exception e) {            
        }
        // This sits outside the try, so the guard is cleared even after an exception and later
        // syncs are not blocked.
        update = false;
    }

    /**
     * Updates the modifer to the state of the panel
     */
    private void updateModifier() 
    {
        if (update) return;
        update = true;
        
        // The mass is set first, then the enabled flag, and the event is fired last so listeners
        // see both values. If setMass throws, the flag and the event are skipped.
        try {
        //Updates the Mass of the GField modifier from the spinner
        m.setMass(massSpinner.getValue());
        
        //Updates the modifiers Enabled state, from the Checkbox
        m.setEnabled(enabledCheckBox.isSelected());
        
        //Fire an event to tell listeners that this modifier has changed
        m.fireChangedEvent();
        } catch (Exception e) {            
        }
        update = false;
    }
    

    /**
     * Builds a two-by-two grid inside mainPanel: row 0 holds the "Enabled:" label and the check
     * box, and row 1 holds the "Mass (kg):" label and the spinner.
     */
    private void initComponents() {
        
        mainPanel = new JPanel();
        jLabel8 = new JLabel();
        massSpinner = new IrasJSpinner();
        enabledCheckBox = new JCheckBox();
        jLabel9 = new JLabel();

        setLayout(new GridBagLayout());

        mainPanel.setLayout(new GridBagLayout());

        jLabel8.setText("Enabled:");
        jLabel8.setMaximumSize(new Dimension(80, 20));
        jLabel8.setMinimumSize(new Dimension(80, 20));
        jLabel8.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(jLabel8, gridBagConstraints1);

        massSpinner.setMaximumSize(new Dimension(120, 20));
        massSpinner.setMinimumSize(new Dimension(120, 20));
        massSpinner.setPreferredSize(new Dimension(120, 20));
        massSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                massSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // The spinner is the only cell with weight inside mainPanel, so it takes all the extra
        // width and height.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(massSpinner, gridBagConstraints1);

        enabledCheckBox.setToolTipText("Is the modifier enabled?");
        enabledCheckBox.setMaximumSize(new Dimension(80, 20));
        enabledCheckBox.setMinimumSize(new Dimension(80, 20));
        enabledCheckBox.setOpaque(false);
        enabledCheckBox.setPreferredSize(new Dimension(80, 20));
        enabledCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                enabledCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // The check box row has a bottom gap of 10 rather than 5, which separates it from the mass
        // row.
        gridBagConstraints1.insets = new Insets(0, 0, 10, 0);
        mainPanel.add(enabledCheckBox, gridBagConstraints1);

        jLabel9.setText("Mass (kg):");
        jLabel9.setMaximumSize(new Dimension(80, 20));
        jLabel9.setMinimumSize(new Dimension(80, 20));
        jLabel9.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(jLabel9, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        // mainPanel fills the whole panel in both directions and has full weight, so it grows with
        // the panel.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(mainPanel, gridBagConstraints1);

    }

    private void enabledCheckBoxActionPerformed(ActionEvent evt) {
        
        // The check box and the spinner both call the same full sync, so a change to either one
        // rewrites both values on the modifier.
        updateModifier();
    }

    private void massSpinnerActionPerformed(ActionEvent evt) {
        
        updateModifier();
    }
    
    
}
