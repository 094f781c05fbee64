/*
 * Tags a visualize notice with a type code: fireEvent stores the code, then the inherited update()
 * dispatches it through update(VisualizeListener).
 */
package dorroria.events;

import telnoro.events.ShapeEvent;

public class VisualizeEvent extends ShapeEvent<VisualizeListener> {
	public static int VISUALIZE_TYPE = 0;
	public static int RENDER_TYPE = 1;

	private int type = VISUALIZE_TYPE;

	public VisualizeEvent() {
	}

	public int getType() {
		return type;
	}

	/**
	 * The type is stored before update() so listeners read it through getType().
	 */
	public void fireEvent(int type) {
		this.type = type;
		update();
	}

	/**
	 * @see telnoro.events.ShapeEvent(java.lang.Object)
	 */
	@Override
	protected void update(VisualizeListener l) {
		l.visualizeEvent(this);
	}
}
