/*
 * Plots the current value of one project variable, selected by name through its panel.
 */
package midalix.graphs.plots.scatter;

import java.io.Serializable;
import java.util.ArrayList;

import telnoro.project.Project;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.VariablePlotPanel;

import evnetia.expressions.ShapeVariable;

public class VariablePlot extends ScatterPlot implements Serializable{
  
  private static final long serialVersionUID = 1L;
  
  private String vName = null;
  
  public void setVariable(String name)
  {
    this.vName = name;
  }
  
  public String getVariable()
  {
    return vName;
  }
  
  public VariablePlotPanel getChildPanel()
  {
    return new VariablePlotPanel(this);
  }

  public String toString()
  {
    return "Variables";
  }
  
  public String axisName()
  {
    if (vName == null)
      return "No Variable";
    
    return vName;
  }

  public double getValue()
  {
    if (vName == null)
      return 0;
    
    // Case-insensitive linear search in which the first matching name wins. The result is 0 when
    // vName is null or no variable matches, so a renamed variable reads as 0 instead of failing.
    ArrayList<ShapeVariable> variables = Project.instance().getParameters().mathParam.variables;
    
    for (int i = 0; i < variables.size(); i++)
    {
      ShapeVariable v = variables.get(i);
      
      if (v.getName().equalsIgnoreCase(vName))
        return v.getValue();
    }
    
    return 0;
  }
}
