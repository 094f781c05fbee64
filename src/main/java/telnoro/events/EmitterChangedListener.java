package telnoro.events;

import java.util.EventListener;

/**
 * Listener for emitter change notifications.
 *
 */

public interface EmitterChangedListener extends EventListener {
  /**
   * Gets the reused event; read getEmitter during the call.
   */
  void emitterChanged(EmitterChangedEvent e);
}
