/*
 * Callback for graphs that react to a PlotChangedEvent.
 */
package midalix.events;

import java.util.EventListener;

public interface PlotChangedListener extends EventListener {
	
	public void plotChanged(PlotChangedEvent evt);
}
