/*
 * Keeps an ordered, serializable list of motion actions and runs them on particles. apply hands a
 * MotionParticle to every entry in list order. applyModifiers hands a plain Particle only to
 * ModifyAction entries, so their modifier lists can change it. dispose releases each entry before
 * emptying the list.
 */
package jalmetra.actions;

import iras.particlesystem.Particle;

import java.io.Serializable;
import java.util.ArrayList;

import jalmetra.system.MotionParticle;

public class ActionList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<MotionAction> actions = new ArrayList<>();
	
	public ActionList() {
		initialize();
	}
	
	private void initialize() {
		
	}
	
	//Properly dispose of the actionlist
	public void dispose() {
		for(int i = 0; i < getActions().size(); i++) {
			getActions().get(i).dispose();
		}
		getActions().clear();
	}
	
	public void add(MotionAction action) {
		getActions().add(action);
	}
	
	public void remove(MotionAction action) {
		getActions().remove(action);
	}
	
	public void apply(MotionParticle particle) {
		for(int i = 0; i < getActions().size(); i++) {
			getActions().get(i).apply(particle);
		}
	}
	
	//For particle modifier actions
	public void applyModifiers(Particle particle) {
		// Entries of other types are skipped, so this pass never runs any action's doAction.
		for(int i = 0; i < getActions().size(); i++) {
			MotionAction action = getActions().get(i);
			if(action instanceof ModifyAction) {
				ModifyAction mAction = (ModifyAction) action;
				mAction.modify(particle);
			}
		}
	}
	
	/**
	 * The live list is returned, so edits made through it change this ActionList.
	 */
	public ArrayList<MotionAction> getActions() {
		return actions;
	}
}
