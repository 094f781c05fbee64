/*
 * Shows the editing panel of the particle system's render input in a dialog, with a Done button
 * that closes it and an Export button that writes the input to a binary file. The constructor
 * builds the widgets and then swaps in the panel the input supplies, so the dialog's body is
 * whatever that input provides. Export resets the input against the stored system, hands it to
 * BinaryInput, and then calls cleanUp on it.
 */
package shape_renderer.inputs.dialogs;

import iras.components.IrasFileChooser;
import iras.dialogs.IrasDialog;

import javax.swing.JPanel;

import shape_renderer.inputs.BinaryInput;
import shape_renderer.inputs.RenderInput;

import telnoro.project.data.ShapeParticleSystem;

public class RenderInputDialog extends IrasDialog {

    /**
     * Taken from the system's shape parameters at construction; its panel fills the dialog and it
     * is the object that gets exported.
     */
    private RenderInput input;
    /**
     * Kept so that Export can reset the input against it.
     */
    private ShapeParticleSystem system;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton doneButton;
    private javax.swing.JButton doneButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel mainPanel;

    public RenderInputDialog(JPanel parent, boolean modal, ShapeParticleSystem system) {
        super(null, parent, modal);
        initComponents();

        this.system = system;
        input = system.getShapeParameters().getInput();
        // Cleared first so the input's panel is the only child; with BorderLayout the panel goes
        // to CENTER and fills the area.
        mainPanel.removeAll();
        mainPanel.add(input.getPanel());
        // Sizes the dialog to the new panel, since the pack in initComponents ran while mainPanel
        // was still empty.
        pack();
        revalidate();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        doneButton = new javax.swing.JButton();
        doneButton1 = new javax.swing.JButton();
        mainPanel = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Input Properties");
        setLocationByPlatform(true);
        setMaximumSize(null);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        doneButton.setText("Done");
        doneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        buttonPanel.add(doneButton, gridBagConstraints);

        doneButton1.setText("Export");
        doneButton1.setToolTipText("Export input to external binary file");
        doneButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doneButton1ActionPerformed(evt);
            }
        });

        buttonPanel.add(doneButton1, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(buttonPanel, gridBagConstraints);

        mainPanel.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        // mainPanel takes all extra space when the dialog grows, with a 10-pixel gap below it
        // separating it from the buttons.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(mainPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // A 10-pixel margin around the whole content.
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void doneButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_doneButton1ActionPerformed
        IrasFileChooser chooser = new IrasFileChooser();
        String filename = chooser.getSaveFilename();
        // Without a file name there is nowhere to write, so the export is skipped.
        if (filename == null || filename.isEmpty()) {
            return;
        }
        // The input is reset against the stored system before it is exported, and cleanUp is
        // called once the export call returns.
        input.reset(system);
        BinaryInput bInput = new BinaryInput();
        bInput.export(input, filename);
        input.cleanUp();
    }//GEN-LAST:event_doneButton1ActionPerformed

    private void doneButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_doneButtonActionPerformed
        // Done closes the dialog the same way the window's close box does, because the default
        // close operation is also dispose.
        dispose();
    }//GEN-LAST:event_doneButtonActionPerformed
}
