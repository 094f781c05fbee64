package midalix.graphs.plots.particle;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

/**
 * Plots the full three-dimensional speed; velocity (3, 4, 12) gives 13.
 */
public class SpeedPlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;
  
  @Override
  public String getName()
  {
    return "Speed (km/s)";
  }

  /**
   * Returns value.
   *
   * @param pos particle position
   * @param vel particle velocity
   * @param center center point
   * @return plotted value
   */
  @Override
  protected double getChildValue(Point3d pos,
                                 Vector3d vel, Point3d center)
  {
    return vel.length();
  }
}
