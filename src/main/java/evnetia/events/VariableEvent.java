/*
 * Carries a variable change of kind ADDED, REMOVED or CHANGED; fireEvent records the kind before
 * calling update(), and update(l) hands the event to one listener.
 */
package evnetia.events;

import telnoro.events.ShapeEvent;

public class VariableEvent extends ShapeEvent<VariableEventListener> {
	public static final int ADDED = 0;
	public static final int REMOVED = 1;
	public static final int CHANGED = 2;
	private int type = ADDED;
	
	public int getType() {
		return type;
	}
	
	public void fireEvent(int type) {
		this.type = type;
		update();
	}

	@Override
	protected void update(VariableEventListener l) {
		l.variableEvent(this);
	}
}
