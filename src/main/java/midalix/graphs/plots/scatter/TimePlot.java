/*
 * Plots the project's current animation time and names the animation units in the axis label. Both
 * are read fresh from the project parameters on every call.
 */
package midalix.graphs.plots.scatter;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.TimePlotPanel;

public class TimePlot extends ScatterPlot{

  private static final long serialVersionUID = 1L;

  public TimePlotPanel getChildPanel()
  {
    return new TimePlotPanel(this);
  }

  public String toString()
  {
    return "Time";
  }
  
  public String axisName()
  {
    AnimationParameters param = Project.instance().getParameters().animationParameters;
    return "Time ( " + param.getUnits().toString() + " )";
  }

  public double getValue()
  {
    AnimationParameters aParam = Project.instance().getParameters().animationParameters;
    double time = aParam.getCurrentTime();
    return time;
  }
}
