/*
 * Plots one project math variable against another. It sweeps the x variable across the chart's
 * visible x range, pushes each value forward through the ordered variable list, and reads the y
 * variable. yName may be a comma-separated list: the first name is the primary series, and the
 * rest become connected secondary series, which are refilled in place when the chart already has
 * one by that name. After each sweep, the dependent variables are reset to the x variable's
 * earlier value.
 */
package midalix.graphs.plots.connected;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import midalix.graphs.plots.ConnectedPlot;
import midalix.graphs.plots.connected.panels.VariableFunctionPanel;

import evnetia.expressions.ShapeVariable;

public class VariableFunctionPlot extends ConnectedPlot {
  private static final long serialVersionUID = 1L;

  private String yName = "";
  private String xName = "";

  /**
   * For each variable after xIndex up to yIndex, sets the x name to value and pushes that
   * variable's new value into every later variable, so updates only flow forward in list order. If
   * yIndex is not after xIndex, nothing changes and y stays constant.
   */
  private void update(int xIndex, int yIndex, double value){
    MathParameters param = Project.instance().getParameters().mathParam;
    
    for (int i = xIndex + 1; i <= yIndex; i++){
      ShapeVariable v = param.variables.get(i);
      v.setVariable(xName, value);
      for (int j = i+1; j < param.variables.size(); j++){
        ShapeVariable v2 = param.variables.get(j);
        v2.setVariable(v.getName(), v.getValue());
      }
    }
  }
  
  @Override
  public ChartData getData() {
    // The first name is not trimmed here because getVariable trims it.
    String names[] = yName.split(",");
    
    PointData data = getData(names[0]);
    
    return data;
  } 
  
  
  @Override
  public ArrayList<ChartData> getSecondaryData(Chart chart) {
    ArrayList<ChartData> data = new ArrayList<ChartData>();
    
    String[] names = yName.split(",");
    
    for (int i = 1; i < names.length; i++){
      String name = names[i];
      name = name.trim();
      
      PointData nD = getData(name);
      nD.getParameters().setType("Connected");
      nD.getParameters().setName(name);
      
      // Existing series are cleared and refilled, and only series the chart lacks are returned.
      PointData oData = (PointData)chart.getData(name);
      if (oData == null) data.add(nD);
      else {
        oData.clear();
        for (int j =0; j < nD.size(); j++){
          Point3d p = nD.getPoint(j);
          oData.addPoint(p.x, p.y);
        }
      }
    }
    
    
    return data;
  }


  public PointData getData(String yy){
    PointData data = new PointData();
    
    ShapeVariable yVariable = getVariable(yy);
    ShapeVariable xVariable = getVariable(xName);
    
    // An unknown x or y name gives an empty series.
    if (xVariable == null || yVariable == null) return data;
    
    double oldX = xVariable.getValue();
    
    int xIndex = getVariableIndex(xVariable);
    int yIndex = getVariableIndex(yVariable);
    
    double xMin = chart.getParameters().getMin().getX();
    double xMax = chart.getParameters().getMax().getX();
    
    // Samples about 1000 steps across the visible x range; if the range is zero, dx is zero and
    // a single point is sampled.
    double dx = (xMax - xMin) / 1000.0;
    
    // For example, a range of 0 to 10 gives a dx of 0.01 and about 1001 samples; floating-point
    // accumulation may drop the last one.
    for (double x = xMin; x <= xMax; x+= dx){
      update(xIndex, yIndex, x);
      data.addPoint(x, yVariable.getValue());
      if (dx == 0) break;
    }
    // Pushes the earlier x value back through the dependents so the sweep leaves the variables as
    // it found them.
    update(xIndex, yIndex, oldX);
    
    data.sort();
    
    return data;
  }
  
  /**
   * Matches trimmed names case-insensitively; the first match wins, and null means not found.
   */
  public ShapeVariable getVariable(String name){
    name = name.trim();
    ArrayList<ShapeVariable> pVariables = Project.instance().getParameters().mathParam.variables;
    
    for (int i = 0; i < pVariables.size(); i++){
      ShapeVariable v = pVariables.get(i);
      if (v.getName().equalsIgnoreCase(name)) return v;
    }
    
    return null;
  }

  /**
   * Compares by identity and returns -1 when the variable is not in the list.
   */
  private int getVariableIndex(ShapeVariable vv){
    ArrayList<ShapeVariable> pVariables = Project.instance().getParameters().mathParam.variables;
    
    for (int i = 0; i < pVariables.size(); i++){
      ShapeVariable v = pVariables.get(i);
      if (v == vv) return i;
    }
    
    return -1;
  }
  
  @Override
  public String xAxisName() {
    return getxName();
  }

  @Override
  public String yAxisName() {
    return getyName();
  }

  @Override
  public JPanel getChildPanel() {
    return new VariableFunctionPanel(this);
  }

  @Override
  public String toString() {
    return "Variable Function";
  }

  /**
   * Java serialization hook that keeps the deserialized instance as it is.
   */
  protected Object readResolve() {
    return this;
  }

  public String getyName() {
    return yName;
  }

  public void setyName(String yName) {
    this.yName = yName;
  }

  public String getxName() {
    return xName;
  }

  public void setxName(String xName) {
    this.xName = xName;
  }
}
