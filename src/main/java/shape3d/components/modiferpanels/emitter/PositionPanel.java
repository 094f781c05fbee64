/*
 * Edits an emitter position modifier: an operation chosen from the modifier's operation types, and
 * the x, y and z values as function strings. The constructor fills the operation list under the
 * update flag, registers as the modifier's change listener and loads the values through
 * updatePanel. The combo box and each text field send their actions to updateModifier, which
 * writes the panel back and fires one more change event. modifierChanged then calls updatePanel,
 * which the shared update flag turns away while the write is in progress.
 */
package shape3d.components.modiferpanels.emitter;

import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.properties.FunctionProperty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape3d.components.modiferpanels.DefaultModifierPanel;
import shape3d.modifiers.emittermodifiers.EmitterPositionModifier;

/**
 * Panel showing an EmitterPositionModifier: the operation and the x, y and z values (numbers or
 * expressions). It follows the modifier's changes.
 */
public class PositionPanel extends JPanel implements ModifierChangedListener {

    /**
     * Set once in the constructor after the operation list is filled; the panel is registered as
     * its listener from then on.
     */
    private EmitterPositionModifier modifier = null;

    /**
     * Re-entrancy guard for updatePanel and updateModifier: while one copies values, the other
     * returns at once. Widget events raised by setting the controls, and the modifier's change
     * events raised by writing it, therefore do not bounce back.
     */
    private boolean update = false;

    private DefaultModifierPanel defaultPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JComboBox<String> operationComboBox;
    private JTextField xField;
    private JTextField yField;
    private JTextField zField;

    public PositionPanel(EmitterPositionModifier modifier) {
        initComponents();

        // Adding the first item selects it and fires an action event; the guard keeps it from
        // reaching the modifier.
        update = true;
        // The operation names come from the modifier class itself, so the combo box offers exactly
        // the types that list holds, in the same order.
        ArrayList<String> types = EmitterPositionModifier.getOperationTypes();
        for (int i = 0; i < types.size(); i++) {
            operationComboBox.addItem(types.get(i));
        }
        update = false;

        // The modifier is assigned only after the list is complete, so updatePanel can select the
        // modifier's operation among the items.
        this.modifier = modifier;
        this.modifier.addChangedListener(this);
        defaultPanel.setModifier(modifier);
        updatePanel();
    }

    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }

    /**
     * Update the panel based on the settings in the modifier
     */
    private void updatePanel() {
        if (update) {
            return;
        }
        update = true;
        try {
            // Selects the item equal to the modifier's operation string; each field then shows its
            // property's function string as it stands.
            operationComboBox.setSelectedItem(modifier.getOp());
            xField.setText(modifier.getXPos().getFunctionString());
            yField.setText(modifier.getYPos().getFunctionString());
            zField.setText(modifier.getZPos().getFunctionString());
        } catch (Exception e) {
            // Read errors here are only logged through writeError, while write errors in
            // updateModifier are shown through display.
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Update the modifier based on the settings in the panel. Only the values that changed are
     * written; each changed property fires the modifier's change event.
     */
    private void updateModifier() {
        if (update) {
            return;
        }
        update = true;
        try {
            // The operation is written on every call, even when only a coordinate field triggered
            // it.
            modifier.setOp(operationComboBox.getSelectedItem().toString());
            setProperty(modifier.getXPos(), xField.getText());
            setProperty(modifier.getYPos(), yField.getText());
            setProperty(modifier.getZPos(), zField.getText());
            // Fired on every call, so listeners get an event even when setProperty wrote nothing,
            // for example when Enter is pressed in an unedited field.
            modifier.fireChangedEvent();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Trims the text before comparing. A field holding " x + 1 " against a stored "x + 1" counts
     * as unchanged and writes nothing, while "x+1" differs and is written. Leading and trailing
     * spaces never reach the property.
     */
    private void setProperty(FunctionProperty p, String text) {
        text = text.trim();
        if (!text.equals(p.getFunctionString())) {
            p.setFunctionString(text);
        }
    }

    /**
     * Lays out one coordinate row: the label in column 0 and the text field in column 1, taking
     * the spare width. A JTextField fires its action when Enter is pressed, so typed text reaches
     * the modifier only then, or when another control's action runs updateModifier and reads every
     * field.
     */
    private void addRow(int row, String tip, JLabel label, JTextField field) {
        label.setToolTipText(tip);
        label.setMaximumSize(new Dimension(100, 20));
        label.setMinimumSize(new Dimension(100, 20));
        label.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(label, gridBagConstraints);

        field.setToolTipText(tip + " (a number or an expression)");
        field.setMinimumSize(new Dimension(100, 20));
        field.setPreferredSize(new Dimension(100, 20));
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(field, gridBagConstraints);
    }

    /**
     * Rows: the default panel in row 0, the operation in row 1, x, y and z in rows 2 to 4, and an
     * empty filler panel in row 5.
     */
    private void initComponents() {
        defaultPanel = new DefaultModifierPanel();
        jLabel1 = new JLabel();
        operationComboBox = new JComboBox<String>();
        jLabel2 = new JLabel();
        xField = new JTextField();
        jLabel3 = new JLabel();
        yField = new JTextField();
        jLabel4 = new JLabel();
        zField = new JTextField();

        setLayout(new GridBagLayout());

        defaultPanel.setMinimumSize(null);
        defaultPanel.setPreferredSize(null);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER: the default panel spans row 0.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultPanel, gridBagConstraints);

        jLabel1.setText("Operation:");
        jLabel1.setToolTipText("Replace, add to or scale the emitter position");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel1, gridBagConstraints);

        operationComboBox.setMinimumSize(new Dimension(100, 20));
        operationComboBox.setPreferredSize(new Dimension(100, 20));
        // A selection change comes here, including one made by updatePanel; the update flag stops
        // the latter.
        operationComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(operationComboBox, gridBagConstraints);

        jLabel2.setText("x:");
        addRow(2, "x position", jLabel2, xField);
        jLabel3.setText("y:");
        addRow(3, "y position", jLabel3, yField);
        jLabel4.setText("z:");
        addRow(4, "z position", jLabel4, zField);

        // Only this filler has weight, so the rows stay packed at the top left.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(new JPanel(), gridBagConstraints);
    }
}
