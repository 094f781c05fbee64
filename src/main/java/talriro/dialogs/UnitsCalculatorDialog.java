/*
 * Converts a number typed by the user between units of one quantity and updates the result as the
 * user edits. Choosing a quantity refills both unit lists with that quantity's units, selecting
 * the first as source and the second as target. After that, any edit of the value text or change
 * of either unit recomputes the result field. The update flag silences the conversions that the
 * refilling itself triggers, and one conversion runs once the lists are complete.
 */
package talriro.dialogs;

import iras.units.distance.DistanceUnits;
import iras.units.distance.angle.AngleUnits;
import iras.units.time.TimeUnits;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import telnoro.ShapeDialog;
import telnoro.components.FormRows;

/**
 * Unit converter: a value, a quantity (distance, angle or time) and the units to convert from and
 * to. The result is recomputed on every change of any control.
 */
public class UnitsCalculatorDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    /**
     * These strings are both the quantity combo box entries and the values updateUnits compares
     * the selection against.
     */
    private static final String DISTANCE = "Distance";
    private static final String ANGLE = "Angle";
    private static final String TIME = "Time";

    /** Set while the unit combo boxes are refilled, so their events do not convert half-filled lists. */
    private boolean update = false;

    private JButton closeButton;
    private JComboBox<Object> fromComboBox;
    private JPanel mainPanel;
    private JComboBox<String> quantityComboBox;
    private JTextField resultField;
    private JComboBox<Object> toComboBox;
    private JTextField valueField;

    /**
     * updateUnits fills the unit lists and computes the first result: the default value 1
     * converted from the first distance unit to the second.
     */
    public UnitsCalculatorDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateUnits();
    }

    /**
     * Fills the unit combo boxes with the units of the chosen quantity.
     */
    private void updateUnits() {
        // removeAllItems, addItem and setSelectedIndex fire action events on the unit boxes, and
        // each event calls convert. The flag makes those calls return at once.
        update = true;
        try {
            ArrayList<?> types;
            Object quantity = quantityComboBox.getSelectedItem();
            if (TIME.equals(quantity)) {
                types = TimeUnits.getTypes();
            } else if (ANGLE.equals(quantity)) {
                types = AngleUnits.getTypes();
            } else {
                // Distance is also the fallback for any selection other than Time or Angle.
                types = DistanceUnits.getTypes();
            }
            fromComboBox.removeAllItems();
            toComboBox.removeAllItems();
            for (int i = 0; i < types.size(); i++) {
                fromComboBox.addItem(types.get(i));
                toComboBox.addItem(types.get(i));
            }
            fromComboBox.setSelectedIndex(0);
            // The target defaults to the second unit so the first result shows a real conversion.
            // A list with only one unit uses it for both source and target.
            toComboBox.setSelectedIndex(types.size() > 1 ? 1 : 0);
        } finally {
            // Cleared in finally even if refilling throws; otherwise every later conversion would
            // return early.
            update = false;
        }
        // Runs once, after the flag is cleared and both selections are complete.
        convert();
    }

    /**
     * Converts the value from the "from" units to the "to" units; text that is no number leaves
     * the result empty.
     */
    private void convert() {
        if (update) {
            return;
        }
        Object from = fromComboBox.getSelectedItem();
        Object to = toComboBox.getSelectedItem();
        double value;
        try {
            // Surrounding spaces are ignored. Empty text, or text such as "1,5", fails to parse
            // and blanks the result, while "1e3" parses as 1000.
            value = Double.parseDouble(valueField.getText().trim());
        } catch (NumberFormatException e) {
            resultField.setText("");
            return;
        }
        // Both sides are type-checked. A pair that is neither both TimeUnits nor both
        // DistanceUnits, or a null selection, gives an empty result.
        if (from instanceof TimeUnits && to instanceof TimeUnits) {
            // Concatenation with an empty string formats the double as Double.toString does, for
            // example "2.5" or "1.0E-4".
            resultField.setText("" + TimeUnits.convert(value, (TimeUnits) from, (TimeUnits) to));
        } else if (from instanceof DistanceUnits && to instanceof DistanceUnits) {
            resultField.setText("" + DistanceUnits.convert(value, (DistanceUnits) from, (DistanceUnits) to));
        } else {
            resultField.setText("");
        }
    }

    /**
     * FormRows puts the label in column 0. The control in column 1 gets a 150 x 20 minimum and
     * preferred size and takes the spare width.
     */
    private void addRow(int row, String text, String tip, JComponent control) {
        FormRows.addLabel(mainPanel, row, text, tip);

        control.setToolTipText(tip);
        control.setMinimumSize(new Dimension(150, 20));
        control.setPreferredSize(new Dimension(150, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(control, gridBagConstraints);
    }

    private void initComponents() {
        mainPanel = new JPanel();
        valueField = new JTextField("1");
        quantityComboBox = new JComboBox<String>(new String[] {DISTANCE, ANGLE, TIME});
        fromComboBox = new JComboBox<Object>();
        toComboBox = new JComboBox<Object>();
        resultField = new JTextField();
        closeButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Unit Conversion");
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.setLayout(new GridBagLayout());

        ActionListener convertListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                convert();
            }
        };

        valueField.setHorizontalAlignment(JTextField.RIGHT);
        // A document listener fires on every keystroke, unlike an action listener, so the result
        // follows typing without pressing Enter.
        valueField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) {
                convert();
            }

            public void removeUpdate(DocumentEvent evt) {
                convert();
            }

            public void changedUpdate(DocumentEvent evt) {
                convert();
            }
        });
        addRow(0, "Value:", "Value to convert", valueField);

        // A new quantity rebuilds both unit lists rather than only converting.
        quantityComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateUnits();
            }
        });
        addRow(1, "Quantity:", "Kind of units", quantityComboBox);

        fromComboBox.addActionListener(convertListener);
        addRow(2, "From:", "Units of the value", fromComboBox);

        toComboBox.addActionListener(convertListener);
        addRow(3, "To:", "Units of the result", toComboBox);

        // Read-only: only convert writes the result.
        resultField.setEditable(false);
        resultField.setHorizontalAlignment(JTextField.RIGHT);
        addRow(4, "Result:", "The value in the chosen units", resultField);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(mainPanel, gridBagConstraints);

        closeButton.setText("Close");
        closeButton.setFocusPainted(false);
        closeButton.setMinimumSize(new Dimension(75, 23));
        closeButton.setPreferredSize(new Dimension(75, 23));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Close sits alone in row 1, anchored to the right edge.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(closeButton, gridBagConstraints);

        pack();
    }
}
