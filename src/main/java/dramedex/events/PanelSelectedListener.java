package dramedex.events;

import java.util.EventListener;

/**
 * Receives notice of which movie panel was chosen.
 */
public interface PanelSelectedListener extends EventListener {

	/**
	 * Receive the event corresponding to the selected movie panel
	 */
	void panelSelected(PanelSelectedEvent evt);
}
