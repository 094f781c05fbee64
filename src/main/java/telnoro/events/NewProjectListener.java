package telnoro.events;

import java.util.EventListener;

/**
 * Listener for new project events.
 *
 */
public interface NewProjectListener extends EventListener {
  /**
   * The listener type that NewProjectEvent notifies.
   */
  void newProject(NewProjectEvent e);
}
