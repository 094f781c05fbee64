/*
 * Callback interface that receives OptimizerEvent instances through its optimizerEvent method.
 */
package syratra.events;

import java.util.EventListener;

public interface OptimizerEventListener extends EventListener {
	public void optimizerEvent(OptimizerEvent evt);	
}
