/*
 * Sums band intensities over every beam that lies inside the display's slit on the render
 * package's screen, giving an energy value for a scatter axis. A band's intensity can be limited
 * to one contributor, and an anti-contributor's intensity is subtracted from it. The difference is
 * weighted by a Gaussian centred on lEff when lEff is positive, and by 1 otherwise. units and
 * dArea are passed through to each band's intensity call, and units also appears in the axis
 * label.
 */
package midalix.graphs.plots.scatter;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.IntensityPlotPanel;

public class IntensityPlot extends ScatterPlot implements Serializable{

private static final long serialVersionUID = 1L;

  public double minWavelength=0, maxWavelength=0;
  
  private double lEff = 0, lFwhm = 0;
  private Object contributor = null, anitContributor = null;
  private String units = "W/sr";
  private double dArea = 1;

  public Object getContributor() {
    return contributor;
  }

  public void setContributor(Object contributor) {
    this.contributor = contributor;
  }

  public Object getAntiContributor() {
    return anitContributor;
  }

  public void setAntiContributor(Object anitContributor) {
    this.anitContributor = anitContributor;
  }

  public void setMaxWavelength(double maxWavelength) {
    this.maxWavelength = maxWavelength;
  }

  public double getMaxWavelength() {
    return maxWavelength;
  }

  public void setMinWavelength(double minWavelength) {
    this.minWavelength = minWavelength;
  }

  public double getMinWavelength() {
    return minWavelength;
  }

  public JPanel getChildPanel()
  {
    return new IntensityPlotPanel(this);
  }

  public String toString()
  {
    return "Energy";
  }
  
  public String axisName()
  {
    return "Energy ("+units+")";
  }

  /**
   * Throws rather than returning 0 when the package, the screen or the slit beams are missing, so
   * callers must handle the failure.
   */
  public double getValue() throws Exception
  {
    RenderPackage rPackage = Renderer.instance().getRenderPackage();
    
    if (rPackage == null)
      throw new Exception("No package defined");
    
    Screen screen = rPackage.getScreen();

    if (screen == null)
      throw new Exception("No valid screen");
    
    ChartGroup group = PrimaryDisplay.instance();
    ArrayList<Beam> sBeams = screen.getSlitBeams(group.getSlitParameters());
    
    if (sBeams.isEmpty())
      throw new Exception("No valid beams within slit");
    
    Function scale = new AnalyticFunction("1");

    if (lEff > 0)
    {
      AnalyticFunction gaussian = new AnalyticFunction("e^(-(x-b)^2/(2*c^2))");
      gaussian.setVariable("b", lEff);
      // Dividing lFwhm by 2.35482 makes the weight 1 at lEff and about 0.5 at lEff ± lFwhm/2,
      // because the exponent there is −(1.17741)²/2 ≈ −0.693.
      gaussian.setVariable("c", lFwhm / 2.35482);
      
      scale = gaussian;
    }

    double sum = 0;
    
    double min = minWavelength;
    double max = maxWavelength;
    
    // The range is widened to 0..1e80 only when both limits are zero or negative. A single
    // non-positive limit is used as given.
    if (min <= 0 && max <= 0)
    {
      min = 0;
      max = 1e80;
    }

    for (int i = 0; i < sBeams.size(); i++)
    {
      Beam beam = sBeams.get(i);
      ArrayList<Band> bands = beam.getBands(min, max);

      for (int j = 0; j < bands.size(); j++)
      {
        Band band = bands.get(j);

        double cV = 0, aV = 0;
        
        // With no contributor set, the band's total intensity is taken.
        if (contributor != null)
          cV = band.getIntensity(contributor, units, dArea);
        else
          cV = band.getIntensity(units, dArea);
        
        // The anti-contributor term is subtracted only when one is set; otherwise aV stays 0.
        if (anitContributor != null)
          aV = band.getIntensity(anitContributor, units, dArea);
        
        double s = scale.getY(band.getWavelength());
        
        sum += s * (cV - aV);
      }
    }
    
    return sum;
  }

  public double getlEff()
  {
    return lEff;
  }

  public void setlEff(double lEff)
  {
    this.lEff = lEff;
  }

  public double getlFwhm()
  {
    return lFwhm;
  }

  public void setlFwhm(double lFwhm)
  {
    this.lFwhm = lFwhm;
  }

  public String getUnits()
  {
    return units;
  }

  public void setUnits(String units)
  {
    this.units = units;
  }

  public double getdArea()
  {
    return dArea;
  }

  public void setdArea(double dArea)
  {
    this.dArea = dArea;
  }
}
