/*
 * When its trigger fires, the action marks the MotionParticle with flag 1, a value distinct from
 * ModifyAction's 2. It has no settings beyond the trigger and enabled state, which
 * DefaultActionPanel edits.
 */
package jalmetra.actions;

import javax.swing.JPanel;

import jalmetra.actions.components.DefaultActionPanel;
import jalmetra.system.MotionParticle;

public class RemoveAction extends MotionAction {
	private static final long serialVersionUID = 1L;
	
	@Override
	public void doAction(MotionParticle p) {
		p.setFlag(1);
	}
	
	@Override
	protected String getName() {
		return "Remove";
	}
	
	@Override
	protected JPanel createPanel() {
		return new DefaultActionPanel(this);
	}
	
	@Override
	public MotionAction copy() {
		// Trigger and enabled state are carried over; the trigger is copied, not shared.
		RemoveAction c = new RemoveAction();
		c.setTrigger(getTrigger().copy());
		c.setEnabled(isEnabled());
		return c;
	}
}
