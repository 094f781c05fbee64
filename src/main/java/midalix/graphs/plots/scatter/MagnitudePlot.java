/*
 * Turns the inherited slit energy into an absolute magnitude, measured against a reference
 * magnitude and a reference luminosity that the panel can change.
 */
package midalix.graphs.plots.scatter;

import iras.units.SI;

import javax.swing.JPanel;

import midalix.graphs.plots.scatter.panels.MagnitudePlotPanel;

public class MagnitudePlot extends IntensityPlot
{
  private static final long serialVersionUID = 1L;

  private double mRef = 4.83;
  private double lRef = SI.lSun;
  
  public JPanel getChildPanel()
  {
    return new MagnitudePlotPanel(this);
  }

  public void setReferenceMagnitude(double mag)
  {
    mRef = mag;
  }

  public double getReferenceMagnitude()
  {
    return mRef;
  }

  public void setReferenceLuminosity(double mag)
  {
    lRef = mag;
  }

  public double getReferenceLuminosity()
  {
    return lRef;
  }

  public String toString()
  {
    return "Magnitude";
  }
  
  public String axisName()
  {
    return "Absolute Magnitude";
  }

  public double getValue() throws Exception
  {
    double i1 = super.getValue();
    
    // Multiplies by 4π before taking the logarithm. If L equals lRef the result is mRef, and L =
    // 100·lRef gives mRef − 5.
    double L = i1 * 4 * Math.PI;
    
    double mag = -2.5 * Math.log10(L/lRef) + mRef;

    return mag;
  }
}
