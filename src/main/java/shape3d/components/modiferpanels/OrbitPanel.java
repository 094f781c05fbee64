/*
 * Edits a ShapeOrbitModifier's rotation angle and target position through six text fields, and
 * keeps them in step with the modifier in both directions. Pressing Enter in any field runs
 * updateModifier, which parses all six fields and then writes the angle and the target to the
 * modifier. The panel is registered as the modifier's change listener, so modifierChanged
 * refreshes the fields through updatePanel. The update flag is set only while updateModifier calls
 * the setters, and it makes any refresh triggered during that write return early, so the fields
 * being committed are not overwritten mid-write.
 */
package shape3d.components.modiferpanels;

import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.misc.NumberUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.ShapeOrbitModifier;

/**
 * Panel to display the ShapeOrbitModifier.
 */
public class OrbitPanel extends JPanel implements ModifierChangedListener {

    //The modifier that is being displayed:
    private ShapeOrbitModifier modifier = null;

    //The number formatter:
    private DecimalFormat format = new DecimalFormat("0.0");

    //Set to true while the modifier is being updated from the panel:
    private boolean update = false;
    /**
     * The three center fields show and edit the modifier's target vector in rows 8 to 10, while
     * xField, yField and zField show and edit the angle point in rows 4 to 6.
     */
    private JTextField centerX;
    private JTextField centerY;
    private JTextField centerZ;
    /**
     * Shared sub-panel placed across the full width of row 1; the constructor hands it the same
     * modifier once initComponents has created it.
     */
    private DefaultModifierPanel defaultModifierPanel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField xField;
    private JTextField yField;
    private JTextField zField;

    /** Creates new form OrbitPanel */
    public OrbitPanel(ShapeOrbitModifier modifier) {
        // Must run first: every component field is null until initComponents creates it, and both
        // setModifier and updatePanel below dereference them.
        initComponents();

        //Set the modifier...
        this.modifier = modifier;
        // Registers this panel so later modifier changes reach modifierChanged and refresh the
        // fields.
        this.modifier.addChangedListener(this);

        defaultModifierPanel1.setModifier(modifier);

        //Update panel with paramters from the modifier
        updatePanel();
    }

    /**
     * Update panel if the modifier changes.
     * @param evt ModifierChangedEvent
     */
    public void modifierChanged(ModifierChangedEvent evt) {
        // Refreshes from the modifier; when the change comes from this panel's own updateModifier,
        // updatePanel sees the update flag and returns without touching the fields.
        updatePanel();
    }

    /**
     * Updates the panel with information from the modifier.
     */
    public void updatePanel() {
        //Stop a recursive call:
        if (update) return;

        // Both values are read from the modifier on each refresh rather than kept in the panel, so
        // the fields show whatever the modifier holds now.
        Point3d angle = modifier.getAngle();
        Vector3d pos = modifier.getTarget();

        // The "0.0" pattern shows one decimal place, so an angle of 12.34 appears as 12.3. Because
        // updateModifier parses every field, a later Enter in any one field also writes these
        // rounded values back for the other five. setText does not fire the fields'
        // ActionListeners, which run only when the user presses Enter, so filling the fields here
        // cannot start updateModifier.
        xField.setText(format.format(angle.x));
        yField.setText(format.format(angle.y));
        zField.setText(format.format(angle.z));

        centerX.setText(format.format(pos.x));
        centerY.setText(format.format(pos.y));
        centerZ.setText(format.format(pos.z));
    }

    /**
     * Updates the modifier with values from the panel.
     */
    public void updateModifier() {
        // Fresh objects start at 0; every field is parsed before the modifier is written.
        Point3d angle = new Point3d();
        Vector3d pos = new Vector3d();

        //Read values from the panel:
        try {
            // All six reads share one try block. If one throws, the error is shown and nothing is
            // written to the modifier.
            angle.x = NumberUtils.getDoubleValue(xField.getText());
            angle.y = NumberUtils.getDoubleValue(yField.getText());
            angle.z = NumberUtils.getDoubleValue(zField.getText());

            pos.x = NumberUtils.getDoubleValue(centerX.getText());
            pos.y = NumberUtils.getDoubleValue(centerY.getText());
            pos.z = NumberUtils.getDoubleValue(centerZ.getText());
        } catch (Exception e) {
            // Returns before the update flag is set, so a parse failure in any of the six fields
            // leaves both the modifier and the flag unchanged.
            ErrorHandler.display(e);
            return;
        }

        //Stop an inner modifierChanged event from updating the panel:
        update = true;

        // Both setters run in one try block: if setAngle succeeds and setTarget throws, the new
        // angle stays applied while the target keeps its old value.
        try {
            modifier.setAngle(angle);
            modifier.setTarget(pos);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        // Reached whether or not a setter threw, because the catch above handles the exception;
        // clearing the flag lets later modifier changes refresh the panel again.
        update = false;
    }

    /** This method is called from within the constructor to
     * initialize the form. */
    private void initComponents() {

        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        yField = new JTextField();
        xField = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        centerX = new JTextField();
        centerY = new JTextField();
        jLabel8 = new JLabel();
        centerZ = new JTextField();
        jLabel9 = new JLabel();
        zField = new JTextField();
        defaultModifierPanel1 = new DefaultModifierPanel();

        // Column 0 holds the labels and column 1 the fields. Row 1 is the shared panel, rows 4 to
        // 6 hold rotation x, y and z, and rows 8 to 10 hold center x, y and z. Rows 0, 2, 3 and 7
        // have no components, so GridBagLayout gives them zero height.
        setLayout(new GridBagLayout());

        jLabel2.setText("x Rot (deg):");
        // Every label is pinned to 100 by 20 pixels, so all labels in column 0 share one size
        // whatever their text.
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel2, gridBagConstraints1);

        jLabel3.setText("z Rot (deg):");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel3, gridBagConstraints1);

        yField.setMaximumSize(new Dimension(100, 20));
        yField.setMinimumSize(new Dimension(100, 20));
        yField.setPreferredSize(new Dimension(100, 20));
        // A JTextField fires its ActionListeners when the user presses Enter in it, and each
        // field's handler ends in updateModifier.
        yField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                yFieldActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // Two pixels of space below each field separate the rows.
        gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
        add(yField, gridBagConstraints1);

        xField.setMaximumSize(new Dimension(100, 20));
        xField.setMinimumSize(new Dimension(100, 20));
        xField.setPreferredSize(new Dimension(100, 20));
        xField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                xFieldActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
        add(xField, gridBagConstraints1);

        jLabel5.setText("x:");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel5, gridBagConstraints1);

        jLabel6.setText("z:");
        jLabel6.setMaximumSize(new Dimension(100, 20));
        jLabel6.setMinimumSize(new Dimension(100, 20));
        jLabel6.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel6, gridBagConstraints1);

        centerX.setMaximumSize(new Dimension(100, 20));
        centerX.setMinimumSize(new Dimension(100, 20));
        centerX.setPreferredSize(new Dimension(100, 20));
        centerX.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                centerXActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
        add(centerX, gridBagConstraints1);

        centerY.setMaximumSize(new Dimension(100, 20));
        centerY.setMinimumSize(new Dimension(100, 20));
        centerY.setPreferredSize(new Dimension(100, 20));
        centerY.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                centerYActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
        add(centerY, gridBagConstraints1);

        jLabel8.setText("y:");
        jLabel8.setMaximumSize(new Dimension(100, 20));
        jLabel8.setMinimumSize(new Dimension(100, 20));
        jLabel8.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel8, gridBagConstraints1);

        centerZ.setMaximumSize(new Dimension(100, 20));
        centerZ.setMinimumSize(new Dimension(100, 20));
        centerZ.setPreferredSize(new Dimension(100, 20));
        centerZ.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                centerZActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // centerZ is the only component here with weights. Extra width goes to column 1, where the
        // HORIZONTAL fill widens every field, and extra height goes to row 10. With the NORTHWEST
        // anchors, this keeps the form packed at the top-left when the panel is larger than it
        // needs.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
        add(centerZ, gridBagConstraints1);

        jLabel9.setText("y Rot (deg):");
        jLabel9.setMaximumSize(new Dimension(100, 20));
        jLabel9.setMinimumSize(new Dimension(100, 20));
        jLabel9.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel9, gridBagConstraints1);

        zField.setMaximumSize(new Dimension(100, 20));
        zField.setMinimumSize(new Dimension(100, 20));
        zField.setPreferredSize(new Dimension(100, 20));
        zField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                zFieldActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
        add(zField, gridBagConstraints1);

        // Passing null clears any fixed minimum and preferred size, so the sub-panel's own layout
        // computes them.
        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // REMAINDER makes the sub-panel span from column 0 to the last column of row 1.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints1);

    }

    /**
     * All six handlers ignore the event and call updateModifier, so committing any one field
     * commits all six.
     */
    private void zFieldActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    private void centerZActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    private void centerYActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    private void centerXActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    private void yFieldActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    private void xFieldActionPerformed(ActionEvent evt) {
        updateModifier();
    }
}
