/*
 * Computes a colour index from the current render package's spectrum: the intensity in band b1
 * minus the intensity in band b2. Each intensity is integrated over the band's width, centred on
 * its wavelength. When magnitude is set, both intensities are first turned into magnitudes against
 * a reference band chosen by f0Index. The constructor sets the default bands, and axisName builds
 * the matching label.
 */
package midalix.graphs.plots.scatter;

import iras.astronomy.Beam;

import java.io.Serializable;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;

import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.panels.ColorPlotPanel;

public class ColorPlot extends ScatterPlot implements Serializable{
private static final long serialVersionUID = 1L;

public Band b1 = new Band();
public Band b2 = new Band();
public int f0Index = 1;
public boolean magnitude = true;

public ColorPlot()
{
  b1.label = "W1";
  b2.label = "W2";
  b1.wavelength = 0.4e-6;
  b2.wavelength = 0.7e-6;
  b1.width = 0.05e-6;
  b2.width = 0.05e-6;
}

public ColorPlotPanel getChildPanel()
{
  return new ColorPlotPanel(this);
}

public String toString()
{
  return "Color";
}

public String axisName()
{
  String label = b1.label + " - " + b2.label;
  
  if (magnitude)
    label = "Mag ( " + label + " )";

  return label;
}

/**
 * Inner non-static class, so copy builds the new Band through the same enclosing ColorPlot and
 * gives it its own label string.
 */
public class Band implements Serializable
{
  private static final long serialVersionUID = 1L;

  public double wavelength = 0;
  public double width = 0;
  public String label = "";

  public Band copy()
  {
    Band band = new Band();
    
    band.wavelength = wavelength;
    band.width = width;
    band.label = new String(label);

    return band;
  }
}

public double getValue()
{
  RenderPackage rPackage = Renderer.instance().getRenderPackage();

  if (rPackage == null)
    return 0;

  Beam beam = rPackage.getSpectrum();

  if (beam == null)
    return 0;

  // The range is centred on the wavelength. The default b1 is integrated from 0.375e-6 to
  // 0.425e-6.
  double i1 = beam.getIntensity(b1.wavelength - b1.width / 2, b1.wavelength + b1.width / 2);
  double i2 = beam.getIntensity(b2.wavelength - b2.width / 2, b2.wavelength + b2.width / 2);

  double f = 0;

  if (magnitude)
  {
    // With f0Index 1, b1 is the reference, so i1 becomes 0 and the result is 2.5·log10(i2/i1). For
    // example, i1 = 10 and i2 = 100 give 0 − (−2.5) = 2.5.
    if (f0Index == 1)
      f = i1;
    else if (f0Index == 2)
      f = i2;
    else
      System.out.println("F0 is not one of the found intensities");

    i1 = getMagnitude(i1, f);
    i2 = getMagnitude(i2, f);
  }
  
  double value = i1 - i2;
  return value;
}

private double getMagnitude(double i, double f)
{
  double m = -2.5 * Math.log10(i / f);
  return m;
}

}
