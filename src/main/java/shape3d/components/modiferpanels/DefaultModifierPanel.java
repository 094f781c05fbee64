package shape3d.components.modiferpanels;

import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.Modifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The common header of every modifier editor: name, type and enabled flag. Each control writes
 * straight back to the modifier and fires its change event; setModifier loads the values into the
 * controls.
 */
public class DefaultModifierPanel extends JPanel implements ModifierChangedListener {

    private Modifier modifier = null;

    /**
     * Set while values move between the modifier and the controls, so that the events this causes
     * do not loop back into updatePanel or updateModifier.
     */
    private boolean update = false;

    private JCheckBox enableCheckBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField nameField;
    private JLabel typeLabel;

    public DefaultModifierPanel() {
        initComponents();
    }

    /**
     * Sets the modifier shown; the panel follows its changes from now on (and stops following the
     * previous one).
     */
    public void setModifier(Modifier modifier) {
        // Detach first, so a panel given another modifier stops reacting to the old one.
        if (this.modifier != null) {
            this.modifier.removeChangedListener(this);
        }
        this.modifier = modifier;
        // null is accepted. The panel then follows nothing, updatePanel returns at once, and the
        // controls keep their previous values.
        if (this.modifier != null) {
            this.modifier.addChangedListener(this);
        }
        updatePanel();
    }

    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }

    /**
     * Copies the modifier into the controls. Does nothing while a transfer is running or before a
     * modifier is set.
     */
    private void updatePanel() {
        // While update is set the panel is writing the modifier itself. The change event fired by
        // that write lands here and is ignored, so the controls are not reloaded mid-write.
        if (update || modifier == null) {
            return;
        }
        update = true;
        try {
            nameField.setText(modifier.getName());
            typeLabel.setText(modifier.getTypeName());
            enableCheckBox.setSelected(modifier.isEnabled());
        } catch (Exception e) {
            // Load failures are only logged, not shown. update is cleared after the catch, so a
            // failing getter does not lock the panel.
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes every control back to the modifier, then fires its change event.
     */
    private void updateModifier() {
        if (update || modifier == null) {
            return;
        }
        update = true;
        try {
            // A JTextField fires its action only on Enter, so typed text reaches the modifier
            // then or with the next change to the check box.
            modifier.setName(nameField.getText());
            modifier.setEnabled(enableCheckBox.isSelected());
            // This is fired while update is still set: the other listeners refresh, and this
            // panel's own updatePanel returns early.
            modifier.fireChangedEvent();
        } catch (Exception e) {
            // Setter failures are shown to the user, and the flag is still cleared below.
            ErrorHandler.display(e);
        }
        update = false;
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        nameField = new JTextField();
        jLabel2 = new JLabel();
        typeLabel = new JLabel();
        jLabel3 = new JLabel();
        enableCheckBox = new JCheckBox();

        setOpaque(false);
        setLayout(new GridBagLayout());

        // Rows: 0 name, 1 type, 2 enabled; labels in column 0, controls in column 1.
        jLabel1.setText("Name:");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel1, gridBagConstraints);

        nameField.setToolTipText("Name of the modifier");
        nameField.setMaximumSize(new Dimension(100, 20));
        nameField.setMinimumSize(new Dimension(100, 20));
        nameField.setPreferredSize(new Dimension(100, 20));
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // weightx 1.0 on the name field gives column 1 the spare width.
        add(nameField, gridBagConstraints);

        jLabel2.setText("Type:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel2, gridBagConstraints);

        // The type label is display only; it has no listener and updateModifier never writes it.
        typeLabel.setMinimumSize(new Dimension(100, 20));
        typeLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(typeLabel, gridBagConstraints);

        jLabel3.setText("Enabled:");
        jLabel3.setToolTipText("Should the modifier be applied?");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel3, gridBagConstraints);

        enableCheckBox.setToolTipText("Should the modifier be applied?");
        enableCheckBox.setMargin(new Insets(0, 0, 0, 0));
        // Not opaque, like the panel itself, so the parent's background shows through.
        enableCheckBox.setOpaque(false);
        enableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(enableCheckBox, gridBagConstraints);
    }
}
