package midalix.graphs.plots.particle;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

/**
 * Plots the full three-dimensional distance between the particle and the center point.
 */
public class DistancePlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;
  
  @Override
  public String getName()
  {
    return "Distance";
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
    double r = pos.distance(center);
    return r;
  }
}
