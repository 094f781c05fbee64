package telnoro.events;

import java.util.EventListener;

/**
 * Listener for data change notifications.
 *
 */
public interface DataChangedListener extends EventListener  {
  /**
   * Called when a data change is made
   * @param e
   */
  void dataChanged(DataChangedEvent e);
}
