/*
 * Edits the general display settings of one or more shape paths at once. setPaths copies the given
 * list and fills each control from the first path. A control's action passes that control to
 * updatePaths, which applies just that one value to each path in the list and then refreshes each
 * path. The update flag keeps the programmatic fill in updatePanel from writing back into the
 * paths. While the list is empty, both directions do nothing.
 */
package telnoro.paths.panels;

import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.components.SpeciesMenuField;
import telnoro.paths.ShapePath;
import telnoro.components.FormRows;

/**
 * The "General" tab of the path editor: name, colour, visibility, line width, point size, radius
 * and species of the selected paths. The first path is shown; an edit of one control is applied
 * to every selected path.
 */
public class PathGeneralPanel extends javax.swing.JPanel {

    /**
     * The list starts empty, so updatePaths and updatePanel return at once until setPaths is
     * called.
     */
    private ArrayList<ShapePath> paths = new ArrayList<ShapePath>(); // The paths being edited
    private boolean update = false; // Flag indicating we're updating the gui

    private ColorJButton colorButton;
    private IrasJSpinner lineWidthSpinner;
    private JTextField nameField;
    private IrasJSpinner pointSizeSpinner;
    private IrasJSpinner radiusSpinner;
    private PathSpeciesField speciesField;
    private JCheckBox visibleCheckBox;

    /**
     * Constructor.
     */
    public PathGeneralPanel() {
        initComponents();
    }

    /**
     * Set the shape paths to edit; the first one is shown.
     */
    public void setPaths(ArrayList<ShapePath> paths) {
        // The list itself is copied, so later changes to the caller's list do not change which
        // paths are edited, although the path objects are shared. A null argument fails here.
        this.paths = new ArrayList<ShapePath>(paths);
        updatePanel();
    }

    /**
     * Applies the control that changed to every selected path, then updates the paths.
     */
    protected void updatePaths(Object source) {
        // The source tells which single setting changed. The other settings of each path are left
        // as they are, even where paths differ.
        if (update || paths.isEmpty())
            return;
        update = true;
        try {
            ArrayList<ShapePath> list = paths;
            // The first path is the one on display, and its species list is the one the species
            // field edits.
            ShapePath first = list.get(0);
            // Example: three selected paths with the radius spinner at 2.5 each get setRadius(2.5)
            // and then update(), while their names, colours and widths stay unchanged.
            for (int i = 0; i < list.size(); i++) {
                ShapePath path = list.get(i);
                if (source == nameField) {
                    path.setName(nameField.getText());
                } else if (source == colorButton) {
                    path.setColor(colorButton.getColor());
                } else if (source == lineWidthSpinner) {
                    // The value is rounded to the nearest whole number before the cast, so 3.5
                    // becomes 4 rather than being truncated to 3.
                    path.setLineWidth((int) Math.round(lineWidthSpinner.getValue()));
                } else if (source == pointSizeSpinner) {
                    path.setPointSize((int) Math.round(pointSizeSpinner.getValue()));
                } else if (source == radiusSpinner) {
                    path.setRadius(radiusSpinner.getValue());
                } else if (source == speciesField && path != first) {
                    // The species field edits the first path's list in place; the others copy it.
                    path.getSpeciesIDs().clear();
                    path.getSpeciesIDs().addAll(first.getSpeciesIDs());
                }
                // setVisible updates the path itself (node and changed event).
                if (source == visibleCheckBox) {
                    path.setVisible(visibleCheckBox.isSelected());
                } else {
                    // Every source other than the check box ends here, including the species
                    // field. The first path therefore gets update() even though its species list
                    // needs no copying.
                    path.update();
                }
            }
        } catch (Exception e) {
            // One failing path ends the loop, so paths later in the list keep their old values.
            ErrorHandler.display(e);
        } finally {
            // In finally, so an exception cannot leave the panel stuck ignoring all later edits.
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
            // Only the first path is read, so differing values among the other selected paths are
            // not shown.
            ShapePath path = paths.get(0);
            nameField.setText(path.getName());
            colorButton.setColor(path.getColor());
            visibleCheckBox.setSelected(path.isVisible());
            lineWidthSpinner.setValue(path.getLineWidth());
            pointSizeSpinner.setValue(path.getPointSize());
            radiusSpinner.setValue(path.getRadius());
            // The field gets the first path's own list, which is the list updatePaths copies to
            // the other paths.
            speciesField.setPathSpecies(path.getSpeciesIDs());
        } finally {
            update = false;
        }
    }

    /**
     * Puts the label in column 0 and the control in column 1 of the given row.
     */
    private void addRow(int row, String text, String tip, JComponent control) {
        FormRows.addLabel(this, row, text, tip);

        control.setToolTipText(tip);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        // Check boxes and colour buttons keep their natural size, while text fields and spinners
        // stretch across the column.
        gridBagConstraints.fill = (control instanceof JCheckBox || control instanceof ColorJButton)
                ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(control, gridBagConstraints);
    }

    /**
     * For example, the radius spinner allows 0 to 1.0E10 with two decimals, while the line width
     * and point size spinners allow whole numbers from 1 to 100.
     */
    private IrasJSpinner createSpinner(double min, double max, int precision) {
        IrasJSpinner spinner = new IrasJSpinner();
        spinner.setMin(min);
        spinner.setMax(max);
        spinner.setPrecision(precision);
        spinner.setMinimumSize(new Dimension(100, 20));
        spinner.setPreferredSize(new Dimension(100, 20));
        return spinner;
    }

    private void initComponents() {
        nameField = new JTextField();
        colorButton = new ColorJButton();
        visibleCheckBox = new JCheckBox();
        lineWidthSpinner = createSpinner(1.0, 100.0, 0);
        pointSizeSpinner = createSpinner(1.0, 100.0, 0);
        radiusSpinner = createSpinner(0.0, 1.0E10, 2);
        speciesField = new PathSpeciesField();

        setLayout(new GridBagLayout());

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updatePaths(evt.getSource());
            }
        };

        nameField.setMinimumSize(new Dimension(100, 20));
        nameField.setPreferredSize(new Dimension(100, 20));
        nameField.addActionListener(listener);
        addRow(0, "Name:", "Name of the path", nameField);

        colorButton.addActionListener(listener);
        addRow(1, "Color:", "Color of the path in the 3D views", colorButton);

        visibleCheckBox.setMargin(new Insets(0, 0, 0, 0));
        visibleCheckBox.setOpaque(false);
        visibleCheckBox.addActionListener(listener);
        addRow(2, "Visible:", "Show the path", visibleCheckBox);

        lineWidthSpinner.addActionListener(listener);
        addRow(3, "Line width:", "Width of the path line in the 3D views", lineWidthSpinner);

        pointSizeSpinner.addActionListener(listener);
        addRow(4, "Point size:", "Size of the vertex points in the 3D views", pointSizeSpinner);

        radiusSpinner.addActionListener(listener);
        addRow(5, "Radius:", "Radius of the path", radiusSpinner);

        speciesField.setMinimumSize(new Dimension(100, 20));
        speciesField.setPreferredSize(new Dimension(100, 20));
        // No listener is added to the species field here, because its own overridden
        // actionPerformed calls updatePaths.
        addRow(6, "Species:", "Species assigned to the path", speciesField);

        // Only this filler has weight, so the rows stay packed at the top left.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(new JPanel(), gridBagConstraints);
    }

    /**
     * Species menu editing the species list of the first path; a change is passed on to the
     * other selected paths.
     */
    private class PathSpeciesField extends SpeciesMenuField {

        private static final long serialVersionUID = 1L;

        /**
         * Called from updatePanel while the update flag is set, so the resulting menu state is not
         * written back to the paths.
         */
        void setPathSpecies(ArrayList<Long> ids) {
            setSpeciesIDList(ids);
            updateText();
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // The menu handling in the superclass runs first, so the first path's list already
            // holds the new choice when updatePaths copies it.
            super.actionPerformed(evt);
            // This instance is the speciesField, so passing it selects the species branch in
            // updatePaths.
            updatePaths(this);
        }
    }
}
