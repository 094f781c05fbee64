/*
 * Event carrying a project. fireEvent stores it in the public project field and then calls the
 * inherited update(); the listener override calls newProject.
 */
package telnoro.events;

import telnoro.project.Project;

public class NewProjectEvent extends ShapeEvent<NewProjectListener> {
  public Project project = null;

  public Project getProject() {return project;}

  public void fireEvent(Project source) {
    project = source;
    update();
  }

  @Override
  protected void update(NewProjectListener listener) {
    listener.newProject(this);
  }
}
