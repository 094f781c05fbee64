package shape3d.events;

import java.util.EventListener;

/**
 * The Interface HelperChangedListener.
 */
public interface HelperChangedListener extends EventListener
{
	/**
	 * Helper changed.
	 * 
	 * @param e the e
	 */
	public void helperChanged(HelperChangedEvent e);
		
}
