/*
 * Lets the user view and change the species assigned to an Emitter, choosing from the project's
 * physics species. A combo box lists every species in the project's PhysicsParameters, and refresh
 * refills it whenever those parameters change. The list shows the current emitter's species and is
 * rebuilt by createList after setEmitter, add, remove or any other parameter event. The Add and
 * Remove buttons write straight to the emitter and then rebuild the list. initialize must be
 * called after construction: it switches the list to multi-selection and registers the panel as a
 * listener on the project's physics parameters.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.species.DefaultSpecies;
import valrenex.species.Species;

public class EmitterSpeciesPanel extends JPanel implements ParametersChangedListener {
    
    /**
     * Emitter being edited. When it is null the panel is disabled, and add, remove and synch do
     * nothing, while createList only clears the list.
     */
    protected Emitter emitter = null;
    /**
     * Re-entrancy guard for refresh. It is set while the combo box is being refilled, so a nested
     * refresh, such as one started by the combo's own events, returns at once.
     */
    private boolean update = false;
    
    /* Creates new form EmitterSpeciesPanel */
    public EmitterSpeciesPanel() {
        initComponents();
    }
    
    /**
     * Must run after the constructor. It overrides the SINGLE_SELECTION mode set in initComponents
     * and subscribes this panel to physics parameter changes, and those changes drive
     * parametersChanged.
     */
    public final void initialize() {
        speciesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Project.instance().getParameters().physicsParam.addChangedListener(this);
    }
    
    /**
     * Refills the combo box from the project's species list while keeping the previous choice.
     */
    public void refresh() {
        PhysicsParameters param = Project.instance().getParameters().physicsParam;
        
        if(update == true) {
            return;
        }
        update = true;
        
        // The finally block clears the guard even if refilling throws, so later refreshes are not
        // blocked for good.
        try {
            // Read before clearing, because removeAllItems drops the selection. Restoring it
            // afterwards keeps the user's pick when that species is still in the project list.
            Object sel = speciesComboBox.getSelectedItem();
            
            // update species
            speciesComboBox.removeAllItems();
            
            for(int i=0; i < param.species.size(); i++) {
                speciesComboBox.addItem(param.species.get(i));
            }

            speciesComboBox.setSelectedItem( sel );
        }
        finally {
            update = false;
        }
    }
    
    /**
     * Switches the edited emitter, rebuilds the list, and enables the panel's components only when
     * an emitter is present.
     */
    public void setEmitter(Emitter emitter) {
        this.emitter = emitter;
        
        createList();
                
        if(this.emitter == null) {
            ContainerFactory.enableContainer(this, false);
        }
        else {
            ContainerFactory.enableContainer(this, true);
        }
        
        ContainerFactory.enableContainer(this, emitter != null);
    }
    
    
    /**
     * Rebuilds the list for the current emitter and reapplies the selection that was held before
     * the clear.
     */
    protected void createList() {
        // make sure objects that are selected are also left selected!
        ArrayList<Object> species = new ArrayList<Object>();
        // Copied before clearList, which would otherwise empty the selection. setSelectedObjects
        // then reselects the entries that are still present.
        species.addAll(getSelectedSpecies());
        
        speciesList.clearList();
        
        if(emitter == null) {
            return;
        }
        
        // synch runs before the list is filled, so a species that was dropped from the project is
        // not shown.
        synch();
        
        speciesList.addListData(emitter.getSpecies());
        speciesList.setSelectedObjects(species);
    }
    
	/**
	 * Clears the emitter's species when the project's physics species no longer contain it. A
	 * DefaultSpecies is kept even when it is absent from the project list. Example: with project
	 * species A and B, an emitter holding C ends up with null, while one holding B keeps it.
	 */
	protected void synch() {
        if(emitter == null) {
            return;
        }
        
        // drop the emitter's species if the project no longer contains it
        Species s = emitter.getSpecies();
        ArrayList<Species> projectSpecies = Project.instance().getParameters().physicsParam.species;
        
        if(projectSpecies.contains(s) == false && (s instanceof DefaultSpecies) == false) {
            emitter.setSpecies(null);
        }
    }
    
    /**
     * Casts each selected list entry to Species. It returns an empty list when nothing is
     * selected, and an entry of another type would raise ClassCastException.
     */
    public ArrayList<Species> getSelectedSpecies() {
        ArrayList<Object> objects = speciesList.getSelectedObjects();
        ArrayList<Species> gList = new ArrayList<Species>();
        
        for(int i = 0; i < objects.size(); i++) {
            gList.add( (Species)objects.get(i) );
        }
         
        return gList;
    }
    
    
	/**
	 * Clears the emitter's species whatever is selected in the list, then rebuilds the list.
	 */
	protected void remove() {
        if(emitter == null) {
            return;
        }
        
        emitter.setSpecies(null);
        createList();
        
    }
	
	/**
	 * Assigns the species currently chosen in the combo box and replaces any previous one. If the
	 * combo box has no selection, the emitter's species becomes null.
	 */
	protected void add() {
        if(emitter == null) {
            return;
        }
     
        Species s = (Species)speciesComboBox.getSelectedItem();
        
        emitter.setSpecies(s);
        createList();
    }

    /**
     * A physics parameter change refreshes the species choices in the combo box. Any other
     * parameter event only rebuilds the list for the emitter.
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        if(evt.getParameters() instanceof PhysicsParameters) {
            refresh();
        }
        else {
            createList();
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        listPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        speciesList = new iras.components.IrasJList();
        speciesComboBox = new iras.components.IrasJComboBox();
        buttonPanel = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        listPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        listPanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMaximumSize(new java.awt.Dimension(150, 200));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 200));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(150, 200));

        // Replaced by MULTIPLE_INTERVAL_SELECTION once initialize runs.
        speciesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(speciesList);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 6, 0);
        listPanel.add(jScrollPane1, gridBagConstraints1);

        speciesComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
        speciesComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
        speciesComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                speciesComboBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        listPanel.add(speciesComboBox, gridBagConstraints2);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        // Remove and Add sit side by side in buttonPanel. Add is in column 0, and Remove is in
        // column 1, which takes the spare width.
        deleteButton.setText("Remove");
        deleteButton.setFocusPainted(false);
        deleteButton.setMinimumSize(new java.awt.Dimension(85, 20));
        deleteButton.setPreferredSize(new java.awt.Dimension(85, 20));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        buttonPanel.add(deleteButton, gridBagConstraints4);

        addButton.setText("Add");
        addButton.setFocusPainted(false);
        addButton.setMinimumSize(new java.awt.Dimension(85, 20));
        addButton.setPreferredSize(new java.awt.Dimension(85, 20));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new java.awt.Insets(0, 0, 5, 5);
        buttonPanel.add(addButton, gridBagConstraints3);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
        listPanel.add(buttonPanel, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        add(listPanel, gridBagConstraints6);

    }
    
	private void speciesComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
	/**
	 * Protected, so a subclass may override what the button does. By default it calls remove.
	 */
	protected void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        remove();
    }
    
	protected void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        add();
    }
    
    
	/**
	 * Components built in initComponents. The protected ones are reachable from subclasses.
	 */
	protected javax.swing.JButton addButton;
	private javax.swing.JPanel buttonPanel;
	protected javax.swing.JButton deleteButton;
	private javax.swing.JScrollPane jScrollPane1;
	protected javax.swing.JPanel listPanel;
	protected iras.components.IrasJComboBox speciesComboBox;
	protected iras.components.IrasJList speciesList;
    
}
