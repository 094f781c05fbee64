/*
 * Event type whose per-listener update hook hands itself to each OptimizerEventListener.
 */
package syratra.events;

import telnoro.events.ShapeEvent;

public class OptimizerEvent extends ShapeEvent<OptimizerEventListener> {
	public void fireEvent() {
		update();
	}

	protected void update(OptimizerEventListener l) {
		l.optimizerEvent(this);
	}
}
