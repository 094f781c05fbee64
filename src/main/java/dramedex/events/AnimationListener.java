package dramedex.events;

import java.util.EventListener;

/**
 * Receives animation start, end and advance notices.
 */
public interface AnimationListener extends EventListener {
	
	/**
	 * Receive the event corresponding to movie progress
	 */
	void animation(AnimationEvent evt);
}
