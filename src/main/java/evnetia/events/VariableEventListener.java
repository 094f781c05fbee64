/*
 * Callback that VariableEvent.update(l) invokes with the event itself.
 */
package evnetia.events;

import java.util.EventListener;

public interface VariableEventListener extends EventListener {
	void variableEvent(VariableEvent evt);
}
