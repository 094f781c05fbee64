/*
 * Shows and edits the settings common to all species: name, enabled state, density fraction, debug
 * colour, LTE flags and ionization. The specific species panels embed it and reuse its static
 * addRow for their own rows. setSpecies attaches the panel as a changed listener of the species
 * and fills the controls. From then on any control action runs updateSpecies, which writes every
 * control back and calls species.update(), while a changed event from the species runs
 * updatePanel. One update flag guards both directions so neither sets off the other half way.
 */
package valrenex.species.panels;

import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.image.precisionimage.Color3d;
import iras.units.SI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import valrenex.species.Species;

/**
 * Panel with the settings every species has: name, enabled, density fraction, debug colour,
 * ionization (recombination coefficient and ionization energy) and the LTE options. Each species
 * panel holds one and hands it its species with setSpecies().
 */
public class DefaultSpeciesPanel extends JPanel implements GenericEventListener {

    private static final long serialVersionUID = 1L;

    /** Species edited by this panel. */
    private Species species = null;

    /**
     * Re-entrancy guard: setting the controls in updatePanel() must not write them back, and the
     * species update fired by updateSpecies() must not refresh the panel half way.
     */
    private boolean update = false;

    /**
     * Creates a new DefaultSpeciesPanel.
     */
    public DefaultSpeciesPanel() {
        initComponents();
    }

    /**
     * Sets the species to edit; the panel follows the species' changed events.
     * @param s Species
     */
    public void setSpecies(Species s) {
        // Detaching from the previous species stops its later changes from overwriting the
        // controls once another species is shown.
        if (species != null)
            species.removeChangedListener(this);
        species = s;
        // A null species is allowed: the panel then stops listening, and updatePanel leaves the
        // controls unchanged.
        if (species != null)
            species.addChangedListener(this);
        updatePanel();
    }

    /**
     * Updates the controls from the species.
     */
    protected void updatePanel() {
        // The flag is set while updateSpecies writes, so a changed event raised by
        // species.update() returns here instead of resetting controls that are still being read.
        if (update || species == null)
            return;
        update = true;

        try {
            nameField.setText(species.getName());
            // The check box shows the inverse of the species' disabled flag, and updateSpecies
            // inverts it again on the way back.
            enabledCheckBox.setSelected(!species.isDisabled());
            densitySpinner.setValue(species.getDensityFraction());
            // The colour is taken out of the species' Color3d with get(), and updateSpecies wraps
            // the button colour in a new Color3d for the way back.
            colorButton.setColor(species.getColor().get());
            overrideColorCheckBox.setSelected(species.isOverrideColor());
            ionizesCheckBox.setSelected(species.isIonizes());
            alphaSpinner.setValue(species.getAlpha_b());
            // E1 is divided by SI.eV for display: a stored value of 13.6 * SI.eV shows as 13.6,
            // and updateSpecies multiplies by SI.eV to store it again.
            e1Spinner.setValue(species.getE1() / SI.eV);
            lteCheckBox.setSelected(species.isUseLTE());
            jlteCheckBox.setSelected(species.isUseJLTE());
        } catch (Exception e) {
            // Exceptions are reported and swallowed, so the flag reset below is still reached.
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Writes every control into the species and fires its update.
     */
    protected void updateSpecies() {
        // Skipped while updatePanel fills the controls, since those setters can fire the same
        // action listener.
        if (update || species == null)
            return;
        update = true;

        try {
            // Every control is written on any single change, so after a successful write the
            // species matches all controls, not just the one that fired.
            species.setName(nameField.getText());
            species.setDisabled(!enabledCheckBox.isSelected());
            species.setDensityFraction(densitySpinner.getValue());
            species.setColor(new Color3d(colorButton.getColor()));
            species.setOverrideColor(overrideColorCheckBox.isSelected());
            species.setIonizes(ionizesCheckBox.isSelected());
            species.setAlpha_b(alphaSpinner.getValue());
            species.setE1(e1Spinner.getValue() * SI.eV);
            species.setUseLTE(lteCheckBox.isSelected());
            species.setUseJLTE(jlteCheckBox.isSelected());
            // update() runs once, after all setters, so it sees the complete new state.
            species.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * The species changed elsewhere (e.g. an animation step): show its values.
     */
    public void eventPerformed(GenericEvent evt) {
        // When this panel caused the change, updatePanel's guard makes this call return without
        // touching the controls.
        updatePanel();
    }

    /** Initializes the components of the panel */
    private void initComponents() {
        generalPanel = new JPanel();
        ionizationPanel = new JPanel();
        nameField = new JTextField();
        enabledCheckBox = new JCheckBox();
        densitySpinner = new IrasJSpinner();
        colorButton = new ColorJButton();
        overrideColorCheckBox = new JCheckBox();
        lteCheckBox = new JCheckBox();
        jlteCheckBox = new JCheckBox();
        ionizesCheckBox = new JCheckBox();
        alphaSpinner = new IrasJSpinner();
        e1Spinner = new IrasJSpinner();

        // One listener is shared by every control here; each change simply runs updateSpecies.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSpecies();
            }
        };

        setOpaque(false);
        setLayout(new GridBagLayout());

        generalPanel.setBorder(BorderFactory.createTitledBorder("General"));
        generalPanel.setOpaque(false);
        generalPanel.setLayout(new GridBagLayout());

        nameField.setToolTipText("Name of the species");
        nameField.addActionListener(listener);
        // Losing focus also commits the name, but only when it differs from the species' name, so
        // tabbing through the field does not trigger a species update.
        nameField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if (species != null && !nameField.getText().equals(species.getName()))
                    updateSpecies();
            }
        });
        addRow(generalPanel, 0, "Name:", nameField, "Name of the species");

        enabledCheckBox.setToolTipText("Include this species in the calculations");
        enabledCheckBox.addActionListener(listener);
        addRow(generalPanel, 1, "Enabled:", enabledCheckBox, "Include this species in the calculations");

        densitySpinner.setMin(0.0);
        densitySpinner.setIncrement(0.1);
        densitySpinner.setToolTipText("Fraction of the total number density");
        densitySpinner.addActionListener(listener);
        addRow(generalPanel, 2, "Density Fraction:", densitySpinner, "Fraction of the total number density");

        colorButton.setToolTipText("Debug colour of this species");
        colorButton.addActionListener(listener);
        addRow(generalPanel, 3, "Color:", colorButton, "Debug colour of this species");

        overrideColorCheckBox.setToolTipText("Render with the debug colour");
        overrideColorCheckBox.addActionListener(listener);
        addRow(generalPanel, 4, "Use Color:", overrideColorCheckBox, "Render with the debug colour");

        lteCheckBox.setToolTipText("Use LTE calculations");
        lteCheckBox.addActionListener(listener);
        addRow(generalPanel, 5, "LTE:", lteCheckBox, "Use LTE calculations");

        jlteCheckBox.setToolTipText("Derive LTE absorption from the emission instead of the emission from the absorption");
        jlteCheckBox.addActionListener(listener);
        addRow(generalPanel, 6, "LTE from j:", jlteCheckBox,
            "Derive LTE absorption from the emission instead of the emission from the absorption");

        ionizationPanel.setBorder(BorderFactory.createTitledBorder("Ionization"));
        ionizationPanel.setOpaque(false);
        ionizationPanel.setLayout(new GridBagLayout());

        ionizesCheckBox.setToolTipText("This species ionizes");
        ionizesCheckBox.addActionListener(listener);
        addRow(ionizationPanel, 0, "Ionizes:", ionizesCheckBox, "This species ionizes");

        alphaSpinner.setMin(0.0);
        alphaSpinner.setToolTipText("Total recombination coefficient (m^3/s)");
        alphaSpinner.addActionListener(listener);
        // The label relies on Swing's HTML rendering for the Greek letter, the subscript and the
        // superscript.
        addRow(ionizationPanel, 1, "<html>&alpha;<sub>B</sub> (m<sup>3</sup>/s):</html>", alphaSpinner,
            "Total recombination coefficient (m^3/s)");

        e1Spinner.setMin(0.0);
        e1Spinner.setToolTipText("Ionization Energy (eV)");
        e1Spinner.addActionListener(listener);
        addRow(ionizationPanel, 2, "<html>E<sub>1</sub> (eV):</html>", e1Spinner, "Ionization Energy (eV)");

        // General sits in row 0 with a 5-pixel gap below it; Ionization in row 1 gets weighty 1.0,
        // so it takes any extra height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(generalPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(ionizationPanel, gridBagConstraints);
    }

    /**
     * Adds a label in column 0 and its control in column 1 of the given row.
     */
    static void addRow(JPanel panel, int row, String text, JComponent c, String tip) {
        // Labels are fixed at 120 by 20 pixels so the control column lines up across sections and
        // across every panel that uses addRow.
        JLabel label = new JLabel(text);
        label.setToolTipText(tip);
        label.setMaximumSize(new Dimension(120, 20));
        label.setMinimumSize(new Dimension(120, 20));
        label.setPreferredSize(new Dimension(120, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        panel.add(label, gridBagConstraints);

        // Check boxes get a 20 by 20 size and are made non-opaque like the sections; any other
        // control gets 100 by 20 as minimum and preferred size.
        if (c instanceof JCheckBox) {
            c.setOpaque(false);
            c.setMinimumSize(new Dimension(20, 20));
            c.setPreferredSize(new Dimension(20, 20));
        } else {
            c.setMinimumSize(new Dimension(100, 20));
            c.setPreferredSize(new Dimension(100, 20));
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weightx 1.0 on the control column gives it all extra width, while the label column keeps
        // its fixed size.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        panel.add(c, gridBagConstraints);
    }

    // Variables declaration
    private IrasJSpinner alphaSpinner;
    /**
     * Controls created in initComponents and read by updatePanel and updateSpecies.
     */
    private ColorJButton colorButton;
    private IrasJSpinner densitySpinner;
    private IrasJSpinner e1Spinner;
    private JCheckBox enabledCheckBox;
    private JPanel generalPanel;
    private JPanel ionizationPanel;
    private JCheckBox ionizesCheckBox;
    private JCheckBox jlteCheckBox;
    private JCheckBox lteCheckBox;
    private JTextField nameField;
    private JCheckBox overrideColorCheckBox;
    // End of variables declaration

}
