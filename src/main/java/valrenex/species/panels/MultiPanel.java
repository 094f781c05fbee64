package valrenex.species.panels;

import iras.error.ErrorHandler;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import valrenex.dialogs.TypeDialog;
import valrenex.species.MultiSpecies;
import valrenex.species.Species;

/**
 * Species panel for editing multiple species: the mode (add or scale the coefficients of the
 * components) and the list of component species. Components are added through the species type
 * dialog and removed from the list; the selected component's own panel is shown below the list.
 * It contains a DefaultSpeciesPanel for the general species settings.
 */
public class MultiPanel extends SpeciesPanel implements GenericEventListener {

    private static final long serialVersionUID = 1L;

    /** Species edited by this panel. */
    private MultiSpecies species;

    /** Re-entrancy guard between updatePanel and updateSpecies. */
    private boolean update = false;

    /**
     * Creates a new MultiPanel
     * @param s Species to edit
     */
    public MultiPanel(MultiSpecies s) {
        species = s;

        initComponents();
        defaultPanel.setSpecies(s);

        // The combo index is the mode value, so the items follow the order of getModes().
        update = true;
        modeComboBox.removeAllItems();
        ArrayList<String> modes = MultiSpecies.getModes();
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
            // setSelectedIndex throws for a mode outside -1 to item count - 1. The catch below
            // shows the exception, and the rest of the refresh is skipped.
            modeComboBox.setSelectedIndex(species.getMode());

            // setListData clears the selection, so it is read first and restored only if that
            // component is still in the list.
            Species selected = speciesList.getSelectedValue();
            ArrayList<Species> list = species.getSpecies();
            speciesList.setListData(list.toArray(new Species[0]));
            // A component changing updates the whole species, so the panel follows every component.
            for (int i = 0; i < list.size(); i++)
                list.get(i).addChangedListener(this);
            if (selected != null && list.contains(selected))
                speciesList.setSelectedValue(selected, true);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        // The list selection listener ignores events while the guard is set, so the component
        // editor is rebuilt once here, after the guard is cleared.
        update = false;
        showComponent();
    }

    /**
     * Copies the mode into the species, then updates it.
     */
    protected void updateSpecies() {
        if (update)
            return;
        update = true;

        try {
            // The mode stored is the combo index, which is -1 when nothing is selected.
            species.setMode(modeComboBox.getSelectedIndex());
            species.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Adds a new component of the type chosen in the species type dialog.
     */
    private void addComponent() {
        TypeDialog dialog = new TypeDialog(this, true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // The dialog's species only supplies the type, and a fresh instance is created from it.
        // Null, meaning no choice, adds nothing.
        Species type = dialog.getSpecies();
        if (type == null)
            return;

        Species s = type.newInstance();
        species.getSpecies().add(s);
        // updatePanel puts the new component in the list and registers the panel on it. Only then
        // can it be selected, and selecting it shows its editor.
        species.update();
        updatePanel();
        speciesList.setSelectedValue(s, true);
    }

    /**
     * Removes the selected components.
     */
    private void removeComponents() {
        java.util.List<Species> selected = speciesList.getSelectedValuesList();
        // With nothing selected, the species is left unchanged and not updated.
        if (selected.isEmpty())
            return;
        for (int i = 0; i < selected.size(); i++) {
            Species s = selected.get(i);
            // A removed component stops notifying this panel, so its later changes no longer
            // update the combination.
            s.removeChangedListener(this);
            species.getSpecies().remove(s);
        }
        species.update();
        updatePanel();
    }

    /**
     * Shows the editor of the selected component (nothing when none or several are selected).
     */
    private void showComponent() {
        componentPanel.removeAll();
        // The editor is shown only when exactly one component is selected. None or several leave
        // the area empty.
        if (speciesList.getSelectedValuesList().size() == 1) {
            Species s = speciesList.getSelectedValue();
            componentPanel.add(s.getPanel(), BorderLayout.CENTER);
        }
        // After removeAll and add on a shown container, Swing needs revalidate and repaint to lay
        // it out again and redraw it.
        componentPanel.revalidate();
        componentPanel.repaint();
    }

    /**
     * A component changed: its name may have changed, and the combination changed with it.
     */
    public void eventPerformed(GenericEvent evt) {
        // Repainting redraws the list cells, so a changed name shows up.
        speciesList.repaint();
        species.update();
    }

    /** Initializes the components of the panel */
    private void initComponents() {
        mainPanel = new JPanel();
        multiPanel = new JPanel();
        componentPanel = new JPanel();
        defaultPanel = new DefaultSpeciesPanel();
        modeComboBox = new JComboBox<String>();
        speciesList = new JList<Species>();
        addButton = new JButton();
        removeButton = new JButton();

        SpeciesPanelLayout.initSection(multiPanel, "Components");

        modeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSpecies();
            }
        });
        DefaultSpeciesPanel.addRow(multiPanel, 0, "Mode:", modeComboBox,
            "Add the coefficients of the components, or multiply them");

        // Multiple selection lets several components be removed at once.
        speciesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        speciesList.setToolTipText("Species whose coefficients are combined");
        speciesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Skips the intermediate events of a drag, and the events raised by setListData
                // while updatePanel holds the guard.
                if (!evt.getValueIsAdjusting() && !update)
                    showComponent();
            }
        });
        addButton.setToolTipText("Add a component species");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addComponent();
            }
        });
        removeButton.setToolTipText("Remove the selected component species");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeComponents();
            }
        });
        SpeciesPanelLayout.addList(multiPanel, 1, 2, speciesList, addButton, removeButton);

        componentPanel.setBorder(BorderFactory.createTitledBorder("Selected Component"));
        componentPanel.setOpaque(false);
        componentPanel.setLayout(new BorderLayout());

        SpeciesPanelLayout.layoutMain(this, mainPanel, defaultPanel, multiPanel, componentPanel);
    }

    // Variables declaration
    private JButton addButton;
    private JPanel componentPanel;
    private DefaultSpeciesPanel defaultPanel;
    private JPanel mainPanel;
    private JComboBox<String> modeComboBox;
    private JPanel multiPanel;
    private JButton removeButton;
    private JList<Species> speciesList;
    // End of variables declaration

}
