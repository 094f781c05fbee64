/*
 * Reduces the optical depths of the beams inside the display's slit to one number. type chooses
 * whether that number is their average, sum, maximum or minimum. The panel changes type through
 * setType.
 */
package midalix.graphs.plots.scatter;

import iras.astronomy.Beam;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.OpacityPlotPanel;

public class OpacityPlot extends ScatterPlot implements Serializable{
  
  private static final long serialVersionUID = 1L;

  public static final int AVERAGE = 0;
  public static final int SUM = 1;
  public static final int MAX = 2;
  public static final int MIN = 3;
  
  /**
   * Holds one of the four constants above. Any other value makes getValue return 0.
   */
  private int type = AVERAGE;
  
  public OpacityPlotPanel getChildPanel()
  {
    return new OpacityPlotPanel(this);
  }

  public String toString()
  {
    return "Optical Depth";
  }
  
  public String axisName()
  {
    return "Optical Depth";
  }

  public double getValue()
  {
    Screen screen = Renderer.instance().getRenderPackage().getScreen();
    
    if (screen == null)
      return 0;
    
    ChartGroup group = PrimaryDisplay.instance();
    ArrayList<Beam> beams = screen.getSlitBeams(group.getSlitParameters());

    // max and min start at the infinities so the first beam sets both. With no beams, they come
    // back unchanged and AVERAGE gives 0/0, which is NaN.
    double sum = 0, max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;

    for (int i = 0; i < beams.size(); i++)
    {
      Beam beam = beams.get(i);
      double y = beam.getTau();
      
      sum += y;
      max = Math.max(max, y);
      min = Math.min(min, y);
    }
    
    double value = 0;
    
    if (type == AVERAGE)
      value = sum / beams.size();
    else if (type == SUM)
      value = sum;
    else if (type == MAX)
      value = max;
    else if (type == MIN)
      value = min;

    return value;
  }

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
  }
}
