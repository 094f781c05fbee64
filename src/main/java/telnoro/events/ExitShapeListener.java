package telnoro.events;

import java.util.EventListener;

/**
 * Listener notified when the application exits.
 *
 */
public interface ExitShapeListener extends EventListener {
  /**
   * Called once for each fireEvent on the shared instance.
   */
  void exitShape(ExitShapeEvent e);
}
