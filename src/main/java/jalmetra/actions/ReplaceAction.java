package jalmetra.actions;

import javax.swing.JPanel;

import jalmetra.actions.components.ReplaceActionPanel;
import jalmetra.system.MotionParticle;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/*
 * This action changes the original shape/system of the particle.
 */
public class ReplaceAction extends MotionAction {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Project-wide id of the system to switch to; looked up on every doAction, not cached.
	 */
	private long replacedSystemID = 0;
	
	@Override
	public void doAction(MotionParticle p) {
		// The lookup happens at apply time, so changes to the project's systems take effect
		// without rebuilding the action.
		ShapeParticleSystem system = Project.instance().getData().getParticleSystem(replacedSystemID);
		p.setOriginalSystem(system);
	}
	
	@Override
	protected String getName() {
		return "Replace";
	}
	
	@Override
	protected JPanel createPanel() {
		return new ReplaceActionPanel(this);
	}
	
	@Override
	public MotionAction copy() {
		// The system id, a copy of the trigger and the enabled state are carried over.
		ReplaceAction c = new ReplaceAction();
		
		c.setReplacedSystemID(this.replacedSystemID);
		c.setTrigger(getTrigger().copy());
		c.setEnabled(isEnabled());

		return c;
	}

	public long getReplacedSystemID() {
		return replacedSystemID;
	}

	public void setReplacedSystemID(long replacedSystemID) {
		this.replacedSystemID = replacedSystemID;
	}
}
