/*
 * Swing editor for an ActionList. The left list shows its actions, the add button picks a new one
 * from a dialog of prototypes, and the delete button removes every selected entry. The area below
 * shows the settings panel of the action when exactly one is selected. Each change to the
 * ActionList is followed by createList, which reloads the list view and reapplies a selection, and
 * each selection change flows through valueChanged to swap the properties area.
 */
package jalmetra.actions.components;

import iras.components.ContainerFactory;
import iras.components.IrasJList;

import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;

import jalmetra.actions.ActionList;
import jalmetra.actions.MotionAction;
import jalmetra.actions.dialogs.ActionsDialog;

public class ActionListPanel extends javax.swing.JPanel {
	
	/**
	 * The list is edited in place, so additions and removals made here are seen by whoever passed
	 * it to setActionsList.
	 */
	protected ActionList actions = new ActionList();
	
	protected ActionsDialog dialog = null;

	public ActionListPanel() {
		initComponents();
		// This runs after initComponents set single selection, so it wins and lets the user pick
		// several actions at once for deletion.
		actionsJList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	public void setActionsList(ActionList list) {
		this.actions = list;
		createList();
	}
	
	protected void createList() {
		// The current selection is read before the data is replaced so it can be reapplied
		// afterwards; with a null list the method stops after the clearing step.
		MotionAction m = getSelectedAction();
		actionsJList.removeAll();
		if(actions == null) return;
		
		actionsJList.setListData(actions.getActions());
		
		// With nothing previously selected the first row is chosen, so the properties area can
		// show an action without a click.
		if(m != null)
			actionsJList.setSelectedObject(m);
		else
			actionsJList.setSelectedIndex(0);
	}
	
	public void setSelectedActions(ArrayList<MotionAction> mList) {
		// The entries are copied into an Object list because setSelectedObjects takes
		// ArrayList<Object>, and an ArrayList<MotionAction> cannot be passed as one.
		ArrayList<Object> objects = new ArrayList<>();
		for(int i = 0; i < mList.size(); i++) {
			objects.add(mList.get(i));
		}
		actionsJList.setSelectedObjects(objects);
	}
	
	public MotionAction getSelectedAction() {
		// Only the first selected entry is returned; null means nothing is selected.
		if(actionsJList.getSelectedObjects().size() <= 0)
			return null;
		return (MotionAction) actionsJList.getSelectedObjects().get(0);
	}
	
	public ArrayList<MotionAction> getSelectedActions() {
		ArrayList<Object> objects = actionsJList.getSelectedObjects();
		ArrayList<MotionAction> mList = new ArrayList<>();
		for(int i = 0; i < objects.size(); i++) {
			mList.add((MotionAction) objects.get(i));
		}
		return mList;
	}
	
	public void setPropertiesPanel(MotionAction m) {
		propertiesPanel.removeAll();
		// getPanel builds the action's panel on first request and caches it, so reselecting an
		// action reattaches the same panel with its state.
		if(m != null && m.getPanel() != null)
			propertiesPanel.add(m.getPanel());
		
		// revalidate and repaint are needed after swapping children so the layout and display pick
		// up the new contents.
		revalidate();
		repaint();
	}
	
	//Called when the list of selected values changes
    protected void valueChanged(ListSelectionEvent evt) {
    	// Events sent while the selection is still being changed are skipped; only the settled
    	// selection is handled.
    	if(evt.getValueIsAdjusting())
    		return;
    	
    	ArrayList<MotionAction> mList = getSelectedActions();
    	if(mList.size() != 1) {
    		//If there's 0 or 2+ selected, disable and unselect properties
    		setPropertiesPanel(null);
    		ContainerFactory.enableContainer(propertiesPanel, false);
    	} else {
    		//Else, there must be 1, select it's properties
    		setPropertiesPanel(mList.get(0));
    		ContainerFactory.enableContainer(propertiesPanel, true);
    	}
    }

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		listPanel = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		actionsJList = new IrasJList();
		buttonPanel = new javax.swing.JPanel();
		addButton = new javax.swing.JButton();
		deleteButton = new javax.swing.JButton();
		propertiesPanel = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();

		setLayout(new java.awt.GridBagLayout());

		listPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		listPanel.setLayout(new java.awt.GridBagLayout());

		jScrollPane1.setMaximumSize(new java.awt.Dimension(100, 200));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(100, 200));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(100, 200));

		// Overridden by the constructor, which switches to multiple selection right after this
		// method returns.
		actionsJList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		actionsJList.setMaximumSize(null);
		actionsJList.setMinimumSize(null);
		actionsJList.setPreferredSize(null);
		// Selection events go through actionsJListValueChanged to the protected valueChanged,
		// which subclasses may override.
		actionsJList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				actionsJListValueChanged(evt);
			}
		});
		actionsJList.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				actionsJListPropertyChange(evt);
			}
		});
		jScrollPane1.setViewportView(actionsJList);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		listPanel.add(jScrollPane1, gridBagConstraints);

		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/add_16.png")));
		addButton.setToolTipText("Add action");
		addButton.setBorderPainted(false);
		addButton.setContentAreaFilled(false);
		addButton.setFocusPainted(false);
		addButton.setMaximumSize(new java.awt.Dimension(24, 24));
		addButton.setMinimumSize(new java.awt.Dimension(24, 24));
		addButton.setPreferredSize(new java.awt.Dimension(24, 24));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(addButton);

		deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/delete_16.png")));
		deleteButton.setToolTipText("Remove action");
		deleteButton.setBorderPainted(false);
		deleteButton.setContentAreaFilled(false);
		deleteButton.setFocusPainted(false);
		deleteButton.setMaximumSize(new java.awt.Dimension(24, 24));
		deleteButton.setMinimumSize(new java.awt.Dimension(24, 24));
		deleteButton.setPreferredSize(new java.awt.Dimension(24, 24));
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(deleteButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		listPanel.add(buttonPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(listPanel, gridBagConstraints);

		propertiesPanel.setLayout(new java.awt.BorderLayout(5, 5));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(propertiesPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 0);
		add(jSeparator1, gridBagConstraints);
	}

	private void actionsJListPropertyChange(java.beans.PropertyChangeEvent evt) {
	}

	private void actionsJListValueChanged(javax.swing.event.ListSelectionEvent evt) {
		valueChanged(evt);
	}

	protected void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
		ArrayList<MotionAction> sList = getSelectedActions();
		// The selection is copied first because clearing it fires valueChanged with nothing
		// selected, which empties and disables the properties area before the actions are removed.
		actionsJList.clearSelection();
		for(int i = 0; i < sList.size(); i++) {
			// Removes the first entry equal to each selected action.
			actions.remove(sList.get(i));
		}
		// Since the selection was cleared, createList then selects the first remaining row.
		createList();
	}

	protected void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The dialog is built on first use and reused after that, listing one prototype instance
		// per action type from MotionAction.getTypes.
		if(dialog == null) {
			//Create dialog
		    dialog = new ActionsDialog(null, true);
		    dialog.setList(MotionAction.getTypes());
		}
		
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		
		// The choice is read once setVisible returns; a null result leaves the list unchanged.
		MotionAction m = dialog.getAction();
		
		if(m == null) return;
		
		actions.add(m);
		
		createList();
		// Selected explicitly because createList would otherwise restore the previously selected
		// action.
		actionsJList.setSelectedObject(m);
	}

	protected javax.swing.JButton addButton;
	protected IrasJList actionsJList;
	private javax.swing.JPanel buttonPanel;
	protected javax.swing.JButton deleteButton;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator1;
	protected javax.swing.JPanel listPanel;
	private javax.swing.JPanel propertiesPanel;

}
