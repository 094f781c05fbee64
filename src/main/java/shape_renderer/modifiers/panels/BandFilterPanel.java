package shape_renderer.modifiers.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.misc.ScientificFormat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.components.modiferpanels.DefaultModifierPanel;

import shape_renderer.modifiers.BandFilterModifier;

/**
 * Editor panel for a BandFilterModifier: the wavelength window (m) of the bands kept and the
 * intensity window outside which bands are zeroed, kept in step with the modifier both ways.
 */
public class BandFilterPanel extends JPanel implements ModifierChangedListener{
    
    private BandFilterModifier modifier = null;
    /**
     * Re-entrancy guard shared by updatePanel and updateModifier, so a spinner write and the
     * change event it causes do not feed back into each other.
     */
    private boolean update = false;
    
    /** Wavelengths and intensities span many orders of magnitude. */
    private ScientificFormat format = new ScientificFormat("0.0000");
    
    public BandFilterPanel(BandFilterModifier modifier) {
        // Initialize the components
        initComponents();
        
        // set the modifier
        this.modifier = modifier;
        // The modifier must not be null.
        this.modifier.addChangedListener(this);
        // set up the default panel
        defaultPanel.setModifier(modifier);
        // If setting a spinner fires its listener, updateModifier returns here because the flag is
        // set.
        updatePanel();
    }
    
    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }
    
    /**
     * Copies the modifier's windows into the spinners. Returns at once if an update is already
     * running in either direction.
     */
    public void updatePanel(){
        if(update)
            return;
        
        update =true;
        
        try{
            minSpinner.setValue(modifier.getMinimum());
            maxSpinner.setValue(modifier.getMaximum());
            minIntensitySpinner.setValue(modifier.getMinIntensity());
            maxIntensitySpinner.setValue(modifier.getMaxIntensity());
        }catch (Exception e){
            ErrorHandler.display(e);
        }
        
        // Reset after the catch so an error while loading does not block later updates.
        update = false;
    }
    
    /**
     * Pushes all spinner values into the modifier and fires one change event.
     */
    public void updateModifier(){
        if(update)
            return;
        
        update = true;
        
        try{
            modifier.setMinimum(minSpinner.getValue());
            modifier.setMaximum(maxSpinner.getValue());
            modifier.setMinIntensity(minIntensitySpinner.getValue());
            modifier.setMaxIntensity(maxIntensitySpinner.getValue());
            // All four values are set before this single event. The event comes back to
            // modifierChanged, and with the flag still true updatePanel returns, so the spinners
            // keep the entered values.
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
        minSpinner = new IrasJSpinner();
        maxSpinner = new IrasJSpinner();
        minIntensitySpinner = new IrasJSpinner();
        maxIntensitySpinner = new IrasJSpinner();
        
        setLayout(new GridBagLayout());
        
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // The default panel sits top-left without weight; jPanel1 below takes the spare space.
        add(defaultPanel, gridBagConstraints1);
        
        
        jPanel1.setLayout(new GridBagLayout());
        
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                spinnerActionPerformed(evt);
            }
        };
        
        // Rows 0 to 3; addRow gives the spare space to row 3, so adding a row means moving that
        // test.
        addRow("<html>&lambda<sub>min</sub> (m):</html>", minSpinner, 0, listener);
        addRow("<html>&lambda<sub>max</sub> (m):</html>", maxSpinner, 1, listener);
        addRow("Min (W/str):", minIntensitySpinner, 2, listener);
        addRow("Max (W/str):", maxIntensitySpinner, 3, listener);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jPanel1, gridBagConstraints1);
        
    }
    
    private void addRow(String text, IrasJSpinner spinner, int row, ActionListener listener) {
        JLabel label = new JLabel(text);
        // Label and spinner get fixed 80x20 sizes, maximum included, so only the weighted last
        // cell grows with the panel.
        label.setMaximumSize(new Dimension(80, 20));
        label.setMinimumSize(new Dimension(80, 20));
        label.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(label, gridBagConstraints1);
        
        // One ScientificFormat instance is shared by all four spinners.
        spinner.setFormat(format);
        spinner.setMaximumSize(new Dimension(80, 20));
        spinner.setMinimumSize(new Dimension(80, 20));
        spinner.setPreferredSize(new Dimension(80, 20));
        spinner.addActionListener(listener);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        // The last row takes the spare space and keeps the rows in the top-left corner.
        if (row == 3) {
            gridBagConstraints1.weightx = 1.0;
            gridBagConstraints1.weighty = 1.0;
        }
        jPanel1.add(spinner, gridBagConstraints1);
    }
    
    private void spinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }
    
    // Variables declaration
    private DefaultModifierPanel defaultPanel;
    private JPanel jPanel1;
    private IrasJSpinner maxIntensitySpinner;
    private IrasJSpinner maxSpinner;
    private IrasJSpinner minIntensitySpinner;
    private IrasJSpinner minSpinner;
    // End of variables declaration
    
}
