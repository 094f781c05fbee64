/*
 * fireEvent stores the parameter before calling the inherited update(), so the listeners reached
 * through update(l) read it from this same event through getParameter.
 */
package dramedex.events;

import dramedex.parameters.AnimatedParameter;

import telnoro.events.ShapeEvent;

public class AnimatedParameterSelectedEvent extends ShapeEvent<AnimatedParameterSelectedListener> {
	
	// The parameter
	private AnimatedParameter param = null;
	
	/**
	 * Returns the parameter
	 */
	public AnimatedParameter getParameter(){
		return param;
	}
	
	/**
	 * Fires the event
	 */
	public void fireEvent(AnimatedParameter param){
		this.param = param;
		update();
	}
	
	/**
	 * Updates the listener
	 */
	protected void update(AnimatedParameterSelectedListener l){
		l.animatedParameterSelected(this);
	}

}
