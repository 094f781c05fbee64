/*
 * Asks for a variable name and one of the types from VariableMap.getTypes; Done builds a
 * VariableMap from the two values and stores it, while Cancel stores null. The caller reads the
 * result with getMapping once the dialog has been disposed. The grid has the name in row 0, the
 * type in row 1, a separator in row 2 and the buttons in row 3.
 */
package valrenex.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import telnoro.ShapeDialog;

import valrenex.VariableMap;

public class MappingDialog extends ShapeDialog {
    /**
     * True only while the constructor fills the combo box.
     */
    private boolean update = false;
    /**
     * The result: null until Done is pressed, set back to null by Cancel, and left unchanged if
     * the window is simply closed.
     */
    private VariableMap map = null;



    public MappingDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();

        update = true;
        // Adding the first item to an empty JComboBox selects it and fires an action event, but
        // the handler for this box does nothing, so filling it has no side effect.
        ArrayList<String> types = VariableMap.getTypes();
        for (int i = 0; i < types.size(); i++) {
            mapComboBox.addItem(types.get(i));
        }
        update = false;

    }

    /**
     * Returns null until Done has been pressed, so read it after the dialog has closed.
     */
    public VariableMap getMapping() {
        return map;
    }



    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        mapComboBox = new JComboBox<String>();
        jLabel4 = new JLabel();
        nameField = new JTextField();
        buttonPanel = new JPanel();
        doneButton = new JButton();
        cancelButton = new JButton();
        jSeparator1 = new JSeparator();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Species Selection");
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        jLabel3.setText("System Variable:");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Row 1 holds the type chooser; the name label and field sit above it in row 0.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabel3, gridBagConstraints);

        mapComboBox.setMaximumSize(new Dimension(100, 20));
        mapComboBox.setMinimumSize(new Dimension(100, 20));
        mapComboBox.setPreferredSize(new Dimension(100, 20));
        mapComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mapComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(mapComboBox, gridBagConstraints);

        jLabel4.setText("Variable Name:");
        jLabel4.setMaximumSize(new Dimension(100, 20));
        jLabel4.setMinimumSize(new Dimension(100, 20));
        jLabel4.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel4, gridBagConstraints);

        nameField.setMaximumSize(new Dimension(100, 20));
        nameField.setMinimumSize(new Dimension(100, 20));
        nameField.setPreferredSize(new Dimension(100, 20));
        // With gridx and gridy left RELATIVE, GridBagLayout places the field to the right of the
        // component added just before it, jLabel4 at column 0 row 0. The field must therefore stay
        // added right after that label.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(nameField, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        doneButton.setText("Done");
        doneButton.setMaximumSize(new Dimension(80, 20));
        doneButton.setMinimumSize(new Dimension(80, 2));
        doneButton.setPreferredSize(new Dimension(80, 20));
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(doneButton, gridBagConstraints);

        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new Dimension(80, 20));
        cancelButton.setMinimumSize(new Dimension(80, 2));
        cancelButton.setPreferredSize(new Dimension(80, 20));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Cancel takes all the extra width and is anchored NORTHWEST, so both buttons stay packed
        // at the left of the row.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // Spanning both columns lets the button row stretch across the label and field columns.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // REMAINDER makes the separator cover the rest of row 2 under both columns.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel1.add(jSeparator1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();

    }

    /**
     * The selection is read only when Done is pressed, so a change of type needs no action here.
     */
    private void mapComboBoxActionPerformed(ActionEvent evt) {
    }

    private void doneButtonActionPerformed(ActionEvent evt) {
        // The name is taken from the text field exactly as typed, empty text included, together
        // with the selected type's toString.
        map = new VariableMap(nameField.getText(), mapComboBox.getSelectedItem().toString());
        dispose();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // Clearing map means a dialog shown again after an earlier Done reports no mapping when it
        // is cancelled.
        map = null;
        dispose();
    }

    private JPanel buttonPanel;
    private JButton cancelButton;
    private JButton doneButton;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JComboBox<String> mapComboBox;
    private JTextField nameField;
}
