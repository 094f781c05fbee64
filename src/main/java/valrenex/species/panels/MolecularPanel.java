/*
 * Edits a molecular species: a DefaultSpeciesPanel handles the shared settings, and a Molecule
 * section adds combo boxes for transition, epsilon and interpolation method plus spinners for
 * abundance, line width and beam size. The transition and epsilon combos are filled from the
 * project's transitions and MoleculeFactory, and refilled whenever their popup opens; the
 * interpolation combo is filled once in the constructor. Control actions run updateSpecies, which
 * writes every control back and calls species.update(), while updatePanel copies the species into
 * the controls. The update flag, also raised while combos are filled, keeps Swing selection events
 * from writing partial values into the species.
 */
package valrenex.species.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import telnoro.project.Project;

import valrenex.species.MolecularSpecies;
import valrenex.species.molecular.MoleculeFactory;
import valrenex.species.molecular.Transition;

/**
 * Species panel for editing molecular species: the transition (one of the project's transitions),
 * abundance, epsilon table, line width, interpolation method and beam size. It contains a
 * DefaultSpeciesPanel for the general species settings.
 */
public class MolecularPanel extends SpeciesPanel {

    private static final long serialVersionUID = 1L;

    /** Species edited by this panel. */
    private MolecularSpecies species;

    /** Re-entrancy guard between updatePanel and updateSpecies. */
    private boolean update = false;

    /**
     * Creates a new MolecularPanel
     * @param s Species to edit
     */
    public MolecularPanel(MolecularSpecies s) {
        species = s;

        initComponents();
        defaultPanel.setSpecies(s);

        // Adding the first item to an empty JComboBox selects it and fires an action event; with
        // the flag set, updateSpecies ignores those events, so the first list entry does not
        // overwrite the species' value.
        update = true;
        interpolationComboBox.removeAllItems();
        ArrayList<String> list = MoleculeFactory.getInterpolations();
        for (int i = 0; i < list.size(); i++)
            interpolationComboBox.addItem(list.get(i));
        // Both fill methods find the flag already true and restore it to true, leaving the reset
        // below to clear it.
        fillTransitions();
        fillEpsilons();
        update = false;

        updatePanel();
    }

    /**
     * Fills the transition combo with the project's transitions, plus the species' own transition
     * when it is not one of them.
     */
    private void fillTransitions() {
        // The previous flag value is saved and restored, so this works from the constructor, where
        // it is already true, and from the popup listener, where it is false.
        boolean old = update;
        update = true;
        transitionComboBox.removeAllItems();
        ArrayList<Transition> list = Project.instance().getParameters().physicsParam.getTransitions();
        for (int i = 0; i < list.size(); i++)
            transitionComboBox.addItem(list.get(i));
        // A non-editable JComboBox only selects items in its list, so the species' transition is
        // added when the project lacks it; without this the selection below would leave it
        // unshown.
        if (species.getTransition() != null && !list.contains(species.getTransition()))
            transitionComboBox.addItem(species.getTransition());
        transitionComboBox.setSelectedItem(species.getTransition());
        update = old;
    }

    /**
     * Fills the epsilon combo with the values found in the molecular data directory, plus the
     * species' own value when it is not one of them.
     */
    private void fillEpsilons() {
        boolean old = update;
        update = true;
        epsComboBox.removeAllItems();
        ArrayList<Double> list = MoleculeFactory.getEpsilons();
        for (int i = 0; i < list.size(); i++)
            epsComboBox.addItem(list.get(i));
        // contains compares with Double.equals, so an epsilon equal to a listed value is not added
        // twice, while one differing even in the last bit gets its own item.
        if (!list.contains(species.getEps()))
            epsComboBox.addItem(species.getEps());
        epsComboBox.setSelectedItem(species.getEps());
        update = old;
    }

    /**
     * Updates the panel from the species.
     */
    protected void updatePanel() {
        if (update || species == null)
            return;
        update = true;

        try {
            transitionComboBox.setSelectedItem(species.getTransition());
            epsComboBox.setSelectedItem(species.getEps());
            // Selecting a value not in a non-editable combo's list leaves the previous selection
            // in place; the fill methods add the species' own transition and epsilon to avoid that
            // for those two combos.
            interpolationComboBox.setSelectedItem(species.getInterpolationMethod());
            xSpinner.setValue(species.getX());
            dVSpinner.setValue(species.getdV());
            beamWidthSpinner.setValue(species.getBeamWidth());
            beamHeightSpinner.setValue(species.getBeamHeight());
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
            // instanceof also rejects null, so an empty combo leaves the species' transition or
            // epsilon unchanged.
            if (transitionComboBox.getSelectedItem() instanceof Transition)
                species.setTransition((Transition) transitionComboBox.getSelectedItem());
            if (epsComboBox.getSelectedItem() instanceof Double)
                species.setEps((Double) epsComboBox.getSelectedItem());
            if (interpolationComboBox.getSelectedItem() != null)
                species.setInterpolationMethod(interpolationComboBox.getSelectedItem().toString());
            species.setX(xSpinner.getValue());
            species.setdV(dVSpinner.getValue());
            species.setBeamWidth(beamWidthSpinner.getValue());
            species.setBeamHeight(beamHeightSpinner.getValue());
            // update() runs once, after every setter, so it sees the complete new state.
            species.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /** Initializes the components of the panel */
    private void initComponents() {
        mainPanel = new JPanel();
        moleculePanel = new JPanel();
        defaultPanel = new DefaultSpeciesPanel();
        transitionComboBox = new JComboBox<Transition>();
        epsComboBox = new JComboBox<Double>();
        interpolationComboBox = new JComboBox<String>();
        xSpinner = new IrasJSpinner();
        dVSpinner = new IrasJSpinner();
        beamWidthSpinner = new IrasJSpinner();
        beamHeightSpinner = new IrasJSpinner();

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSpecies();
            }
        };

        SpeciesPanelLayout.initSection(moleculePanel, "Molecule");

        transitionComboBox.addActionListener(listener);
        // The lists are read again when they are opened, so transitions added in the
        // Transitions panel and a new data directory show up.
        transitionComboBox.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                // fillTransitions raises the flag, so re-selecting the current transition while
                // the list is rebuilt writes nothing back.
                fillTransitions();
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
        });
        DefaultSpeciesPanel.addRow(moleculePanel, 0, "Transition:", transitionComboBox, "Molecular transition");

        xSpinner.setMin(0.0);
        xSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(moleculePanel, 1, "Abundance X:", xSpinner, "Abundance relative to the total density");

        epsComboBox.addActionListener(listener);
        epsComboBox.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                fillEpsilons();
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
        });
        DefaultSpeciesPanel.addRow(moleculePanel, 2, "Epsilon:", epsComboBox, "Epsilon of the molecular tables");

        dVSpinner.setMin(0.0);
        dVSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(moleculePanel, 3, "dV (km/s):", dVSpinner, "Line width (km/s)");

        interpolationComboBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(moleculePanel, 4, "Interpolation:", interpolationComboBox,
            "Interpolation in the molecular tables");

        beamWidthSpinner.setMin(0.0);
        beamWidthSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(moleculePanel, 5, "Beam Width:", beamWidthSpinner, "Beam width");

        beamHeightSpinner.setMin(0.0);
        beamHeightSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(moleculePanel, 6, "Beam Height:", beamHeightSpinner, "Beam height");

        // Two sections go to layoutMain here: the shared settings panel and the Molecule section.
        SpeciesPanelLayout.layoutMain(this, mainPanel, defaultPanel, moleculePanel);
    }

    // Variables declaration
    private IrasJSpinner beamHeightSpinner;
    /**
     * Controls created in initComponents; the constructor fills the combos only after it has run.
     */
    private IrasJSpinner beamWidthSpinner;
    private DefaultSpeciesPanel defaultPanel;
    private IrasJSpinner dVSpinner;
    private JComboBox<Double> epsComboBox;
    private JComboBox<String> interpolationComboBox;
    private JPanel mainPanel;
    private JPanel moleculePanel;
    private JComboBox<Transition> transitionComboBox;
    private IrasJSpinner xSpinner;
    // End of variables declaration

}
