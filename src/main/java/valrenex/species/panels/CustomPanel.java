/*
 * Edits a custom species: a DefaultSpeciesPanel covers the shared settings, and this class adds
 * edit buttons for three wavelength functions, a mass spinner and a list of variable mappings.
 * Control events call updateSpecies or the edit and mapping handlers, which write into the species
 * and call species.update(). updatePanel goes the other way and copies the mass and mappings into
 * the controls. Both directions share the update flag, so setting a control from the species does
 * not write it straight back.
 */
package valrenex.species.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import valrenex.VariableMap;
import valrenex.dialogs.MappingDialog;
import valrenex.species.CustomSpecies;

/**
 * Species panel for editing custom species: the emission, absorption and ionized emission
 * functions of wavelength, the particle mass and the variables mapped into the functions. It
 * contains a DefaultSpeciesPanel for the general species settings.
 */
public class CustomPanel extends SpeciesPanel {

    private static final long serialVersionUID = 1L;

    /** Species edited by this panel. */
    private CustomSpecies species;

    /** Re-entrancy guard between updatePanel and updateSpecies. */
    private boolean update = false;

    /**
     * Creates a new CustomPanel
     * @param s Species to edit
     */
    public CustomPanel(CustomSpecies s) {
        species = s;

        // initComponents creates defaultPanel and every control, so it must come before setSpecies
        // and updatePanel, which would otherwise touch null fields.
        initComponents();
        defaultPanel.setSpecies(s);

        updatePanel();
    }

    /**
     * Updates the panel from the species.
     */
    protected void updatePanel() {
        // Returns early while updateSpecies is writing, so values set here are not copied back
        // through the spinner's listener. A null species leaves the controls as they are.
        if (update || species == null)
            return;
        update = true;

        try {
            massSpinner.setValue(species.getMass());
            // The list is filled from an array copy of the mappings, so it shows a snapshot and
            // must be reloaded through updatePanel after each add or remove.
            mappingList.setListData(species.getMappings().toArray(new VariableMap[0]));
        } catch (Exception e) {
            // Exceptions are shown and swallowed, so the flag reset below is still reached and
            // later updates are not blocked.
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Copies the controls into the species, then updates it.
     */
    protected void updateSpecies() {
        if (update)
            return;
        update = true;

        try {
            // Only the mass is written here; the functions and mappings are changed directly by
            // their own handlers.
            species.setMass(massSpinner.getValue());
            species.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    private void editEmission() {
        // Hands the current function and the axis labels to openDialog, then stores whatever
        // getFunctionFromDialog returns and lets species.update() apply it. The absorption and
        // ionized emission handlers below follow the same three steps.
        openDialog(species.getEmissionFunction(), "Emission Coefficient", "Wavelength (m)");
        species.setEmissionFunction(getFunctionFromDialog());
        species.update();
    }

    private void editAbsorption() {
        openDialog(species.getAbsorptionFunction(), "Absorption Coefficient", "Wavelength (m)");
        species.setAbsorptionFunction(getFunctionFromDialog());
        species.update();
    }

    private void editIonizedEmission() {
        openDialog(species.getIonizedEmissionFunction(), "Ionized Emission Coefficient", "Wavelength (m)");
        species.setIonizedEmissionFunction(getFunctionFromDialog());
        species.update();
    }

    /**
     * Adds a variable mapping chosen in the mapping dialog (nothing when cancelled).
     */
    private void addMapping() {
        MappingDialog dialog = new MappingDialog(this, true);
        dialog.setVisible(true);
        // A null result means no mapping was chosen, and the species is left untouched.
        VariableMap map = dialog.getMapping();
        if (map == null)
            return;
        species.getMappings().add(map);
        species.update();
        // Reloads the list so the new entry shows, since the list holds only a copy.
        updatePanel();
    }

    /**
     * Removes the selected variable mappings.
     */
    private void removeMappings() {
        // The selected values are the very objects in the species' list, because updatePanel
        // filled the list from it; this is what makes the identity test below match.
        java.util.List<VariableMap> selected = mappingList.getSelectedValuesList();
        if (selected.isEmpty())
            return;
        // The break lets each selected value remove at most one entry: with two equal-looking
        // mappings A and B where only B is selected, only B goes.
        for (int i = 0; i < selected.size(); i++) {
            // Removed by identity: VariableMap.equals would also match another entry with the
            // same name and mapping.
            for (int j = 0; j < species.getMappings().size(); j++) {
                if (species.getMappings().get(j) == selected.get(i)) {
                    species.getMappings().remove(j);
                    break;
                }
            }
        }
        species.update();
        updatePanel();
    }

    /** Initializes the components of the panel */
    private void initComponents() {
        mainPanel = new JPanel();
        functionPanel = new JPanel();
        mappingPanel = new JPanel();
        defaultPanel = new DefaultSpeciesPanel();
        emissionButton = new JButton();
        absorptionButton = new JButton();
        ionizedButton = new JButton();
        massSpinner = new IrasJSpinner();
        mappingList = new JList<VariableMap>();
        addMappingButton = new JButton();
        removeMappingButton = new JButton();

        // Rows 0 to 3 of the Coefficients section hold the three function buttons and the mass
        // spinner, each placed by DefaultSpeciesPanel.addRow.
        SpeciesPanelLayout.initSection(functionPanel, "Coefficients");

        emissionButton.setText("Edit");
        emissionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editEmission();
            }
        });
        DefaultSpeciesPanel.addRow(functionPanel, 0, "Emission:", emissionButton,
            "Emission coefficient as a function of wavelength x (m)");

        absorptionButton.setText("Edit");
        absorptionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editAbsorption();
            }
        });
        DefaultSpeciesPanel.addRow(functionPanel, 1, "Absorption:", absorptionButton,
            "Absorption coefficient as a function of wavelength x (m)");

        ionizedButton.setText("Edit");
        ionizedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editIonizedEmission();
            }
        });
        DefaultSpeciesPanel.addRow(functionPanel, 2, "Ionized Emission:", ionizedButton,
            "Emission coefficient of the ionized part as a function of wavelength x (m)");

        massSpinner.setMin(0.0);
        // Each spinner action writes the mass back through updateSpecies; while updatePanel sets
        // the spinner, the update flag stops this.
        massSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSpecies();
            }
        });
        DefaultSpeciesPanel.addRow(functionPanel, 3, "Mass (kg):", massSpinner, "Particle mass (kg)");

        SpeciesPanelLayout.initSection(mappingPanel, "Variables");

        // Multiple-interval selection lets removeMappings delete several mappings in one step.
        mappingList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mappingList.setToolTipText("Function variables and the point values mapped into them");
        addMappingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addMapping();
            }
        });
        removeMappingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeMappings();
            }
        });
        SpeciesPanelLayout.addList(mappingPanel, 0, 1, mappingList, addMappingButton, removeMappingButton);

        SpeciesPanelLayout.layoutMain(this, mainPanel, defaultPanel, functionPanel, mappingPanel);
    }

    // Variables declaration
    private JButton absorptionButton;
    /**
     * Swing controls created in initComponents; nothing reads them before it runs.
     */
    private JButton addMappingButton;
    private DefaultSpeciesPanel defaultPanel;
    private JButton emissionButton;
    private JPanel functionPanel;
    private JButton ionizedButton;
    private JPanel mainPanel;
    private JList<VariableMap> mappingList;
    private JPanel mappingPanel;
    private IrasJSpinner massSpinner;
    private JButton removeMappingButton;
    // End of variables declaration

}
