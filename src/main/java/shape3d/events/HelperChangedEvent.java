package shape3d.events;

import shape3d.helpers.Shape3DHelper;

import telnoro.events.ShapeEvent;

/**
 * The HelperChangedEvent class.
 */
public class HelperChangedEvent extends ShapeEvent <HelperChangedListener>
{		
	/** The helper. */
	private Shape3DHelper helper = null;

	/**
	 * Fires the event.
	 * 
	 * @param h the helper
	 */
	public void fireEvent(Shape3DHelper h)
	{
		// Listeners see the helper only while this update runs; the next fire replaces it.
		helper = h;
		update();
	}
	
	/**
	 * Gets the helper.
	 * 
	 * @return the helper
	 */
	public Shape3DHelper getHelper()
	{
		return helper;
	}
	
	/* (non-Javadoc)
	 * @see telnoro.events.ShapeEvent#update(java.util.EventListener)
	 */
	protected void update(HelperChangedListener l)
	{
		l.helperChanged(this);
	}
}
