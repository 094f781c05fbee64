/*
 * Callback interface that receives project-saved events through projectSaved.
 */
package telnoro.events;

import java.util.EventListener;

public interface ProjectSavedListener extends EventListener {
  void projectSaved(ProjectSavedEvent e);
}
