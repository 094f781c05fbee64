package dramedex.events;

import java.util.EventListener;

/**
 * Receives notice when an animated parameter is selected.
 */
public interface AnimatedParameterSelectedListener extends EventListener{
	
	/** Receive the event indicating that an animated parameter was selected */
	void animatedParameterSelected(AnimatedParameterSelectedEvent evt);

}
