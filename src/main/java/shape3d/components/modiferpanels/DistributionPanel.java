/*
 * Shows and edits the settings of a DistributionModifier: the v0 value, the chosen operation, the
 * sigma dispersion, the position units, plus buttons for textures, a widget and a
 * subclass-supplied edit dialog. Data goes two ways: updatePanel copies the modifier's parameters
 * into the controls, and each control's action handler calls updateModifier, which writes every
 * control back and then calls param.update(). The panel listens to the parameters object, so
 * outside changes arrive through parametersChanged and refresh the controls. A shared boolean
 * flag, update, blocks these two paths from calling each other in a loop. Subclasses supply
 * openDialog and may place extra controls in childPanel.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.NumberUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape3d.dialogs.ShapeTextureEditorDialog;
import shape3d.dialogs.velocity.DistributionDialog;
import shape3d.modifiers.particlemodifiers.DistributionModifier;
import shape3d.modifiers.particlemodifiers.DistributionParameters;
import shape3d.textures.ShapeTexture;

/**
 * Panel for a distribution modifier
 * 
 */
public abstract class DistributionPanel extends ModifierPanel implements ParametersChangedListener {
    /**
     * The modifier whose parameters this panel mirrors; it stays null until the constructor calls
     * setModifier.
     */
    protected DistributionModifier modifier = null;
    /**
     * Guard flag set while the panel is writing to the controls or to the modifier. Setting a
     * combo box index fires its action listener, which calls updateModifier. That call, and any
     * parametersChanged that arrives meanwhile, returns at once while the flag is true, which
     * stops feedback loops.
     */
    protected boolean update = false;
    protected DistributionDialog dialog = null;
    protected ShapeTextureEditorDialog textureDialog;
    /**
     * Protected and placed in the last layout row with both weights at 1.0, so subclass controls
     * added here take up any spare space.
     */
    protected JPanel childPanel;

    /**
     * Creates new panel
     */
    public DistributionPanel(DistributionModifier m) {
        // Must run first: every control field is null until initComponents creates it.
        initComponents();

        // The list order sets the combo index, and that index is the value stored in
        // param.operation, so the two must stay in the same order.
        ArrayList<String> names = DistributionParameters.getOperations();
        // Adding the first item to an empty JComboBox selects it and fires an action event. With
        // the flag set, updateModifier returns before it reaches the modifier field, which is
        // still null here.
        update = true;
        for (int i = 0 ; i < names.size() ; i++) {
            operationsComboBox.addItem(names.get(i));
        }
        update = false;

        // Called only after the operation list is filled, because updatePanel selects
        // param.operation by index. An index with no matching item throws, and ErrorHandler
        // reports it.
        setModifier(m);
        defaultModifierPanel1.setModifier(m);
    }

    /**
     * Moves the panel's listener from any previous modifier's parameters to the new one, so the
     * panel hears only from the modifier it shows. From the constructor the old value is null, so
     * nothing is removed. A null argument fails when the listener is added.
     */
    private void setModifier(DistributionModifier modifier) {
        if (this.modifier != null) {
            this.modifier.getParameters().removeChangedListener(this);
        }
        this.modifier = modifier;
        update = true;
        this.modifier.getParameters().addChangedListener(this);
        update = false;
        // Fills the controls from the new modifier right away instead of waiting for a change
        // event.
        updatePanel();
    }

    /**
     * Copies v0, operation, sigma and units from the modifier into the controls. With the flag
     * held, the action events these setters fire do not write back half-updated values.
     */
    public void updatePanel() {
        if (update) {
            return;
        }
        update = true;
        try {
            DistributionParameters param = modifier.getParameters();
            // v0 is shown through string concatenation, so a double such as 2.5 appears as "2.5"
            // and updateModifier can parse it back.
            v0Field.setText("" + param.v0);
            operationsComboBox.setSelectedIndex(param.operation);
            dispersionSpinner.setValue(modifier.getSigma());
            // Units map onto the fixed combo model: useMeters true selects index 1 ("Meters"),
            // false selects index 0 ("Default").
            if (param.isUseMeters()) {
                unitsComboBox.setSelectedIndex(1);
            } else {
                unitsComboBox.setSelectedIndex(0);
            }
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        // Cleared after the try/catch, so an error cannot leave the panel stuck ignoring later
        // events.
        update = false;

    }

    /**
     * Reads every control back into the parameters, not just the one that changed, then calls
     * param.update(). Each handler in this panel therefore sends the full state of the controls.
     */
    public void updateModifier() {
        if (update) {
            return;
        }
        update = true;
        try {
            DistributionParameters param = modifier.getParameters();
            // If the text does not parse, the exception skips the operation, sigma and units
            // writes and the param.update() call, but v0 keeps whatever value it had before.
            param.v0 = NumberUtils.getDoubleValue(v0Field.getText());
            param.operation = operationsComboBox.getSelectedIndex();
            modifier.setSigma(dispersionSpinner.getValue());

            // Index 0 ("Default") turns meters off; any other index, which here means only 1
            // ("Meters"), turns it on.
            if (unitsComboBox.getSelectedIndex() == 0) {
                param.setUseMeters(false);
            } else {
                param.setUseMeters(true);
            }
            // Called last so it sees all the new field values together. Any change notification it
            // causes reaches parametersChanged while the flag is still set, so the panel does not
            // refresh in the middle of the write.
            param.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Runs for each change on the current modifier's parameters. Its only job is to copy the
     * values into the controls; the update flag stops it during this panel's own writes.
     */
    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }

    /**
     * Opens the edit dialog; does nothing unless overridden.
     */
    protected void openDialog() {

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Rows of the GridBag layout, top to bottom: 0 is the default modifier panel, 1 units, 2
        // v0, 3 sigma, 4 magnitude edit button, 5 operation, 6 textures, 7 widget, 8 childPanel.
        // Column 0 holds the labels and column 1 the controls.
        editButton = new JButton();
        v0Field = new JTextField();
        jLabel5 = new JLabel();
        defaultModifierPanel1 = new DefaultModifierPanel();
        jLabel6 = new JLabel();
        childPanel = new JPanel();
        jLabel7 = new JLabel();
        operationsComboBox = new IrasJComboBox();
        jLabel8 = new JLabel();
        textureButton = new JButton();
        commonPanel = new JPanel();
        widgetButton = new JButton();
        jLabel2 = new JLabel();
        unitsComboBox = new JComboBox<String>();
        jLabel10 = new JLabel();
        dispersionSpinner = new IrasJSpinner();
        jLabel9 = new JLabel();

        setLayout(new GridBagLayout());

        editButton.setBackground(new Color(255, 255, 255));
        editButton.setText("Edit");
        editButton.setFocusPainted(false);
        editButton.setMaximumSize(new Dimension(100, 23));
        editButton.setMinimumSize(new Dimension(100, 23));
        editButton.setPreferredSize(new Dimension(100, 23));
        // The edit button hands off to openDialog, which does nothing unless a subclass overrides
        // it.
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(editButton, gridBagConstraints);

        v0Field.setMaximumSize(new Dimension(100, 20));
        v0Field.setMinimumSize(new Dimension(100, 20));
        v0Field.setPreferredSize(new Dimension(100, 20));
        // JTextField fires its action on Enter, so v0 reaches the modifier only after Enter is
        // pressed in the field; typing alone does nothing.
        v0Field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                v0FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(v0Field, gridBagConstraints);

        jLabel5.setText("Operation");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel5, gridBagConstraints);

        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the shared modifier panel spans the
        // whole top row.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints);

        jLabel6.setText("Magnitude");
        jLabel6.setMaximumSize(new Dimension(100, 20));
        jLabel6.setMinimumSize(new Dimension(100, 20));
        jLabel6.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel6, gridBagConstraints);

        childPanel.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        // REMAINDER width together with BOTH fill lets childPanel stretch across the full row and
        // down into the remaining height.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(childPanel, gridBagConstraints);

        jLabel7.setText("Position Units:");
        jLabel7.setToolTipText("Position input to the modifier will be set to the given units");
        jLabel7.setMaximumSize(new Dimension(100, 20));
        jLabel7.setMinimumSize(new Dimension(100, 20));
        jLabel7.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel7, gridBagConstraints);

        operationsComboBox.setMaximumSize(new Dimension(100, 20));
        operationsComboBox.setMinimumSize(new Dimension(100, 20));
        operationsComboBox.setPreferredSize(new Dimension(100, 20));
        // A selection change goes through updateModifier, which also fires when updatePanel sets
        // the index. The update flag is what makes that call harmless.
        operationsComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                operationsComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(operationsComboBox, gridBagConstraints);

        jLabel8.setText("Textures");
        jLabel8.setMaximumSize(new Dimension(100, 20));
        jLabel8.setMinimumSize(new Dimension(100, 20));
        jLabel8.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel8, gridBagConstraints);

        textureButton.setBackground(new Color(255, 255, 255));
        textureButton.setText("Edit");
        textureButton.setFocusPainted(false);
        textureButton.setMaximumSize(new Dimension(100, 23));
        textureButton.setMinimumSize(new Dimension(100, 23));
        textureButton.setPreferredSize(new Dimension(100, 23));
        textureButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textureButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(textureButton, gridBagConstraints);

        commonPanel.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        add(commonPanel, gridBagConstraints);

        widgetButton.setText("Edit");
        widgetButton.setMaximumSize(new Dimension(100, 23));
        widgetButton.setMinimumSize(new Dimension(100, 23));
        widgetButton.setPreferredSize(new Dimension(100, 23));
        widgetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                widgetButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(widgetButton, gridBagConstraints);

        jLabel2.setText("Widget:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel2, gridBagConstraints);

        // The order of these two entries is the mapping both updatePanel and updateModifier rely
        // on (0 = Default, 1 = Meters). Reordering or inserting entries would flip the stored unit
        // setting.
        unitsComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Default", "Meters" }));
        unitsComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                unitsComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(unitsComboBox, gridBagConstraints);

        jLabel10.setFont(new Font("Arial", 0, 11)); // NOI18N
        jLabel10.setText("<html>f<sub>o</sub></html>"); // NOI18N
        jLabel10.setMaximumSize(new Dimension(100, 20));
        jLabel10.setMinimumSize(new Dimension(100, 20));
        jLabel10.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel10, gridBagConstraints);

        dispersionSpinner.setToolTipText("Dispersion (km/s)");
        dispersionSpinner.setMaximumSize(new Dimension(100, 20));
        dispersionSpinner.setMin(0.0);
        dispersionSpinner.setMinimumSize(new Dimension(100, 20));
        dispersionSpinner.setPreferredSize(new Dimension(100, 20));
        // Spinner actions go through updateModifier, which writes the spinner value to the
        // modifier with setSigma.
        dispersionSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dispersionSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(dispersionSpinner, gridBagConstraints);

        jLabel9.setFont(new Font("Arial", 0, 11)); // NOI18N
        jLabel9.setText("<html>&sigma:</html>"); // NOI18N
        jLabel9.setToolTipText("Dispersion (km/s)");
        jLabel9.setMaximumSize(new Dimension(100, 20));
        jLabel9.setMinimumSize(new Dimension(100, 20));
        jLabel9.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel9, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

	private void v0FieldActionPerformed(ActionEvent evt) {// GEN-FIRST:event_v0FieldActionPerformed
		updateModifier();
	}// GEN-LAST:event_v0FieldActionPerformed

	private void editButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_editButtonActionPerformed
		openDialog();
	}// GEN-LAST:event_editButtonActionPerformed

	private void operationsComboBoxActionPerformed(ActionEvent evt) {// GEN-FIRST:event_operationsComboBoxActionPerformed
		updateModifier();
	}// GEN-LAST:event_operationsComboBoxActionPerformed

	/**
	 * The texture dialog is created on first use and then reused. Each click reloads it with the
	 * current modifier's textures and the texture type list before showing it.
	 */
	private void textureButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_textureButtonActionPerformed
		if (textureDialog == null) {
			// The first argument gives the dialog no parent window.
			textureDialog = new ShapeTextureEditorDialog(null, false);
		}
		textureDialog.setTextures(modifier.getTextures());
		textureDialog.setTypes(ShapeTexture.getTypes());
		textureDialog.setVisible(true);
	}// GEN-LAST:event_textureButtonActionPerformed

	private void widgetButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_widgetButtonActionPerformed
		// Passes the current modifier to showWidgetDialog, which comes from ModifierPanel.
		showWidgetDialog(modifier);
	}// GEN-LAST:event_widgetButtonActionPerformed

	/**
	 * Switching units sends all control values through updateModifier, not just the units flag.
	 */
	private void unitsComboBoxActionPerformed(ActionEvent evt) {// GEN-FIRST:event_unitsComboBoxActionPerformed
		updateModifier();
	}// GEN-LAST:event_unitsComboBoxActionPerformed

    private void dispersionSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dispersionSpinnerActionPerformed
        updateModifier();
    }//GEN-LAST:event_dispersionSpinnerActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel commonPanel;
    private DefaultModifierPanel defaultModifierPanel1;
    private IrasJSpinner dispersionSpinner;
    private JButton editButton;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private IrasJComboBox operationsComboBox;
    private JButton textureButton;
    /**
     * Its index is read and set directly as the units mapping described at the model setup.
     */
    private JComboBox unitsComboBox;
    private JTextField v0Field;
    private JButton widgetButton;
    // End of variables declaration//GEN-END:variables
}
