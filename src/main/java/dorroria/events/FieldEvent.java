package dorroria.events;

import telnoro.events.ShapeEvent;

/**
 * A FieldEvent is generated when a Field data is changed.
 */
public class FieldEvent extends ShapeEvent<FieldListener> {
	/**
	 * Event Type: Field Updated.
	 */
	public static final int UPDATED_EVENT = 0;

	private int type = UPDATED_EVENT;

	public FieldEvent() {
	}

	public int getType() {
		return type;
	}

	/**
	 * Sets the type before notifying, so listeners calling getType() during the callback see this
	 * type.
	 */
	public void fireEvent(int type) {
		this.type = type;
		update();
	}

	/**
	 * @see telnoro.events.ShapeEvent(java.lang.Object)
	 */
	@Override
	protected void update(FieldListener l) {
		l.fieldEvent(this);
	}
}
