package dorroria.modifiers.panels;

import iras.components.IrasJSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import dorroria.modifiers.BFieldModifier;
import telnoro.components.FormRows;

/**
 * A panel for setting a BFieldModifier: enabled, field type (dipole, constant or
 * superconductor), origin, magnitude and spread of the constant field, its direction and the
 * dipole moment. Only the settings the chosen type uses are enabled.
 */
public class BFieldPanel extends JPanel
{
    /** Field types, in the order of BFieldModifier.DIPOLE, CONSTANT and SUPERCONDUCTOR. */
    private static final String[] TYPES = { "Dipole", "Constant", "Superconductor" };

    private BFieldModifier m;
    private boolean update = false;

    //Panel creation variables
    private JCheckBox enabledCheckBox;
    private JComboBox<String> typeComboBox;
    private IrasJSpinner[] originSpinners;
    private IrasJSpinner bSpinner;
    private IrasJSpinner dBSpinner;
    private IrasJSpinner[] dirSpinners;
    private IrasJSpinner[] momentSpinners;
    private JPanel mainPanel;

    /**
     * Sets up the BFieldPanel with the BFieldModifier
     * @param m  the BFieldModifier
     */
    public BFieldPanel(BFieldModifier m)
    {
        // The modifier is stored before the controls are built, because the listeners added there
        // write into it.
        this.m = m;
        initComponents();
        // Runs after initComponents, since it fills controls that must already exist.
        updatePanel();
    }

    /** 
     * updates the BFieldPanel to the state of the BFieldModifier
     */
    private void updatePanel() 
    {
        // The update flag keeps the listeners fired by these writes from calling updateModifier.
        if (update) return;
        update = true;

        // An exception from the modifier skips the remaining writes, but enableFields and clearing
        // the flag still run after the try.
        try {
            enabledCheckBox.setSelected(m.isEnabled());
            // The combo index is the modifier type, so TYPES must stay in the order of the
            // BFieldModifier constants.
            typeComboBox.setSelectedIndex(m.getType());
            setSpinners(originSpinners, m.getOrigin().x, m.getOrigin().y, m.getOrigin().z);
            bSpinner.setValue(m.getB());
            dBSpinner.setValue(m.getdBmag());
            setSpinners(dirSpinners, m.getDir().x, m.getDir().y, m.getDir().z);
            Vector3d moment = m.getMagneticMoment();
            setSpinners(momentSpinners, moment.x, moment.y, moment.z);
        } catch (Exception e) {
        }
        // Enables only the rows the type just shown uses. The flag is still set, so nothing is
        // written back.
        enableFields();
        update = false;
    }

    /**
     * Updates the modifer to the state of the panel
     */
    private void updateModifier() 
    {
        if (update) return;
        update = true;

        // Every value is written first and the change event is fired last, so listeners see the
        // new state as a whole.
        try {
            m.setEnabled(enabledCheckBox.isSelected());
            // The selected combo index is stored as the type, so the TYPES order and the
            // BFieldModifier constants must match.
            m.setType(typeComboBox.getSelectedIndex());
            m.setOrigin(new Point3d(originSpinners[0].getValue(), originSpinners[1].getValue(),
                    originSpinners[2].getValue()));
            m.setB(bSpinner.getValue());
            m.setdBmag(dBSpinner.getValue());
            m.setDir(new Vector3d(dirSpinners[0].getValue(), dirSpinners[1].getValue(),
                    dirSpinners[2].getValue()));
            m.setMagneticMoment(new Vector3d(momentSpinners[0].getValue(),
                    momentSpinners[1].getValue(), momentSpinners[2].getValue()));

            //Fire an event to tell listeners that this modifier has changed
            m.fireChangedEvent();
        } catch (Exception e) {            
        }
        // Runs after the writes, so changing the type enables or disables the matching rows at
        // once.
        enableFields();
        update = false;
    }

    /**
     * The dipole uses its origin and moment, the constant field its magnitude, spread and
     * direction; the superconductor only shapes the field of the others.
     */
    private void enableFields()
    {
        // With no selection the index is -1, so neither flag is set and every type-specific
        // control is disabled, as for the superconductor.
        int type = typeComboBox.getSelectedIndex();
        boolean dipole = type == BFieldModifier.DIPOLE;
        boolean constant = type == BFieldModifier.CONSTANT;
        // createVector always builds exactly three spinners per array, which this loop relies on.
        for (int i = 0; i < 3; i++) {
            originSpinners[i].setEnabled(dipole);
            momentSpinners[i].setEnabled(dipole);
            dirSpinners[i].setEnabled(constant);
        }
        bSpinner.setEnabled(constant);
        dBSpinner.setEnabled(constant);
    }

    /**
     * The array needs at least three spinners, in x, y, z order.
     */
    private static void setSpinners(IrasJSpinner[] spinners, double x, double y, double z)
    {
        spinners[0].setValue(x);
        spinners[1].setValue(y);
        spinners[2].setValue(z);
    }

    /**
     * Three spinners (x, y, z) side by side.
     */
    private IrasJSpinner[] createVector(JPanel panel, ActionListener listener)
    {
        IrasJSpinner[] spinners = new IrasJSpinner[3];
        panel.setOpaque(false);
        // One row of three equal columns with a 2 pixel horizontal gap.
        panel.setLayout(new GridLayout(1, 3, 2, 0));
        for (int i = 0; i < 3; i++) {
            spinners[i] = new IrasJSpinner();
            // Minimum and preferred size match, so GridBagLayout keeps each spinner at 60 by 20
            // when space is short.
            spinners[i].setMinimumSize(new Dimension(60, 20));
            spinners[i].setPreferredSize(new Dimension(60, 20));
            // All spinners share one listener, so any change writes every value in the panel back
            // to the modifier.
            spinners[i].addActionListener(listener);
            panel.add(spinners[i]);
        }
        return spinners;
    }

    /**
     * Adds a label in column 0 and a control in column 1 of the given row.
     */
    private void addRow(int row, String text, String toolTip, JComponent c)
    {
        FormRows.addLabel(mainPanel, row, text, toolTip);

        c.setToolTipText(toolTip);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        // The 5 pixel bottom inset spaces the rows.
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        // The check box keeps its own width; every other control stretches across the column.
        if (!(c instanceof JCheckBox))
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(c, gridBagConstraints1);
    }

    /**
     * Builds the grid of labelled rows: enabled, type, origin, B, dB, direction and moment.
     */
    private void initComponents() {

        mainPanel = new JPanel();
        enabledCheckBox = new JCheckBox();
        typeComboBox = new JComboBox<String>(TYPES);
        bSpinner = new IrasJSpinner();
        dBSpinner = new IrasJSpinner();
        JPanel originPanel = new JPanel();
        JPanel dirPanel = new JPanel();
        JPanel momentPanel = new JPanel();

        // A single listener serves every control. Each event copies the whole panel into the
        // modifier, not just the changed value.
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        };

        setLayout(new GridBagLayout());

        mainPanel.setLayout(new GridBagLayout());

        enabledCheckBox.setOpaque(false);
        enabledCheckBox.addActionListener(listener);
        addRow(0, "Enabled:", "Is the modifier enabled?", enabledCheckBox);

        typeComboBox.setMinimumSize(new Dimension(120, 20));
        typeComboBox.setPreferredSize(new Dimension(120, 20));
        typeComboBox.addActionListener(listener);
        // The combo items come from TYPES, so the selected index equals a BFieldModifier type
        // constant.
        addRow(1, "Type:", "Dipole field, constant field, or superconductor (expels the field)", typeComboBox);

        // Each row number is used once. Two controls given the same row would share one grid cell.
        originSpinners = createVector(originPanel, listener);
        addRow(2, "Origin (m):", "Position of the dipole", originPanel);

        momentSpinners = createVector(momentPanel, listener);
        addRow(3, "Moment:", "Magnetic dipole moment (A m^2)", momentPanel);

        bSpinner.setMinimumSize(new Dimension(120, 20));
        bSpinner.setPreferredSize(new Dimension(120, 20));
        bSpinner.addActionListener(listener);
        addRow(4, "B (T):", "Magnitude of the constant field", bSpinner);

        dBSpinner.setMinimumSize(new Dimension(120, 20));
        dBSpinner.setPreferredSize(new Dimension(120, 20));
        dBSpinner.addActionListener(listener);
        addRow(5, "dB (T):", "Random spread of the constant field magnitude", dBSpinner);

        dirSpinners = createVector(dirPanel, listener);
        addRow(6, "Direction:", "Direction of the constant field", dirPanel);

        // The inner panel fills the whole outer panel and is pinned to the top-left corner.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(mainPanel, gridBagConstraints1);

    }
}
