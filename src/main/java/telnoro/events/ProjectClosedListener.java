/*
 * Callback interface that receives project-closed events through projectClosed.
 */
package telnoro.events;

import java.util.EventListener;

public interface ProjectClosedListener extends EventListener {
  void projectClosed(ProjectClosedEvent e);
}
