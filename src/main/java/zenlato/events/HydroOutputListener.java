/*
 * Callback that a HydroOutputEvent invokes, passing itself, when an output change is fired.
 */
package zenlato.events;

import java.util.EventListener;

public interface HydroOutputListener extends EventListener {
    public void outputChanged(HydroOutputEvent event);
}
