/*
 * Shows a Doppler filter modifier's transmission function on a chart for editing, and keeps the
 * dialog and the modifier in step in both directions. apply() fires the modifier's change event
 * while the update flag is raised, so this dialog's own modifierChanged skips it. Any other change
 * event resets the function panel. dispose() removes the listener and detaches the function from
 * the panel, which is why Done applies before it disposes.
 */
package shape_renderer.modifiers.dialogs;

import iras.components.FunctionPanel;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import shape_renderer.modifiers.DopplerFilterModifier;

import telnoro.ShapeDialog;

/**
 * Edits the transmission-versus-velocity function of a Doppler filter on a chart. Edits go into
 * the modifier's function at once; Apply announces them through the modifier, Done applies and
 * closes.
 */
public class DopplerFilterDialog extends ShapeDialog implements ModifierChangedListener {

    private DopplerFilterModifier modifier = null;

    /** Marks the change event fired by this dialog, so modifierChanged ignores it. */
    private boolean update = false;

    /**
     * The constructor dereferences modifier at once. A null modifier therefore throws here, before
     * any listener is registered.
     */
    public DopplerFilterDialog(JComponent parent, boolean modal, DopplerFilterModifier modifier) {
        super(parent, modal);
        initComponents();

        this.modifier = modifier;
        functionPanel.setFunction(modifier.getFunction());
        // The chart shows velocity in km/s on the x axis and transmission on the y axis.
        functionPanel.getChart().getParameters().setxAxisLabel("Velocity (km/s)");
        functionPanel.getChart().getParameters().setyAxisLabel("Transmission");
        functionPanel.getChart().autoRange();
        // The listener is registered last, after the panel already holds the function, so a reset
        // can only act on a panel that is fully set up.
        this.modifier.addChangedListener(this);
    }

    /**
     * Announces the edited function through the modifier.
     */
    protected void apply() {
        // The flag is true only while fireChangedEvent runs. modifierChanged therefore skips only
        // the events delivered during that call.
        update = true;
        modifier.fireChangedEvent();
        update = false;
    }

    /**
     * A change made elsewhere is shown again.
     */
    public void modifierChanged(ModifierChangedEvent evt) {
        if (update)
            return;
        functionPanel.reset();
    }

    public void dispose() {
        // Unregistering stops a closed dialog from resetting on later changes to the modifier.
        // setFunction(null) releases the function from the chart.
        if (modifier != null)
            modifier.removeChangedListener(this);
        functionPanel.setFunction(null);
        super.dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        functionPanel = new FunctionPanel();
        buttonPanel = new JPanel();
        applyButton = new JButton();
        doneButton = new JButton();

        // Closing through the window frame also reaches the overridden dispose, so the listener is
        // removed. That route closes without applying.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Doppler Filter");
        getContentPane().setLayout(new GridBagLayout());

        functionPanel.setPreferredSize(new Dimension(400, 300));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The chart takes all spare space when the dialog is resized. The button row below keeps
        // its preferred size.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(functionPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        applyButton.setText("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(applyButton, gridBagConstraints);

        doneButton.setText("Done");
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(doneButton, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();
    }

    private void applyButtonActionPerformed(ActionEvent evt) {
        apply();
    }

    private void doneButtonActionPerformed(ActionEvent evt) {
        // apply() must come first, because dispose() removes the listener and clears the panel's
        // function.
        apply();
        dispose();
    }

    // Variables declaration
    private JButton applyButton;
    private JPanel buttonPanel;
    private JButton doneButton;
    private FunctionPanel functionPanel;
    // End of variables declaration
}
