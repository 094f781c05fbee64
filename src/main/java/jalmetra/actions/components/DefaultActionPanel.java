/*
 * Settings panel for actions that only need an enabled flag and a trigger. The combo box lists the
 * trigger types, the check box mirrors the enabled state, and the area below hosts the current
 * trigger's own panel. updatePanel copies the action into the components and updateAction copies
 * the components back. The update flag keeps each from running while the other is setting
 * components, since setting a combo selection fires the same action listener as a user choice.
 */
package jalmetra.actions.components;

import java.util.ArrayList;

import jalmetra.actions.MotionAction;
import jalmetra.actions.triggers.ActionTrigger;

public class DefaultActionPanel extends javax.swing.JPanel {

	/**
	 * True while components are being changed from code; both sync methods return at once while it
	 * is set.
	 */
	private boolean update = false;
	
	private MotionAction action = null;
	
	public DefaultActionPanel() {
		initComponents();
		
		// Filling the combo box fires its action listener; with the flag set, updateAction returns
		// instead of acting on those events.
		update = true;
	    
	    //Fill triggers
	    ArrayList<ActionTrigger> triggers = ActionTrigger.getTypes();
	    triggerComboBox.removeAllItems();
	    for(int i = 0; i < triggers.size(); i++) {
	    	triggerComboBox.addItem(triggers.get(i));
	    }
	    
	    update = false;
	}
	
	public DefaultActionPanel(MotionAction action) {
		this();
		setAction(action);
	}
	
	/**
	 * Final because the constructor calls it; a subclass override would run before the subclass's
	 * own fields are set.
	 */
	public final void setAction(MotionAction action) {
		this.action = action;
		updatePanel();
	}
	
	//Updates the visual presentation of the object
	private void updatePanel() {
		if(update || action == null)
	    	return;
	    update = true;
	    
	    // The try/finally resets the flag even if a step throws; otherwise every later sync call
	    // would return early.
	    try {
		    //Update components
	    	int index = ActionTrigger.getIndex(action.getTrigger());
		    // The index from ActionTrigger.getIndex is used directly as a combo position, the
		    // combo having been filled from ActionTrigger.getTypes in list order. The action event
		    // this fires reaches updateAction, which returns because the flag is set.
		    triggerComboBox.setSelectedIndex(index);
		    
		    //Update enabled
		    enabledCheckBox.setSelected(action.isEnabled());
		    
		    //Load triggerPanel with the trigger's panel
		    triggerPanel.removeAll();
		    // The trigger's panel replaces whatever panel was shown, so calling setAction again
		    // never leaves the previous action's trigger editor in place.
		    triggerPanel.add(action.getTrigger().getPanel());
		    
		    //Update
		    revalidate();
		    repaint();
	   } finally {
	    	//We're done with updates, switch flag back
		    update = false;
	   }
	}
	
	//Updates the action from the visual components
	private void updateAction() {
		if(update || action == null)
			return;
		update = true;
		
		try {
			//Update components
			int index = ActionTrigger.getIndex(action.getTrigger());
			//The action trigger has changed
			if(triggerComboBox.getSelectedIndex() != index) {
				// The combo items come from ActionTrigger.getTypes, so a copy is stored and the
				// combo item itself is never attached to the action.
				action.setTrigger(((ActionTrigger) triggerComboBox.getSelectedItem()).copy());
				
				// The new trigger's panel is loaded into triggerPanel, so the shown trigger
				// editor belongs to the new trigger.
				triggerPanel.removeAll();
				triggerPanel.add(action.getTrigger().getPanel());
				revalidate();
				repaint();
			}
			
			// The enabled state is written on every call, whichever component fired the event.
			action.setEnabled(enabledCheckBox.isSelected());
		} finally {
			//We're done with updates, switch flag back
			update = false;
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jLabel12 = new javax.swing.JLabel();
		enabledCheckBox = new javax.swing.JCheckBox();
		triggerComboBox = new javax.swing.JComboBox<>();
		jLabel20 = new javax.swing.JLabel();
		triggerPanel = new javax.swing.JPanel();

		setLayout(new java.awt.GridBagLayout());

		jLabel12.setText("Enabled:");
		jLabel12.setToolTipText("Is this action enabled?");
		jLabel12.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel12.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel12.setPreferredSize(new java.awt.Dimension(100, 20));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		add(jLabel12, gridBagConstraints);

		enabledCheckBox.setToolTipText("Is this action enabled?");
		enabledCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		enabledCheckBox.setMaximumSize(new java.awt.Dimension(20, 20));
		enabledCheckBox.setMinimumSize(new java.awt.Dimension(20, 20));
		enabledCheckBox.setPreferredSize(new java.awt.Dimension(20, 20));
		enabledCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enabledCheckBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		add(enabledCheckBox, gridBagConstraints);

		triggerComboBox.setToolTipText("The trigger for this event");
		triggerComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
		triggerComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
		triggerComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				triggerComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(triggerComboBox, gridBagConstraints);

		jLabel20.setText("Trigger:");
		jLabel20.setToolTipText("The trigger for this event");
		jLabel20.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel20.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel20.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		add(jLabel20, gridBagConstraints);

		// Row 0 holds the enabled label and check box, row 1 the trigger label and combo box, and
		// this panel fills row 2 across all columns, taking all spare space.
		triggerPanel.setLayout(new javax.swing.BoxLayout(triggerPanel, javax.swing.BoxLayout.LINE_AXIS));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(triggerPanel, gridBagConstraints);
	}

	private void enabledCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		updateAction();
	}

	/**
	 * Both the check box and the combo box route to updateAction, which reads both components each
	 * time.
	 */
	private void triggerComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		updateAction();
	}

	private javax.swing.JCheckBox enabledCheckBox;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JComboBox<ActionTrigger> triggerComboBox;
	private javax.swing.JPanel triggerPanel;
}
