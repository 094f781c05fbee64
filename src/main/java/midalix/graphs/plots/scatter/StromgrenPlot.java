/*
 * Gives a radius for the axis in one of two ways, picked by the theory flag. The measured value is
 * the largest world distance from the origin of any screen point whose beam has positive
 * intensity, found by scanning the screen cell by cell. The theoretical value comes from the
 * emitter's radius and temperature together with n, alpha and e0, and is then converted from
 * metres to the project's world units.
 */
package midalix.graphs.plots.scatter;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Beam;
import iras.units.SI;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;

import java.io.Serializable;

import javax.vecmath.Point3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.grid.Screen;
import shape_renderer.points.ScreenPoint;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.parameters.UnitParameters;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.StromgrenPlotPanel;

public class StromgrenPlot extends ScatterPlot implements Serializable{
  
  private static final long serialVersionUID = 1L;
  
  private Emitter emitter = null;
  private double n = 1e8;
  private double alpha = 2.59e-19;
  private double e0 = 2.179e-18;
  private boolean theory = false;
  
  public StromgrenPlotPanel getChildPanel()
  {
    return new StromgrenPlotPanel(this);
  }

  public String toString()
  {
    return "Stromgren Radius";
  }
  
  public String axisName()
  {
    String label = "Stromgren Radius";
    
    return label;
  }
  
  public void setEmitter(Emitter emitter)
  {
    this.emitter = emitter;
  }
  
  public Emitter getEmitter()
  {
    return emitter;
  }

  public void setTheory(boolean v)
  {
    theory = v;
  }

  public boolean getTheory()
  {
    return theory;
  }
  
  public double getValue()
  {
    // Theory mode needs no render package or screen.
    if (theory)
      return getTheoreticalValue();
    
    RenderPackage rPackage = Renderer.instance().getRenderPackage();
    
    if (rPackage == null)
      return 0;
    
    Screen screen = rPackage.getScreen();
    
    if (screen == null)
      return 0;
    
    int size = screen.getSize();
    double dMax = 0;
    
    Point3d origin = new Point3d(0,0,0);
    Point3d pos = new Point3d();
    
    for (int x = 0; x < screen.getSize(); x++)
    {
      for (int y = 0; y < screen.getSize(); y++)
      {
        ScreenPoint sP = screen.get(x, y);
        
        // Empty screen cells are skipped. pixelToWorld maps a cell index to world coordinates
        // using the screen size.
        if (sP != null)
        {
          pos = ShapeUnits.pixelToWorld(x,y,size);
          double d = pos.distance(origin);
          
          Beam beam = sP.getBeam();
          
          // Points whose beam has zero or negative intensity are not counted, so the result is 0
          // when no point is lit.
          if (beam.getIntensity() <= 0)
            continue;
          
          dMax = Math.max(d, dMax);
        }
      }
    }
    
    return dMax;
  }
  
  protected double getTheoreticalValue()
  {
    if (emitter == null)
      return 0;
    
    // The frequency passed on is e0 divided by SI.h.
    double freq = e0 / SI.h;
    double Q = AstronomyCalculator.ionizingPhotons(emitter.getParameters().getRadius(), emitter.getParameters().getTemperature(), freq);

    // rs = (3Q / (4π·n²·alpha))^(1/3), which is the radius where 4/3·π·rs³·n²·alpha equals Q.
    double rs = Math.pow(3*Q / (4*Math.PI*n*n*alpha), 1.0/3.0);
    
    UnitParameters uParam = Project.instance().getParameters().unitParam;
    double value = DistanceUnits.convert(rs, new Meters(), uParam.getWorldUnits());
    
    return value;
  }

  public void setDensity(double n)
  {
    this.n = n;
  }

  public double getDensity()
  {
    return n;
  }
  
  public void setAlpha(double n)
  {
    this.alpha = n;
  }

  public double getAlpha()
  {
    return alpha;
  }
  
  public void setE0(double n)
  {
    this.e0 = n;
  }

  public double getE0()
  {
    return e0;
  }
}
