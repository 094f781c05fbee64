package telnoro.paths.builders.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import telnoro.paths.builders.CustomBuilder;

/**
 * A panel that allows the user to modify parameters for a custom builder.
 * @see CustomBuilder
 */
public class CustomBuilderPanel extends PathBuilderPanel {

    private CustomBuilder builder;

    private boolean update = false;

    private DefaultBuilderPanel defaultPanel;
    private JButton saveButton;
    private JPanel buttonPanel;

    /**
     * Constructs the panel and applies the builder to all inputs.
     * @param builder the builder to set
     */
    public CustomBuilderPanel(CustomBuilder builder) {
        // Components must exist before the builder is applied, since updatePanel and setBuilder
        // read and write them.
        initComponents();

        this.builder = builder;
        // The shared guide and auto-rebuild controls are handed the same builder, so both panels
        // edit one object.
        defaultPanel.setBuilder(builder);
        updatePanel();
    }

    @Override
    public void dispose() {
        // The child panel is disposed first because it holds a registration with the project data
        // that this panel does not.
        defaultPanel.dispose();
        builder = null;
    }

    /*
     * Sets the fields in the builder based on what is currently present on the GUI
     */

    private void updateBuilder() {
        // The update flag stops re-entry: while one sync is running, a listener fired by it
        // returns here instead of writing back half-applied values.
        if (update || builder == null) return;

        update = true;

        try {

        } finally {
            // Cleared in finally so an exception cannot leave the flag set and silence every later
            // sync.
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

            repaint();
        } finally {
            update = false;
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        saveButton = new JButton();
        defaultPanel = new DefaultBuilderPanel();

        setLayout(new GridBagLayout());

        buttonPanel.setLayout(new GridBagLayout());

        saveButton.setText("Save");
        saveButton.setToolTipText("Saves the state of the current path");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(saveButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        add(defaultPanel, gridBagConstraints);

    }//GEN-END:initComponents

    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // After dispose the builder is null, so a click arriving then would throw here.
        builder.save();
    }//GEN-LAST:event_saveButtonActionPerformed

}
