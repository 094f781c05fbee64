package telnoro.components.unitLabels;

import telnoro.project.Project;

/**
 * Displays the world units taken from the current project's unit parameter.
 *
 */

public class WorldPositionUnitsLabel extends ShapeUnitsLabel {
  private static final long serialVersionUID = 1L;

  @Override
  protected String getUnits() {
    // Until the flag is set, Project.instance() is not read, and "[fill]" holds the label's width.
    if(initialized) {
      return Project.instance().getParameters().unitParam.getWorldUnits().toString();
    }
    else {return "fill";} //this is to fill space prior to Project initialization @ start-up
  }
}
