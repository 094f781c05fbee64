/*
 * Edits the render settings of a list of ShapePath objects through seven function text fields, a
 * tree-factor spinner and an overlap-mode combo box, laid out as label and control rows. setPaths
 * copies the list and fills the controls from the first path through updatePanel. Each control's
 * action event goes to updatePaths, which writes that control's value into every path and then
 * calls update on each path. The shared update flag keeps the two directions apart: events fired
 * while updatePanel sets control values find the flag set and return. getProperty maps a text
 * field to the matching FunctionProperty of a path, and both directions use it.
 */
package telnoro.paths.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.properties.FunctionProperty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.paths.ShapePath;
import telnoro.components.FormRows;

/**
 * The "Render" tab of the path editor: how the render kernels draw the selected paths (phase
 * range, fades, leaf taper, overlap). The function fields take a number or an expression of the
 * position along the path. The first path is shown; an edit of one control is applied to every
 * selected path.
 */
public class PathRenderPanel extends javax.swing.JPanel {

    /**
     * setPaths replaces this list. While it is empty, updatePaths and updatePanel both return at
     * once.
     */
    private ArrayList<ShapePath> paths = new ArrayList<ShapePath>(); // The paths being edited
    /**
     * Set for the whole run of updatePaths or updatePanel, and each of them checks it first.
     * Without it, a combo box event fired by setSelectedItem in updatePanel would write the shown
     * value straight back into every path.
     */
    private boolean update = false; // Flag indicating we're updating the gui

    private JTextField fadeInField;
    private JTextField fadeOutField;
    private JTextField leafTaperField;
    private JComboBox<String> overlapModeComboBox;
    private JTextField overlapScaleField;
    private JTextField phase0Field;
    private JTextField phase1Field;
    private JTextField rFadeOutField;
    private IrasJSpinner treeFactorSpinner;

    /**
     * Constructor.
     */
    public PathRenderPanel() {
        initComponents();
    }

    /**
     * Set the shape paths to edit; the first one is shown.
     */
    public void setPaths(ArrayList<ShapePath> paths) {
        // The list is copied, so adding or removing entries in the caller's list later does not
        // change which paths are edited.
        this.paths = new ArrayList<ShapePath>(paths);
        updatePanel();
    }

    /**
     * The function property of a path edited by the given field.
     */
    private FunctionProperty getProperty(ShapePath path, Object field) {
        // Compares object identity with the seven text fields. Any other source, such as the
        // spinner or the combo box, gives null, and updatePaths then takes its other branches.
        if (field == phase0Field)
            return path.phase0Property();
        if (field == phase1Field)
            return path.phase1Property();
        if (field == fadeInField)
            return path.fadeInProperty();
        if (field == fadeOutField)
            return path.fadeOutProperty();
        if (field == rFadeOutField)
            return path.rFadeOutProperty();
        if (field == leafTaperField)
            return path.leafTaperProperty();
        if (field == overlapScaleField)
            return path.overlapScaleProperty();
        return null;
    }

    /**
     * Applies the control that changed to every selected path, then updates the paths.
     */
    protected void updatePaths(Object source) {
        // A source that matches no branch still reaches the path.update() call for every path.
        if (update || paths.isEmpty())
            return;
        update = true;
        try {
            ArrayList<ShapePath> list = paths;
            for (int i = 0; i < list.size(); i++) {
                ShapePath path = list.get(i);
                FunctionProperty p = getProperty(path, source);
                if (p != null) {
                    // The cast holds because getProperty returns non-null only for the seven
                    // JTextFields.
                    String text = ((JTextField) source).getText().trim();
                    // Pressing Enter on unchanged text leaves the property untouched, because the
                    // trimmed text is compared with the current function string first.
                    if (!text.equals(p.getFunctionString()))
                        p.setFunctionString(text);
                } else if (source == treeFactorSpinner) {
                    path.setRenderTreeFactor(treeFactorSpinner.getValue());
                } else if (source == overlapModeComboBox) {
                    path.setOverlapMode((String) overlapModeComboBox.getSelectedItem());
                }
                // Runs for each path on every event, even when that path's value was already
                // equal.
                path.update();
            }
        } catch (Exception e) {
            // An exception ends the loop. Paths before the failing one keep the new value, and the
            // later ones are not touched.
            ErrorHandler.display(e);
        } finally {
            // Cleared in finally, so a failed edit does not leave the panel ignoring all later
            // events.
            update = false;
        }
    }

    /**
     * Update the panel from the first path.
     */
    protected void updatePanel() {
        if (update || paths.isEmpty())
            return;
        update = true;
        try {
            ShapePath path = paths.get(0);
            // All seven entries are fields that getProperty knows, so the lookup never returns
            // null here. The order of the array does not matter.
            JTextField[] fields = {phase0Field, phase1Field, fadeInField, fadeOutField,
                rFadeOutField, leafTaperField, overlapScaleField};
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(getProperty(path, fields[i]).getFunctionString());
            }
            treeFactorSpinner.setValue(path.getRenderTreeFactor());
            overlapModeComboBox.setSelectedItem(path.getOverlapMode());
        } finally {
            // There is no catch here, unlike updatePaths, so an exception reaches the caller of
            // setPaths, but the flag is still cleared.
            update = false;
        }
    }

    /**
     * The label goes in column 0 through FormRows and the control in column 1 of the same row.
     * Only a JTextField gets the listener here, so the spinner and the combo box must attach it
     * themselves before this call.
     */
    private void addRow(int row, String text, String tip, JComponent control,
            ActionListener listener) {
        FormRows.addLabel(this, row, text, tip);

        control.setToolTipText(tip);
        control.setMinimumSize(new Dimension(100, 20));
        control.setPreferredSize(new Dimension(100, 20));
        if (control instanceof JTextField)
            ((JTextField) control).addActionListener(listener);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only column 1 has horizontal weight, so the controls stretch with the panel and the
        // labels do not.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(control, gridBagConstraints);
    }

    private void initComponents() {
        phase0Field = new JTextField();
        phase1Field = new JTextField();
        fadeInField = new JTextField();
        fadeOutField = new JTextField();
        rFadeOutField = new JTextField();
        leafTaperField = new JTextField();
        overlapScaleField = new JTextField();
        treeFactorSpinner = new IrasJSpinner();
        overlapModeComboBox = new JComboBox<String>();

        setLayout(new GridBagLayout());

        // One listener serves every control. updatePaths tells them apart by the event source.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updatePaths(evt.getSource());
            }
        };

        addRow(0, "Start phase:", "Start of the drawn angle around the path, in turns (0-1)", phase0Field, listener);
        addRow(1, "End phase:", "End of the drawn angle around the path, in turns (0-1)", phase1Field, listener);
        addRow(2, "Fade in:", "Fraction of the path length over which it fades in", fadeInField, listener);
        addRow(3, "Fade out:", "Fraction of the path length after which it fades out", fadeOutField, listener);
        addRow(4, "Radius fade:", "Fraction of the radius after which the tube fades out", rFadeOutField, listener);
        addRow(5, "Leaf taper:", "Fraction of a leaf segment after which its radius tapers to zero", leafTaperField, listener);
        addRow(6, "Overlap scale:", "Scale of the combined value where segments overlap", overlapScaleField, listener);

        // The tree factor cannot go below 0. It steps by 0.05 and is shown with two decimals.
        treeFactorSpinner.setMin(0.0);
        treeFactorSpinner.setIncrement(0.05);
        treeFactorSpinner.setPrecision(2);
        // Attached here because addRow wires only text fields.
        treeFactorSpinner.addActionListener(listener);
        addRow(7, "Tree factor:", "Radius scale of paths built by the tree builder", treeFactorSpinner, listener);

        // Filled before the listener is added, so the first item selected fires nothing.
        ArrayList<String> modes = ShapePath.getOverlapTypes();
        for (int i = 0; i < modes.size(); i++) {
            overlapModeComboBox.addItem(modes.get(i));
        }
        // Attached after the items are added, so adding the first item, which selects it, does not
        // call updatePaths.
        overlapModeComboBox.addActionListener(listener);
        addRow(8, "Overlap mode:", "How overlapping segments combine", overlapModeComboBox, listener);

        // Only this filler has weight, so the rows stay packed at the top left.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(new JPanel(), gridBagConstraints);
    }
}
