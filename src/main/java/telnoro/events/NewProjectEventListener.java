/*
 * Callback interface that receives new-project events through newProject.
 */
package telnoro.events;

import java.util.EventListener;

public interface NewProjectEventListener extends EventListener {
  void newProject(NewProjectEvent e);
}
