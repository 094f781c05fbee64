/*
 * When its trigger fires, the action only marks the MotionParticle with flag 2. The change itself
 * happens when ActionList.applyModifiers later calls modify, which runs a Particle through this
 * action's own modifier list.
 */
package jalmetra.actions;

import iras.modifiers.Modifier;
import iras.modifiers.ParticleModifierList;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import javax.swing.JPanel;

import jalmetra.actions.components.ModifyActionPanel;
import jalmetra.system.MotionParticle;

public class ModifyAction extends MotionAction {
	private static final long serialVersionUID = 1L;
	
	private ParticleModifierList modifierList = new ParticleModifierList();
	
	@Override
	public void dispose() {
		super.dispose();
		
		modifierList.clear();
	}
	
	@Override
	public void doAction(MotionParticle p) {
		// RemoveAction uses the value 1 instead.
		p.setFlag(2);
	}
	
	public void modify(Particle p) {
		modifierList.apply(p);
	}

	@Override
	protected String getName() {
		return "Modify";
	}

	@Override
	protected JPanel createPanel() {
		return new ModifyActionPanel(this);
	}

	@Override
	public MotionAction copy() {
		ModifyAction c = new ModifyAction();
		c.setTrigger(getTrigger().copy());
		c.setEnabled(isEnabled());
		
		for(int i = 0; i < modifierList.size(); i++) {
			// Each modifier is copied, so the new action never shares modifier objects with this
			// one.
			ParticleModifier m = (ParticleModifier) ((ParticleModifier) modifierList.get(i)).copy();
			c.modifierList.addModifier((Modifier) m);
		}
		
		return c;
	}

	public ParticleModifierList getModifiers() {
		return modifierList;
	}
}
