package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.components.IrasJComboBox;
import iras.components.IrasJList;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import telnoro.project.Project;
import telnoro.project.data.PhysicalParameters;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.species.DefaultSpecies;
import valrenex.species.Species;

/**
 * Species List
 *
 */
public class SpeciesPanel extends JPanel implements ParametersChangedListener {
    /** The particle system the panel refers to. */
    protected ShapeParticleSystem system = null;
    /** Variables used to prevent loops. */
    private boolean update = false;
    /** Add button. */
    protected JButton addButton;
    /** Panel that contains the add and delete buttons. */
    private JPanel buttonPanel;
    /** Delete button. */
    protected JButton deleteButton;
    /** Scrollpane for the list. */
    private JScrollPane jScrollPane1;
    /** Panel that contains the list and the combobox. */
    protected JPanel listPanel;
    /** Species combo box. */
    protected IrasJComboBox speciesComboBox;
    /** Species List. */
    protected IrasJList speciesList;

    /** Creates new form SpeciesPanel. */
    public SpeciesPanel() {
        initComponents();
    }

    /**
     * Initializes the panel and registers with the project data for notification when updates occur.
     */
    public final void initialize() {
        // Overrides the single selection mode set in initComponents; this must run after
        // construction so several species can be selected and removed together.
        speciesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Registers for project-wide physics changes, which call refresh to rebuild the combo box;
        // system-level changes are registered separately in setSystem.
        Project.instance().getParameters().physicsParam.addChangedListener(this);
    }

    /**
     * Refreshes the entire panel.
     */
    public void refresh() {
        PhysicsParameters param = Project.instance().getParameters().physicsParam;
        // Guards against re-entry: rebuilding the combo box can fire events that would call back
        // into refresh while it is still running.
        if (update) {
            return;
        }
        update = true;
        try {
            // Saved before the combo box is cleared, because removeAllItems resets the selection.
            Object sel = speciesComboBox.getSelectedItem();

            // Synchronize the species combobox
            speciesComboBox.removeAllItems();
            for (int i = 0; i < param.species.size(); i++) {
                speciesComboBox.addItem(param.species.get(i));
            }
            // Restores the earlier choice; if that species is no longer in the project list, the
            // combo box keeps whatever selection it has.
            speciesComboBox.setSelectedItem(sel);
        } finally {
            // Cleared in finally so that an exception while rebuilding does not leave the panel
            // ignoring every later refresh.
            update = false;
        }
    }

    /**
     * Sets the system that the panel refers to.
     *
     * @param system the particle system to set
     */
    public void setSystem(ShapeParticleSystem system) {
        // Detaches from the old system first, so edits to a system that is no longer shown do not
        // rebuild this list.
        if (this.system != null) {
            this.system.getPhysicalParameters().removeChangedListener(this);
        }

        this.system = system;
        // Rebuilds the list before the enable state is set, so a null system leaves an empty,
        // disabled list.
        createList();

        if (this.system == null) {
            ContainerFactory.enableContainer(this, false);
        } else {
            ContainerFactory.enableContainer(this, true);
            this.system.getPhysicalParameters().addChangedListener(this);
        }

        // Repeats the enable state chosen just above; the result is the same either way.
        ContainerFactory.enableContainer(this, system != null);
    }

    /**
     * Creates the species list for the selected particle system.
     */
    protected void createList() {
        // Save the selection
        ArrayList<Object> species = new ArrayList<>();
        // Copied before the list is cleared, because clearing drops the selection.
        species.addAll(getSelectedSpecies());

        // Create list
        speciesList.removeAll();
        if (system == null) {
            // With no system the list stays empty and the saved selection is dropped.
            return;
        }

        // Synch with project data
        synch();

        // Uses the system list after synch, so species removed from the project are not shown.
        speciesList.setListData(system.getPhysicalParameters().speciesList.toArray());

        // Restore the selection
        speciesList.setSelectedObjects(species);
    }

    /**
     * Synchronizes the list to the available list within the system.
     */
    protected void synch() {
        // Check for null system
        if (system == null) {
            return;
        }

        ArrayList<Species> systemSpecies = system.getPhysicalParameters().speciesList;
        ArrayList<Species> projectSpecies = Project.instance().getParameters().physicsParam.species;

        // Synch global species list with this one
        for (int i = 0; i < systemSpecies.size(); i++) {
            Species s = systemSpecies.get(i);
            
            // Check if this species still exists (do not check for default species)
            if (projectSpecies.contains(s) || s instanceof DefaultSpecies) {
                continue;
            }
            
            // Decrementing i after the removal keeps the next element from being skipped, since
            // later elements shift down one place. For example, removing index 2 of 5 moves the
            // old index 3 into slot 2, and the loop checks slot 2 again.
            systemSpecies.remove(i--);
        }
    }

    /**
     * Gets the selected species.
     *
     * @return the selected species
     */
    public ArrayList<Species> getSelectedSpecies() {
        ArrayList<Object> objects = speciesList.getSelectedObjects();

        ArrayList<Species> gList = new ArrayList<Species>();
        for (int i = 0; i < objects.size(); i++) {
            // Assumes every list entry is a Species; any other object would throw
            // ClassCastException.
            gList.add((Species) objects.get(i));
        }        

        return gList;
    }

    /**
     * Removes the selected species from the system.
     */
    protected void remove() {
        // Check for null system
        if (system == null) {
            return;
        }

        ArrayList<Species> species = getSelectedSpecies();

        PhysicalParameters param = system.getPhysicalParameters();
        // Removes every selected species at once. An empty selection changes nothing, but update
        // is still called.
        param.speciesList.removeAll(species);
        param.update();
    }

    /**
     * Adds the current species from the combo list to the system.
     */
    protected void add() {
        // Check for null system
        if (system == null) {
            return;
        }

        // A null or duplicate item is added as it is; no check is made here.
        Species s = (Species) speciesComboBox.getSelectedItem();

        PhysicalParameters param = system.getPhysicalParameters();
        param.speciesList.add(s);
        // Notifies listeners, which include this panel, so the list is rebuilt through
        // parametersChanged.
        param.update();
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        // Refresh everything if the event is a PhysicsParameters
        if (evt.getParameters() instanceof PhysicsParameters) {
            // Project physics changes can add or remove available species, so the combo box is
            // rebuilt; any other parameter change rebuilds only the system list.
            refresh();
        } else {
            createList();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        listPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        speciesList = new IrasJList();
        speciesComboBox = new IrasJComboBox();
        buttonPanel = new JPanel();
        deleteButton = new JButton();
        addButton = new JButton();

        setLayout(new GridBagLayout());

        listPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        listPanel.setLayout(new GridBagLayout());

        jScrollPane1.setMaximumSize(new Dimension(150, 200));
        jScrollPane1.setMinimumSize(new Dimension(150, 200));
        jScrollPane1.setPreferredSize(new Dimension(150, 200));

        speciesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(speciesList);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 6, 0);
        listPanel.add(jScrollPane1, gridBagConstraints);

        speciesComboBox.setMinimumSize(new Dimension(100, 20));
        speciesComboBox.setPreferredSize(new Dimension(100, 20));
        speciesComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                speciesComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        listPanel.add(speciesComboBox, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        deleteButton.setText("Remove");
        deleteButton.setFocusPainted(false);
        deleteButton.setMinimumSize(new Dimension(85, 20));
        deleteButton.setPreferredSize(new Dimension(85, 20));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(deleteButton, gridBagConstraints);

        addButton.setText("Add");
        addButton.setFocusPainted(false);
        addButton.setMinimumSize(new Dimension(85, 20));
        addButton.setPreferredSize(new Dimension(85, 20));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        buttonPanel.add(addButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        listPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(listPanel, gridBagConstraints);
    }
    // </editor-fold>//GEN-END:initComponents

    /**
     * Aciton performed for the delete button.
     * @param evt the action event
     */
    protected void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        remove();
    }//GEN-LAST:event_deleteButtonActionPerformed

    /**
     * Action performed for the add button.
     * @param evt the action event
     */
    protected void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        add();
    }//GEN-LAST:event_addButtonActionPerformed

    private void speciesComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_speciesComboBoxActionPerformed
    }//GEN-LAST:event_speciesComboBoxActionPerformed
}
