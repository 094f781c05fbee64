package dorroria.events;

import java.util.EventListener;

/**
 * Notified through VisualizeEvent.fireEvent with either a visualize or a render type.
 */
public interface VisualizeListener extends EventListener {
	/**
	 * Called when the Field is visualized.
	 * 
	 * @param evt
	 *            A VisualizeEvent.
	 */
	public void visualizeEvent(VisualizeEvent evt);
}
