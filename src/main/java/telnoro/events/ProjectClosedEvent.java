package telnoro.events;

import telnoro.project.Project;

/**
 *  Event fired when a project is closed, carrying that project.
 *
 */
public class ProjectClosedEvent extends ShapeEvent<ProjectClosedListener> {
  Project project = null;

  /**
   * The project is stored before notification and stays after the event.
   */
  public void fireEvent(Project project) {
    this.project = project;
    update();
  }

  public Project getProject() {return project;}

  @Override
  protected void update(ProjectClosedListener listener) {
    listener.projectClosed(this);
  }
}
