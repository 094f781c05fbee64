/*
 * Event carrying the saved project. fireEvent stores it and then calls the inherited update(),
 * whose listener override calls projectSaved.
 */
package telnoro.events;

import telnoro.project.Project;

public class ProjectSavedEvent extends ShapeEvent<ProjectSavedListener> {
  Project project = null;

  public void fireEvent(Project project) {
    this.project = project;
    update();
  }

  public Project getProject() {return project;}

  @Override
  protected void update(ProjectSavedListener listener) {
    listener.projectSaved(this);
  }
}
