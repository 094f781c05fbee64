package valrenex.species.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import valrenex.species.QuickSpecies;

/**
 * Species panel for editing quick species: a quick species emits its density in every band and
 * absorbs the density times the absorption factor (0 = no absorption), so the factor is its only
 * setting. It contains a DefaultSpeciesPanel for the general species settings.
 */
public class QuickPanel extends SpeciesPanel {

    private static final long serialVersionUID = 1L;

    /** Species edited by this panel. */
    private QuickSpecies species;

    /** Re-entrancy guard between updatePanel and updateSpecies. */
    private boolean update = false;

    /**
     * Creates a new QuickPanel
     * @param s Species to edit
     */
    public QuickPanel(QuickSpecies s) {
        species = s;

        initComponents();
        defaultPanel.setSpecies(s);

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
            // With the guard set, any event fired by setting the spinner does not reach the
            // species.
            absorptionFactorSpinner.setValue(species.getAbsFactor());
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Copies the absorption factor into the species, then updates it.
     */
    protected void updateSpecies() {
        if (update)
            return;
        update = true;

        try {
            // The factor is written and the species updated once per spinner change.
            species.setAbsFactor(absorptionFactorSpinner.getValue());
            species.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /** Initializes the components of the panel */
    private void initComponents() {
        mainPanel = new JPanel();
        quickPanel = new JPanel();
        defaultPanel = new DefaultSpeciesPanel();
        absorptionFactorSpinner = new IrasJSpinner();

        // This is the layout of SpeciesPanelLayout.layoutMain with one section: the section on row
        // 1, and the default panel on row 2 taking the spare height.
        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        // An empty title gives the section a titled frame like the other panels, but with no
        // heading.
        quickPanel.setBorder(BorderFactory.createTitledBorder(""));
        quickPanel.setOpaque(false);
        quickPanel.setLayout(new GridBagLayout());

        // A minimum of 0 keeps the absorption factor from going negative through the spinner.
        absorptionFactorSpinner.setMin(0.0);
        absorptionFactorSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSpecies();
            }
        });
        DefaultSpeciesPanel.addRow(quickPanel, 0, "Absorption Factor:", absorptionFactorSpinner,
            "Absorption coefficient per unit density (0 for no absorption)");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(quickPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only the default panel has vertical weight, so the section keeps its preferred height.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(defaultPanel, gridBagConstraints);

        // Default grid position. Weights of 1 make the main panel fill this panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);
    }

    // Variables declaration
    private IrasJSpinner absorptionFactorSpinner;
    private DefaultSpeciesPanel defaultPanel;
    private JPanel mainPanel;
    private JPanel quickPanel;
    // End of variables declaration

}
