/*
 * Lists the transitions held in the project's physics parameters and shows the editor of the first
 * selected transition in an options area beside the list. Add, remove, copy and open change the
 * parameters through transition commands and then call build, which refills the list and selects
 * the last entry. Sort works the other way and copies the sorted list order back into the
 * parameters. An update flag keeps updateFrame from running while build repopulates, and
 * initialize must be called after construction before selection changes reach updateFrame. Add
 * choices come from MoleculeFactory, and files are read and written as one list object.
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

import valrenex.commands.AddTransitionCommand;
import valrenex.commands.RemoveTransitionCommand;
import valrenex.species.Species;
import valrenex.species.molecular.MoleculeFactory;
import valrenex.species.molecular.Transition;

/**
 * 
 * Panel that displays all Transitions present in the initial configuration.
 *
 */public class TransitionsPanel extends PhysicsPanel implements ListSelectionListener, GenericEventListener {

	/**
	 * Reentrancy guard shared by build, updateFrame and updateParameters; while it is true,
	 * updateFrame returns at once.
	 */
	private boolean update = false;
	
    /**
     * Only creates the Swing components; selection events are not handled until initialize runs.
     */
    public TransitionsPanel() {
        initComponents();
        
    }


    /**
     * 	Initialize the Panel.  Typically this method is called after construction.
     * 
     */
    public void initialize() {
    	// Until this registration runs, selecting a transition never reaches valueChanged, so no
    	// editor is shown.
    	list.addListSelectionListener(this);
    }
    
	/**
	 * No default entry is inserted here, so list indices match the parameter indices exactly.
	 * Example: with three transitions, setSelectedIndex(2) selects the last one; with none the
	 * index passed is -1.
	 */
	@Override
	protected void build() {
		// Set first so that the selection events caused by clearing, filling and selecting are
		// ignored by updateFrame.
		update = true;
		PhysicsParameters param = Project.instance().getParameters().physicsParam;
		
		//Clear list
		list.clearList();
		
		
		//Add Data
		for(int i=0; i<param.getTransitions().size(); i++) {
			Transition s = param.getTransitions().get(i);
			list.addListData(s);
			
		}
		
		//Set Index to last
		list.setSelectedIndex(param.getTransitions().size()-1);
        // Reset before calling updateFrame, which would otherwise return without doing anything.
        update = false;
		updateFrame();
		
	}
	
	/**
	 * Transitions have nothing to reload
	 * 
	 */
	@Override
	protected void reload() {
		
	}
	
	
	/**
	 * Clear Panel
	 */
	public void clear() {
		// Empties only the displayed list; the parameters keep their transitions.
		list.clearList();
		
	}
	
	
	/**
	 * Update all frame components
	 */
	@SuppressWarnings("null")
	protected void updateFrame() {
		// Returns early during build; the flag is always reset at the end, because the catch below
		// swallows any exception from the body.
		if (update) {
			return;
		}
		update = true;
		
		try {
			subOptionsPanel.removeAll();
			PhysicsParameters pParam = Project.instance().getParameters().physicsParam;
			ArrayList<Object> sList = list.getSelectedObjects();
			// With nothing selected, the options area is disabled and left empty.
			if (sList==null || sList.isEmpty()) {
				ContainerFactory.enableContainer(optionsPanel, false);
			}
			else {
				JPanel panel = null;
				ContainerFactory.enableContainer(optionsPanel, true);
				// Even when several entries are selected, only the first one gets its editor
				// shown.
				Transition s = (Transition)sList.get(0);
				panel = s.getPanel();
				subOptionsPanel.add(panel);
				subOptionsPanel.revalidate();
				subOptionsPanel.repaint();
			}

		}
		catch(Exception e) {}
		// Runs after any swallowed exception, so the layout is validated and the flag is cleared
		// in every case.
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
		
		//Load available transitions
		ArrayList<Transition> transitions = MoleculeFactory.getTransitions();
		// With no transitions available, an error is reported and no dialog is shown, which also
		// keeps transitions.get(0) below from running on an empty list.
		if(transitions == null || transitions.isEmpty()) {
			ErrorHandler.writeError("Unable to load transitions from database, check molecule table path.");
			return;
		}
		
		Object o = JOptionPane.showInputDialog(this, "Choose transition to add", 
				"Add Transition", JOptionPane.PLAIN_MESSAGE, null, 
				transitions.toArray(), transitions.get(0));
		
		//No Addition
		if (!(o instanceof Transition)) {
			// A cancelled dialog returns null, which fails the instanceof test.
			return;
		}
		
		//Set new transition command
		Transition s = (Transition)o;
		AddTransitionCommand command = new AddTransitionCommand();
		// The command receives the result of copy on the chosen transition rather than the list
		// entry itself.
		command.setTransition(s.copy());
		command.execute();
		
		//Build Panel
		build();
	}


	/**
	 * Remove
	 */
	@Override
	protected void remove() {
		// A null value means nothing is selected, and the method does nothing.
		Transition s = (Transition)list.getSelectedValue();
		
		if (s == null) {
			return;
		}
		
		//Execute Remove Transition
		RemoveTransitionCommand command = new RemoveTransitionCommand();
		command.setTransition(s);
		command.execute();
		
		//Build Panel
		build();
	}


	@Override
	protected void copy() {
		Transition s = (Transition)list.getSelectedValue();
		
		if (s == null) {
			return;
		}
		
		// The copy is added with the same command as add, and build then selects the last entry.
		Transition copy = s.copy();
		
		//Execute Add Transition
		AddTransitionCommand command = new AddTransitionCommand();
		command.setTransition(copy);
		command.execute();
		
		//Build Panel
		build();
		
	}


	 /**
     * Open transitions file.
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
		
		// Inside this method the local name list hides the IrasJList field of the same name.
		ArrayList<Transition> list = null;

		IrasObjectFileReader reader = new IrasObjectFileReader();
		reader.open(filename);
		
		try {
			// The file must hold an ArrayList of transitions; an exception from reading or from
			// the cast is reported and leaves list null, so the method returns after closing the
			// reader.
			list = (ArrayList<Transition>)reader.readObject();
		}
		catch(Exception e) {
			ErrorHandler.writeError(e);
		}
		
		// Reached even after a failed read, because the catch above does not return.
		reader.close();
		
		if ((list == null) || (list.isEmpty())) {
			return;
		}
		
		
		// One command object is reused, with setTransition then execute for each entry in file
		// order.
		AddTransitionCommand command = new AddTransitionCommand();
		for(int i=0; i<list.size(); i++) {
			command.setTransition(list.get(i));
			command.execute();
		}
		
		//Build the Panel
		build();

    }


    /**
     * Save transitions file
     */
    protected void save() {
		
		//Get Parameters
		PhysicsParameters pParam = Project.instance().getParameters().physicsParam;
				
		// The parameter list is written as one object, the form that open reads back; here too the
		// local name list hides the field.
		ArrayList<Transition> list = pParam.getTransitions();
		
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
	 * Sort transitions
	 */
	@Override
	protected void sort() {
		// Sorting does not call build, so the list keeps the order and selection that IrasJList
		// gives it.
		list.sort();
		
		ArrayList<Object> objects = list.getAllObjects();

		//Sync Panel Objects with Transitions List
		PhysicsParameters param = Project.instance().getParameters().physicsParam;
		// Every entry is copied back, since this list holds no default entry, so the parameter
		// order matches the sorted list.
		param.getTransitions().clear();
		for(int i=0; i<objects.size(); i++) {
			Transition s = (Transition)objects.get(i);
			param.getTransitions().add(s);
		}
	}

	
	@Override
	public void valueChanged(ListSelectionEvent evt) {
		// Changes made while build runs reach updateFrame but are ignored through the update flag.
		updateFrame();
		}

      public void eventPerformed(GenericEvent evt) {
        // Repaints only for events whose object is a Species; all other events are ignored.
        Object obj = evt.getObject();
        if(obj instanceof Species) {        	
            list.repaint();
        }
    }
	
    

    /**
     * Lays out the list on the left (gridx 0), with a fixed 200 by 50 preferred size, and the
     * options area on the right (gridx 1), which takes the spare width. subOptionsPanel sits
     * inside the IrasDragPanel with BorderLayout, so the editor added by updateFrame fills its
     * centre.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        list = new IrasJList();
        optionsPanel = new javax.swing.JPanel();
        irasDragPanel1 = new IrasDragPanel();
        subOptionsPanel = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new java.awt.GridBagLayout());

        listPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Transitions"));
        listPanel.setMinimumSize(new java.awt.Dimension(200, 50));
        listPanel.setOpaque(false);
        listPanel.setPreferredSize(new java.awt.Dimension(200, 50));
        listPanel.setLayout(new java.awt.GridBagLayout());

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jScrollPane3.setViewportView(list);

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
        mainPanel.add(listPanel, gridBagConstraints);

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
        mainPanel.add(optionsPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);

    }


    // Variables declaration - do not modify
    private IrasDragPanel irasDragPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JPanel listPanel;
    private IrasJList list;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel optionsPanel;
    /**
     * Holds at most the one editor panel placed by updateFrame.
     */
    private javax.swing.JPanel subOptionsPanel;
   // End of variables declaration
	
	

}
