/*
 * Single shared run event carrying a project, created on the first instance() call. fireEvent
 * overwrites the stored project before calling the inherited update(), and the listener override
 * calls shapeRun.
 */
package telnoro.events;

import telnoro.project.Project;

public class ShapeRunEvent extends ShapeEvent<ShapeRunListener> {
  private Project project = null;
  private static ShapeRunEvent ref = null;

  private ShapeRunEvent() {}

  public static ShapeRunEvent instance() {
    if(ref == null) {ref = new ShapeRunEvent();}
    return ref;
  }

  public Project getProject() {return project;}

  public void fireEvent(Project project) {
    this.project = project;
    update();
  }

  @Override
  protected void update(ShapeRunListener listener) {
    listener.shapeRun(this);
  }
}
