/*
 * Keeps a path builder's guide particle system and auto-rebuild flag in step with a combo box and
 * a check box. setBuilder stores the builder, registers the panel for project data changes, fills
 * the combo from the project's particle systems and then copies the builder's values onto the
 * inputs. A user action on either input runs updateBuilder, which writes both values back. The
 * update flag is shared by every sync method so that changes made by code do not echo back into
 * the builder, and dispose unregisters the listener and drops the builder so both directions
 * return early.
 */
package telnoro.paths.builders.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.paths.builders.PathBuilder;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public class DefaultBuilderPanel extends PathBuilderPanel implements DataChangedListener {

    /**
     * Null before setBuilder and after dispose; updateBuilder and updatePanel skip all work while
     * it is null.
     */
    private PathBuilder builder;

    /**
     * Re-entrancy guard, set while code is changing the inputs or the builder, so any action
     * listener that this triggers ends in an early return from updateBuilder instead of a write.
     */
    private boolean update = false;
    private JCheckBox autoCheckBox;
    private JComboBox guideComboBox;
    private JLabel guideLabel;
    private JLabel autoLabel;
    private JPanel optionsPanel;

    /**
     * Leaves the panel without a builder; the owner supplies one later through setBuilder, as the
     * ellipse panel does after creating this one.
     */
    public DefaultBuilderPanel() {
        initComponents();
    }

    public DefaultBuilderPanel(PathBuilder builder) {
        initComponents();
        setBuilder(builder);
    }

    @Override
    public void dispose() {
        Project.instance().getData().removeChangedListener(this);
        builder = null;
    }

    /**
     * The combo is refilled before updatePanel so that the builder's guide system is already in
     * the list when updatePanel selects it; in the other order the selection would stay on None.
     */
    public final void setBuilder(PathBuilder builder) {
        this.builder = builder;
        Project.instance().getData().addChangedListener(this);
        updateComboBox();
        updatePanel();
    }

    private void updateComboBox() {
        // Removing and re-adding items changes the combo's selection, which fires its action
        // listener; with the flag set, updateBuilder returns at once, so a half-filled list never
        // reaches the builder.
        update = true;

        try {
            // Remembered so the choice survives the rebuild: after removeAllItems and adding None,
            // None is the selection, and setSelectedItem on this non-editable combo only moves to
            // an item found in the list, so a system that was removed leaves None selected.
            Object selectedItem = guideComboBox.getSelectedItem();

            guideComboBox.removeAllItems();
            guideComboBox.addItem("None");

            // None is always at index 0, so particle system i ends up at combo index i + 1.
            ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
            for (int i = 0; i < systems.size(); i++) {
                guideComboBox.addItem(systems.get(i));
            }

            guideComboBox.setSelectedItem(selectedItem);
        } finally {
            update = false;
        }
    }

    /*
     * Sets the fields in the builder based on what is currently present on the GUI
     */

    private void updateBuilder() {
        if (update || builder == null) return;

        update = true;

        try {
            // None maps to a null guide; any other entry is a ShapeParticleSystem, since
            // updateComboBox adds nothing else.
            Object o = guideComboBox.getSelectedItem();
            if (o.equals("None")) {
                builder.setGuideSystem(null);
            } else {
                builder.setGuideSystem((ShapeParticleSystem) guideComboBox.getSelectedItem());
            }

            // Both values are written on every call, so a change to either input also rewrites the
            // other one from the screen.
            builder.setAutoBuild(autoCheckBox.isSelected());
        } finally {
            update = false;
        }
    }

    /*
     * Sets the fields on the GUI based on what is present in the current builder
     */

    private void updatePanel() {
        if (update || builder == null) return;

        update = true;

        try {
            // A null guide selects the None entry, the reverse of the mapping in updateBuilder.
            if (builder.getGuideSystem() == null) {
                guideComboBox.setSelectedItem("None");
            } else {
                guideComboBox.setSelectedItem(builder.getGuideSystem());
            }

            autoCheckBox.setSelected(builder.isAutoBuild());
            repaint();
        } finally {
            update = false;
        }
    }

    @Override
    public void dataChanged(DataChangedEvent evt) {
        // The rebuild must come first: the check below relies on the combo having already fallen
        // back to None, and updateComboBox cannot push that fallback itself because it holds the
        // update flag.
        updateComboBox();
        // A guide that is no longer in the project leaves the list on "None"; push that choice.
        if (builder != null && builder.getGuideSystem() != null
                && !Project.instance().getData().getParticleSystems().contains(builder.getGuideSystem())) {
            updateBuilder();
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        optionsPanel = new JPanel();
        guideComboBox = new JComboBox();
        guideLabel = new JLabel();
        autoLabel = new JLabel();
        autoCheckBox = new JCheckBox();

        setLayout(new GridBagLayout());

        optionsPanel.setLayout(new GridBagLayout());

        guideComboBox.setMaximumSize(new Dimension(100, 20));
        guideComboBox.setMinimumSize(new Dimension(100, 20));
        guideComboBox.setPreferredSize(new Dimension(100, 20));
        guideComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guideComboBoxActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // Row 6 leaves rows 1 to 5 empty; GridBagLayout gives empty rows no height, so the guide
        // row shows directly under the auto row.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        optionsPanel.add(guideComboBox, gridBagConstraints);

        guideLabel.setText("Guide system:");
        guideLabel.setToolTipText("Phase of the ellipse (0-1)");
        guideLabel.setMaximumSize(new Dimension(100, 20));
        guideLabel.setMinimumSize(new Dimension(100, 20));
        guideLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        optionsPanel.add(guideLabel, gridBagConstraints);

        autoLabel.setText("Auto rebuild:");
        autoLabel.setToolTipText("Rebuild after each change");
        autoLabel.setMaximumSize(new Dimension(100, 20));
        autoLabel.setMinimumSize(new Dimension(100, 20));
        autoLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        optionsPanel.add(autoLabel, gridBagConstraints);

        autoCheckBox.setToolTipText("Rebuild after each change");
        autoCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoCheckBoxActionPerformed(evt);
            }
        });
        // With gridx and gridy left at RELATIVE, the check box goes just to the right of
        // autoLabel, the component added before it, in row 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        optionsPanel.add(autoCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(optionsPanel, gridBagConstraints);

    }//GEN-END:initComponents

    private void guideComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_guideComboBoxActionPerformed
        // Both inputs lead to the same updateBuilder; while updatePanel or updateComboBox holds
        // the flag these calls do nothing.
        updateBuilder();
    }//GEN-LAST:event_guideComboBoxActionPerformed

    private void autoCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoCheckBoxActionPerformed
        updateBuilder();
    }//GEN-LAST:event_autoCheckBoxActionPerformed


}
