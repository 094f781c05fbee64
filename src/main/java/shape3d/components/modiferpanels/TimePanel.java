/*
 * Edits a time modifier's particle system, final time and number of increments, and keeps the
 * system list in step with the project's particle systems. The constructor fills the list from the
 * project before it sets the modifier and copies the modifier's values in, so the modifier's
 * system can be selected among the items. Control actions run updateModifier, and project data
 * changes run updateComboBox, which only rebuilds the list. The panel listens to the project data
 * but not to the modifier, so it reloads the modifier's values only when updatePanel is called.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import shape3d.modifiers.geometrymodifiers.ShapeTimeModifier;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.components.FormRows;

/**
 * Editor for a ShapeTimeModifier: the particle system whose velocity field moves the vertices,
 * the final time (years) and the number of increments.
 */
public class TimePanel extends JPanel implements DataChangedListener {

    protected ShapeTimeModifier modifier = null;
    /**
     * Re-entrancy guard shared by updateComboBox, updatePanel and updateModifier: setting the
     * widgets fires the same listeners a user edit does.
     */
    protected boolean update = false;

    private DefaultModifierPanel defaultModifierPanel1;
    private IrasJComboBox systemComboBox;
    private IrasJSpinner tFinalSpinner;
    private IrasJSpinner incrementsSpinner;

    /** Creates new form TimePanel */
    public TimePanel(ShapeTimeModifier m) {
        initComponents();
        Project.instance().getData().addChangedListener(this);
        // The items are added while the update flag is set, so any actions they fire do not reach
        // updateModifier, which would otherwise use the still-null modifier.
        updateComboBox();
        modifier = m;
        updatePanel();
        defaultModifierPanel1.setModifier(m);
    }

    /**
     * Rebuilds the system list from the project, keeping the selection if that system still
     * exists.
     */
    private void updateComboBox() {
        if (update) return;
        update = true;
        try {
            // The selection is read before the items are removed, since it is lost when they go.
            Object selected = systemComboBox.getSelectedItem();
            systemComboBox.removeAllItems();
            ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
            for (int i = 0; i < systems.size(); i++) {
                systemComboBox.addItem(systems.get(i));
            }
            // The old object is passed back; if that system has left the project, it is no longer
            // among the items. The modifier is not written here, because the flag blocks
            // updateModifier.
            systemComboBox.setSelectedItem(selected);
        } finally {
            update = false;
        }
    }

    /**
     * Declared final so a subclass cannot replace what the constructor calls on the half-built
     * object.
     */
    public final void updatePanel() {
        if (update) return;
        update = true;
        try {
            systemComboBox.setSelectedItem(modifier.getSystem());
            tFinalSpinner.setValue(modifier.getTFinal());
            incrementsSpinner.setValue(modifier.getNumIncrements());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    public void updateModifier() {
        if (update) return;
        update = true;
        try {
            // setSystem does not take null (no system chosen): the old system is kept then.
            ShapeParticleSystem system = (ShapeParticleSystem) systemComboBox.getSelectedItem();
            if (system != null) {
                modifier.setSystem(system);
            }
            // All three values are copied on any single edit. For example, changing t final to 2.5
            // also re-sends the current system and increments, and one change event then follows
            // for the whole set.
            modifier.setTFinal(tFinalSpinner.getValue());
            // The cast drops any fraction, so 4.0 becomes 4; the spinner is set up below with
            // precision 0 and a minimum of 1.
            modifier.setNumIncrements((int) incrementsSpinner.getValue());
            modifier.fireChangedEvent();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    @Override
    public void dataChanged(DataChangedEvent evt) {
        updateComboBox();
    }

    /**
     * Adds the row's label through FormRows and puts the control in column 1 with the same tool
     * tip. Only the row flagged last gets vertical weight, so spare height collects below it and
     * the rows stay at the top.
     */
    private void addRow(String text, String tip, JComponent control, int row, boolean last) {
        FormRows.addLabel(this, row, text, tip);

        control.setToolTipText(tip);
        control.setMinimumSize(new Dimension(100, 20));
        control.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        if (last) {
            gridBagConstraints.weighty = 1.0;
        }
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(control, gridBagConstraints);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        defaultModifierPanel1 = new DefaultModifierPanel();
        systemComboBox = new IrasJComboBox();
        tFinalSpinner = new IrasJSpinner();
        incrementsSpinner = new IrasJSpinner();

        setLayout(new GridBagLayout());

        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints);

        // One listener serves all three controls, since updateModifier writes every value each
        // time.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        };
        systemComboBox.addActionListener(listener);
        addRow("System:", "The system whose velocities move the vertices", systemComboBox, 1, false);

        tFinalSpinner.setMin(0.0);
        tFinalSpinner.addActionListener(listener);
        addRow("t final:", "Time over which the vertices move (years)", tFinalSpinner, 2, false);

        incrementsSpinner.setMin(1.0);
        incrementsSpinner.setPrecision(0);
        incrementsSpinner.addActionListener(listener);
        addRow("Increments:", "Number of time steps", incrementsSpinner, 3, true);
    }
}
