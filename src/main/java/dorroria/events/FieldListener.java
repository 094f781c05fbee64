package dorroria.events;

import java.util.EventListener;

/**
 * Receives the FieldEvent fired by Field.update() for each registered listener.
 */
public interface FieldListener extends EventListener {
	/**
	 * Called when a Field data is changed.
	 * 
	 * @param evt
	 *            A FieldEvent.
	 */
	public void fieldEvent(FieldEvent evt);
}
