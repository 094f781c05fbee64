/*
 * Shows the species held in the project's physics parameters in a list, with the default species
 * placed first, and puts an editor for the current selection in an options area beside the list.
 * Add, remove, copy and open change the parameters through species commands and then call build.
 * build refills the list from the parameters and selects the last entry, and that selection change
 * drives updateFrame. Sort works the other way and copies the list's sorted order back into the
 * parameters. A shared update flag stops updateFrame from running while build repopulates, and
 * initialize must be called after construction before selection changes reach updateFrame.
 */
package valrenex.components;

import iras.components.ContainerFactory;
import iras.components.IrasDragPanel;
import iras.components.IrasFileChooser;
import iras.components.IrasJList;
import iras.error.ErrorHandler;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.io.IrasObjectFileReader;
import iras.io.IrasObjectFileWriter;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.commands.AddSpeciesCommand;
import valrenex.commands.RemoveSpeciesCommand;
import valrenex.species.AtomicSpecies;
import valrenex.species.DefaultSpecies;
import valrenex.species.Species;
import valrenex.species.panels.MultiSelectionPanel;

/**
 * 
 * Panel that displays all Species present in the initial configuration.
 *
 */public class SpeciesPanel extends PhysicsPanel implements ListSelectionListener, GenericEventListener {

	/**
	 * Reentrancy guard shared by build, updateFrame and updateParameters; while it is true,
	 * updateFrame returns at once, so the selection events fired while the list is cleared and
	 * refilled do not each rebuild the options area.
	 */
	private boolean update = false;
	
	/**
	 * Choices offered by the add dialog; its first entry is the dialog's initial choice, so add
	 * needs this list to be non-empty.
	 */
	private ArrayList<Species> species = Species.getTypes();
	
    /**
     * Only creates the Swing components; the list has no selection listener until initialize is
     * called.
     */
    public SpeciesPanel() {
        initComponents();
        
    }


    /**
     * 	Initialize the Panel.  Typically this method is called after construction.
     * 
     */
    public void initialize() {
    	// Until this registration runs, selecting an entry never reaches valueChanged, so the
    	// options area keeps whatever it showed last.
    	speciesList.addListSelectionListener(this);
    }
    
	/**
	 * Example: with two species A and B in the parameters the list becomes default, A, B at
	 * indices 0 to 2, and setSelectedIndex(2) selects B; with no species it selects index 0, the
	 * default species.
	 */
	@Override
	protected void build() {
		// Set before the list is touched so that updateFrame ignores the selection events caused
		// by clearList, addListData and setSelectedIndex.
		update = true;
		PhysicsParameters param = Project.instance().getParameters().physicsParam;
		
		//Clear list
		speciesList.clearList();
		
        //Add Default Species
		speciesList.addListData(DefaultSpecies.instance());
		
		//Add Data
		for(int i=0; i<param.species.size(); i++) {
			Species s = param.species.get(i);
			speciesList.addListData(s);
			
		}
		
		//Set Index to last (the default species occupies index 0)
		speciesList.setSelectedIndex(param.species.size());
        // Reset before calling updateFrame, because updateFrame returns without doing anything
        // while the flag is set.
        update = false;
		updateFrame();
		
	}
	
	/**
	 * Reload species images
	 * 
	 */
	@Override
	protected void reload() {
		//Load Species
		PhysicsParameters param = Project.instance().getParameters().physicsParam;
		// Only AtomicSpecies entries are asked to load; other species types are skipped, and the
		// default species is never visited because it is not in the parameter list.
		for(int i=0; i<param.species.size(); i++) {
			Species s = param.species.get(i);
			if(s instanceof AtomicSpecies) {
				AtomicSpecies sp = (AtomicSpecies)s;
				sp.load();
			}
		}
		
	}
	
	
	/**
	 * Clear Panel
	 */
	public void clear() {
		// Empties only the displayed list; the species in the parameters are left in place.
		speciesList.clearList();
		
	}
	
	
	/**
	 * Update all frame components
	 */
	@SuppressWarnings("null")
	protected void updateFrame() {
		// Returns early during build or a nested call; the flag is always reset at the end,
		// because the catch below swallows any exception from the body.
		if (update) {
			return;
		}
		update = true;
		
		try {
			// The previous editor is removed first, so at most one panel is shown at a time.
			subOptionsPanel.removeAll();
			PhysicsParameters pParam = Project.instance().getParameters().physicsParam;
			ArrayList<Object> sList = speciesList.getSelectedObjects();
			// With nothing selected, the options area is disabled and left empty.
			if (sList==null || sList.isEmpty()) {
				ContainerFactory.enableContainer(optionsPanel, false);
			}
			else {
				JPanel panel = null;
				ContainerFactory.enableContainer(optionsPanel, true);
				// Two or more selected entries share one MultiSelectionPanel; a single entry,
				// including the default species at index 0, supplies its own panel through
				// getPanel.
				if (sList.size() > 1) {
					panel = new MultiSelectionPanel(sList);
				}
				else {
					Species s = (Species)sList.get(0);
					panel = s.getPanel();
				}
				subOptionsPanel.add(panel);
				subOptionsPanel.revalidate();
				subOptionsPanel.repaint();
			}

		}
		catch(Exception e) {}
		// Any exception from the block above is discarded, so the layout is still validated and
		// the flag is still cleared.
		validate();
		update=false;
	}


	/**
	 * Update parameters
	 */
	protected void updateParameters() {
		if (update) {
			return;
		}
		update = true;
		update = false;
	}


	/**
	 * Add
	 */
	@Override
	protected void add() {
		
		//Request New Species
		Object o = JOptionPane.showInputDialog(this, "Choose species to add", 
				"Add Species", JOptionPane.PLAIN_MESSAGE, null, 
				species.toArray(), species.get(0));
		
		//No Addition
		if (!(o instanceof Species)) {
			// Cancelling the dialog yields null, which fails the instanceof test, so nothing is
			// added.
			return;
		}
		
		//Add New Species
		Species s = (Species)o;
		AddSpeciesCommand command = new AddSpeciesCommand();
		// The command gets the result of newInstance on the chosen entry, not the dialog entry
		// itself.
		command.setSpecies(s.newInstance());
		command.execute();
		
		//Build Panel
		build();
	}


	/**
	 * Remove
	 */
	@Override
	protected void remove() {
		// Only the value returned by getSelectedValue is handed to the command; null means nothing
		// is selected.
		Species s = (Species)speciesList.getSelectedValue();
		
		if (s == null) {
			return;
		}
		
		//Execute Remove Species
		RemoveSpeciesCommand command = new RemoveSpeciesCommand();
		command.setSpecies(s);
		command.execute();
		
		//Build Panel
		build();
	}


	@Override
	protected void copy() {
		Species s = (Species)speciesList.getSelectedValue();
		
		if (s == null) {
			return;
		}
		
		// The copy goes through the same add command as a new species, and build then selects the
		// last list entry.
		Species copy = s.copy();
		
		//Execute Add Species
		AddSpeciesCommand command = new AddSpeciesCommand();
		command.setSpecies(copy);
		command.execute();
		
		//Build Panel
		build();
		
	}


	 /**
     * Open species file.
     */
    protected void open() {
        
    	
		//Get Filename
		IrasFileChooser chooser = new IrasFileChooser();
		// A null or empty name ends the method before any file is opened.
		String filename = chooser.getOpenFilename(null);
		
		//No File Selected
		if ((filename == null) || filename.isEmpty()) {
			return;
		}
		
		ArrayList<Species> list = null;

		IrasObjectFileReader reader = new IrasObjectFileReader();
		reader.open(filename);
		
		try {
			// The file must hold an ArrayList of species; an exception from reading or from the
			// cast is reported to ErrorHandler and leaves list null, so the method returns after
			// closing the reader.
			list = (ArrayList<Species>)reader.readObject();
		}
		catch(Exception e) {
			ErrorHandler.writeError(e);
		}
		
		// Reached even after a failed read, because the catch above does not return.
		reader.close();
		
		if ((list == null) || (list.isEmpty())) {
			return;
		}
		
		// One command object is reused, with setSpecies then execute for each entry in file order.
		AddSpeciesCommand command = new AddSpeciesCommand();
		
		for(int i=0; i<list.size(); i++) {
			command.setSpecies(list.get(i));
			command.execute();
		}
		
		//Build the Panel
		build();

    }


    /**
     * Save species file
     */
    protected void save() {
		
		//Get Parameters
		PhysicsParameters pParam = Project.instance().getParameters().physicsParam;
				
		// The parameter list is written as one object, the same form that open reads back; the
		// default species is not part of it.
		ArrayList<Species> list = pParam.species;
		
		//Get Filename
		IrasFileChooser chooser = new IrasFileChooser();
		String filename = chooser.getSaveFilename();
		
		//No File Selected
		if ((filename == null) || filename.isEmpty()) {
			return;
		}
		
		IrasObjectFileWriter writer = new IrasObjectFileWriter();
		writer.open(filename);
		
		try {
			writer.writeObject(list);
		}
		catch(Exception e) {
			ErrorHandler.writeError(e);
		}
		
		// Closed whether or not the write threw.
		writer.close();
    	
    }
    
    
	/**
	 * Sort species
	 */
	@Override
	protected void sort() {
		// Sorting does not call build, so the list keeps the order and selection that IrasJList
		// gives it here.
		speciesList.sort();
		
		ArrayList<Object> objects = speciesList.getAllObjects();

		//Sync Panel Objects with Species List
		PhysicsParameters param = Project.instance().getParameters().physicsParam;
		// The parameter list is cleared and refilled so that its order matches the sorted list
		// exactly.
		param.species.clear();
		for(int i=0; i<objects.size(); i++) {
			Species s = (Species)objects.get(i);
			// Compared by reference with the singleton, because the default species is shown in
			// the list but never stored in the parameters.
			if (s != DefaultSpecies.instance()) {
				param.species.add(s);
			}
		}
	}

	
	@Override
	public void valueChanged(ListSelectionEvent evt) {
		// Each selection change lands here, but changes made during build are ignored through the
		// update flag.
		updateFrame();
		}

      public void eventPerformed(GenericEvent evt) {
        // Only events that carry a Species repaint the list, so the entries redraw with their
        // current state; any other event object is ignored.
        Object obj = evt.getObject();
        if(obj instanceof Species) {        	
            speciesList.repaint();
        }
    }
	
    

    /**
     * Lays out the list on the left (gridx 0), with a fixed 200 by 50 preferred size, and the
     * options area on the right (gridx 1), which takes the spare width. subOptionsPanel is the
     * view inside the IrasDragPanel and uses BorderLayout, so the single editor that updateFrame
     * adds fills its centre.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        speciesPanel = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        speciesList = new IrasJList();
        optionsPanel = new javax.swing.JPanel();
        irasDragPanel1 = new IrasDragPanel();
        subOptionsPanel = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        speciesPanel.setOpaque(false);
        speciesPanel.setLayout(new java.awt.GridBagLayout());

        listPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Species"));
        listPanel.setMinimumSize(new java.awt.Dimension(200, 50));
        listPanel.setOpaque(false);
        listPanel.setPreferredSize(new java.awt.Dimension(200, 50));
        listPanel.setLayout(new java.awt.GridBagLayout());

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jScrollPane3.setViewportView(speciesList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(jScrollPane3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        listPanel.add(jPanel2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        speciesPanel.add(listPanel, gridBagConstraints);

        optionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));
        optionsPanel.setOpaque(false);
        optionsPanel.setLayout(new java.awt.GridBagLayout());

        subOptionsPanel.setOpaque(false);
        subOptionsPanel.setLayout(new java.awt.BorderLayout());
        irasDragPanel1.setViewportView(subOptionsPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        optionsPanel.add(irasDragPanel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        speciesPanel.add(optionsPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(speciesPanel, gridBagConstraints);

    }


    // Variables declaration - do not modify
    private IrasDragPanel irasDragPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JPanel listPanel;
    private javax.swing.JPanel optionsPanel;
    /**
     * After build, index 0 holds the default species and later indices follow the order of the
     * parameter list.
     */
    private IrasJList speciesList;
    private javax.swing.JPanel speciesPanel;
    /**
     * Holds at most the one editor panel placed by updateFrame.
     */
    private javax.swing.JPanel subOptionsPanel;
   // End of variables declaration
	
	

}
