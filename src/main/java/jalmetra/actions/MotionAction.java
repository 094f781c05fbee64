package jalmetra.actions;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import jalmetra.actions.triggers.ActionTrigger;
import jalmetra.actions.triggers.CollisionTrigger;
import jalmetra.system.MotionParticle;

/**
 * Base for actions run on a particle when enabled and its trigger trips; new actions default to a
 * collision trigger.
 */
public abstract class MotionAction implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ActionTrigger trigger = new CollisionTrigger();
	
	private boolean enabled = true;
	
	/**
	 * Transient, so after deserialization the panel is null and getPanel rebuilds it on demand.
	 */
	private transient JPanel panel = null;
	
	/**
	 * Prototype list, built lazily once; the dialog offers these and getIndex matches on exact
	 * class, so order here fixes combo and list indices.
	 */
	private static transient ArrayList<MotionAction> types;
	
	public MotionAction() {
		initialize();
	}
	
	private void initialize() {
		
	}
	
	public void dispose() {
		trigger.dispose();
	}
	
	public static ArrayList<MotionAction> getTypes() {
		if(types == null) {
			types = new ArrayList<MotionAction>();
			
			types.add(new RemoveAction());
			types.add(new ModifyAction());
			types.add(new ReplaceAction());
		}
		
		return types;
	}
	
	public static int getIndex(MotionAction action) {
		ArrayList<MotionAction> list = MotionAction.getTypes();
		for(int i = 0; i < list.size(); i++) {
			// Exact class match, not instanceof; a subclass of a listed type returns -1.
			if(action.getClass() == list.get(i).getClass())
				return i;
		}
		return -1;
	}
	
	//Apply the action to a single, provided particle
	public void apply(MotionParticle p) {
		// A disabled action never asks its trigger, so trigger state is not touched while
		// disabled.
		if(!isEnabled()) return;
		if(!trigger.isTripped(p)) return;
		
		doAction(p);
	}
	
	//Returns the panel for the action
	public JPanel getPanel() {
		if(panel == null)
			panel = createPanel();
		return panel;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	//Do the respective action
	protected abstract void doAction(MotionParticle p);
	
	//Return a short name for the action
	protected abstract String getName();
	
	//Should return an instance of the panel for the action properties
	protected abstract JPanel createPanel();
	
	//Returns an exact copy of the object
	public abstract MotionAction copy();
	
	public ActionTrigger getTrigger() {
		return trigger;
	}

	public void setTrigger(ActionTrigger trigger) {
		this.trigger = trigger;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
