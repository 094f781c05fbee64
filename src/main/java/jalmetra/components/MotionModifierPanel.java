/*
 * Keeps a MotionModifier and a form of spinners and check boxes in step, in both directions. Every
 * control shares one listener that calls updateModifier, which writes the whole form into the
 * modifier and fires its change event. setModifier moves the change listener from the old modifier
 * to the new one, hands the new modifier's action list to the action list panel, and loads the
 * values through updatePanel; modifierChanged reloads them when the modifier reports a change.
 * Both copy methods share the update flag and return at once while either is running, so values
 * being loaded are not echoed back. The constructor that takes a modifier calls initialize before
 * setModifier, so the limits are in place before any value is loaded.
 */
package jalmetra.components;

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

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jalmetra.actions.components.ActionListPanel;
import jalmetra.modifiers.MotionModifier;
import telnoro.components.FormRows;

/**
 * Panel for the motion settings of one particle system (its {@link MotionModifier}): particle
 * radius and its spread, collision radius, use of velocity and gravity, time step, particles per
 * generation, start and end time, duration, mass, and the list of actions.
 */
public class MotionModifierPanel extends JPanel implements ModifierChangedListener {

    /**
     * The modifier being edited; while it is null both copy methods return without doing anything.
     */
    private MotionModifier modifier = null;

    /**
     * Guards against re-entry: setting a control fires its listener, which must not write the
     * half-loaded values back into the modifier.
     */
    private boolean update = false;

    /**
     * Builds the controls only: no limits are set and nothing is shown until initialize and
     * setModifier are called.
     */
    public MotionModifierPanel() {
        initComponents();
    }

    public MotionModifierPanel(MotionModifier modifier) {
        this();
        initialize();
        setModifier(modifier);
    }

    /**
     * Sets the limits of the controls.
     */
    public void initialize() {
        // Every numeric spinner gets a minimum of 0 except the start and end time spinners, which
        // get no limit here.
        radiusSpinner.setMin(0);
        dRadiusSpinner.setMin(0);
        collisionRadiusSpinner.setMin(0);
        dtSpinner.setMin(0);
        // dt and the particle count step by 1 with precision 0, so they hold whole numbers,
        // matching the int casts in updateModifier.
        dtSpinner.setIncrement(1);
        dtSpinner.setPrecision(0);
        numParticlesSpinner.setMin(0);
        numParticlesSpinner.setIncrement(1);
        numParticlesSpinner.setPrecision(0);
        durationSpinner.setMin(0);
        massSpinner.setMin(0);
    }

    /**
     * Shows and edits the given modifier.
     */
    public void setModifier(MotionModifier modifier) {
        // Detach from the previous modifier first, so its later changes no longer refresh these
        // controls.
        if (this.modifier != null)
            this.modifier.removeChangedListener(this);

        this.modifier = modifier;

        // With a null modifier the action list panel keeps its previous list, and updatePanel
        // returns early, so the controls keep their old values.
        if (modifier != null) {
            modifier.addChangedListener(this);
            actionListPanel.setActionsList(modifier.getActions());
        }
        updatePanel();
    }

    /**
     * Copies the modifier into the controls.
     */
    private void updatePanel() {
        if (update || modifier == null)
            return;
        update = true;

        try {
            radiusSpinner.setValue(modifier.getRadius());
            dRadiusSpinner.setValue(modifier.getdRadius());
            collisionRadiusSpinner.setValue(modifier.getCollisionRadius());
            useVelocityCheckBox.setSelected(modifier.isUseVelocity());
            useGravityCheckBox.setSelected(modifier.isUseGravity());
            dtSpinner.setValue(modifier.getDt());
            numParticlesSpinner.setValue(modifier.getNumParticles());
            startTimeSpinner.setValue(modifier.getStartTime());
            endTimeSpinner.setValue(modifier.getEndTime());
            durationSpinner.setValue(modifier.getDuration());
            massSpinner.setValue(modifier.getMass());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        } finally {
            // Cleared in finally so an exception, which is only logged, cannot leave the flag set
            // and block every later update in both directions.
            update = false;
        }
    }

    /**
     * Writes the controls into the modifier and tells its listeners.
     */
    private void updateModifier() {
        // The flag blocks writes while updatePanel is loading values, and it also blocks re-entry
        // if the event fired below reaches this panel before the finally clears it.
        if (update || modifier == null)
            return;
        update = true;

        try {
            modifier.setRadius(radiusSpinner.getValue());
            modifier.setdRadius(dRadiusSpinner.getValue());
            modifier.setCollisionRadius(collisionRadiusSpinner.getValue());
            modifier.setUseVelocity(useVelocityCheckBox.isSelected());
            modifier.setUseGravity(useGravityCheckBox.isSelected());
            // The casts drop the fraction, e.g. a spinner value of 2.7 becomes 2; precision 0 from
            // initialize normally keeps these values whole.
            modifier.setDt((int) dtSpinner.getValue());
            modifier.setNumParticles((int) numParticlesSpinner.getValue());
            modifier.setStartTime(startTimeSpinner.getValue());
            modifier.setEndTime(endTimeSpinner.getValue());
            modifier.setDuration(durationSpinner.getValue());
            modifier.setMass(massSpinner.getValue());
            // Fired once, after every field has been written, so listeners are told about the
            // complete set of values.
            modifier.fireChangedEvent();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        } finally {
            update = false;
        }
    }

    /**
     * Reacts to changes made to the modifier outside this panel by reloading every control.
     */
    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }

    private void initComponents() {
        // A single listener serves all controls, so any edit writes the whole form back, not just
        // the field that changed.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        };

        radiusSpinner = newSpinner("Radius of the particles", listener);
        dRadiusSpinner = newSpinner("Random spread of the particle radius", listener);
        collisionRadiusSpinner = newSpinner("Radius used for collisions", listener);
        useVelocityCheckBox = newCheckBox("Use velocity field to calculate motion", listener);
        useGravityCheckBox = newCheckBox("Use gravity to calculate motion", listener);
        dtSpinner = newSpinner("Time between particle generations", listener);
        numParticlesSpinner = newSpinner("Number of particles created per generation", listener);
        startTimeSpinner = newSpinner("Time particle generation starts", listener);
        endTimeSpinner = newSpinner("Time particle generation ends", listener);
        durationSpinner = newSpinner("How long a particle stays in a collision", listener);
        massSpinner = newSpinner("Mass used for gravity", listener);
        // The actions list is given to this panel in setModifier, not here.
        actionListPanel = new ActionListPanel();

        setLayout(new GridBagLayout());

        // Rows start at 0, so after the eleven rows row is 11; the actions panel goes there, spans
        // both columns and takes all the spare height.
        int row = 0;
        addRow(row++, "Radius:", radiusSpinner);
        addRow(row++, "dRadius:", dRadiusSpinner);
        addRow(row++, "Collision radius:", collisionRadiusSpinner);
        addRow(row++, "Use velocity:", useVelocityCheckBox);
        addRow(row++, "Use gravity:", useGravityCheckBox);
        addRow(row++, "dt:", dtSpinner);
        addRow(row++, "Particles:", numParticlesSpinner);
        addRow(row++, "Start time:", startTimeSpinner);
        addRow(row++, "End time:", endTimeSpinner);
        addRow(row++, "Duration:", durationSpinner);
        addRow(row++, "Mass:", massSpinner);

        actionListPanel.setBorder(BorderFactory.createTitledBorder("Actions"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(actionListPanel, gridBagConstraints);
    }

    /**
     * The tooltip set here is read back by addRow for the label, so the control must be created
     * before its row is added.
     */
    private static IrasJSpinner newSpinner(String tip, ActionListener listener) {
        IrasJSpinner spinner = new IrasJSpinner();
        spinner.setToolTipText(tip);
        spinner.setMaximumSize(new Dimension(100, 20));
        spinner.setMinimumSize(new Dimension(100, 20));
        spinner.setPreferredSize(new Dimension(100, 20));
        spinner.addActionListener(listener);
        return spinner;
    }

    private static JCheckBox newCheckBox(String tip, ActionListener listener) {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setToolTipText(tip);
        checkBox.setOpaque(false);
        checkBox.addActionListener(listener);
        return checkBox;
    }

    /**
     * Adds a label in column 0 and its control in column 1.
     */
    private void addRow(int row, String text, JComponent component) {
        // The label takes its tooltip from the control, so the label and the control show the same
        // text.
        FormRows.addLabel(this, row, text, component.getToolTipText());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(component, gridBagConstraints);
    }

    // Variables declaration
    private ActionListPanel actionListPanel;
    private IrasJSpinner collisionRadiusSpinner;
    private IrasJSpinner dRadiusSpinner;
    private IrasJSpinner dtSpinner;
    private IrasJSpinner durationSpinner;
    private IrasJSpinner endTimeSpinner;
    private IrasJSpinner massSpinner;
    private IrasJSpinner numParticlesSpinner;
    private IrasJSpinner radiusSpinner;
    private IrasJSpinner startTimeSpinner;
    private JCheckBox useGravityCheckBox;
    private JCheckBox useVelocityCheckBox;
    // End of variables declaration
}
