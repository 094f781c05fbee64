package valrenex.species.panels;

import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import valrenex.species.ScaleSpecies;

/**
 * Species panel for editing scale species: the mode (AND/OR) and which quantities are scaled
 * (density, velocity, temperature). It contains a DefaultSpeciesPanel for the general species
 * settings.
 */
public class ScalePanel extends SpeciesPanel {

    private static final long serialVersionUID = 1L;

    /** Species edited by this panel. */
    private ScaleSpecies species;

    /** Re-entrancy guard between updatePanel and updateSpecies. */
    private boolean update = false;

    /**
     * Creates a new ScalePanel
     * @param s Species to edit
     */
    public ScalePanel(ScaleSpecies s) {
        species = s;

        initComponents();
        defaultPanel.setSpecies(s);

        // The combo index is the mode value, so the items follow the order of getModes().
        update = true;
        // Filling fires action events, and the guard set above keeps them from writing the first
        // item as the mode.
        modeComboBox.removeAllItems();
        ArrayList<String> modes = ScaleSpecies.getModes();
        for (int i = 0; i < modes.size(); i++)
            modeComboBox.addItem(modes.get(i));
        update = false;

        updatePanel();
    }

    /**
     * Updates the panel from the species.
     */
    protected void updatePanel() {
        if (update || species == null)
            return;
        update = true;

        try {
            // setSelectedIndex throws for a mode outside -1 to item count - 1. The catch shows it,
            // and the check boxes are then left as they were.
            modeComboBox.setSelectedIndex(species.getMode());
            // setSelected fires no action event, so the check boxes do not reach updateSpecies
            // here. The guard is needed for the combo.
            densityCheckBox.setSelected(species.isScaleDensity());
            velocityCheckBox.setSelected(species.isScaleVelocity());
            temperatureCheckBox.setSelected(species.isScaleTemperature());
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Copies every control into the species, then updates it.
     */
    protected void updateSpecies() {
        if (update)
            return;
        update = true;

        try {
            // The mode stored is the combo index, which is -1 when nothing is selected.
            species.setMode(modeComboBox.getSelectedIndex());
            species.setScaleDensity(densityCheckBox.isSelected());
            species.setScaleVelocity(velocityCheckBox.isSelected());
            species.setScaleTemperature(temperatureCheckBox.isSelected());
            // All four values are written first, then a single update follows.
            species.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /** Initializes the components of the panel */
    private void initComponents() {
        mainPanel = new JPanel();
        scalePanel = new JPanel();
        defaultPanel = new DefaultSpeciesPanel();
        modeComboBox = new JComboBox<String>();
        densityCheckBox = new JCheckBox();
        velocityCheckBox = new JCheckBox();
        temperatureCheckBox = new JCheckBox();

        // One listener for all controls: any change writes the mode and all three flags.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSpecies();
            }
        };

        SpeciesPanelLayout.initSection(scalePanel, "Scale");

        modeComboBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(scalePanel, 0, "Mode:", modeComboBox, "How the scaled quantities are combined");

        densityCheckBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(scalePanel, 1, "Density:", densityCheckBox, "Scale the density");

        velocityCheckBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(scalePanel, 2, "Velocity:", velocityCheckBox, "Scale the velocity");

        temperatureCheckBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(scalePanel, 3, "Temperature:", temperatureCheckBox, "Scale the temperature");

        SpeciesPanelLayout.layoutMain(this, mainPanel, defaultPanel, scalePanel);
    }

    // Variables declaration
    private DefaultSpeciesPanel defaultPanel;
    private JCheckBox densityCheckBox;
    private JPanel mainPanel;
    private JComboBox<String> modeComboBox;
    private JPanel scalePanel;
    private JCheckBox temperatureCheckBox;
    private JCheckBox velocityCheckBox;
    // End of variables declaration

}
