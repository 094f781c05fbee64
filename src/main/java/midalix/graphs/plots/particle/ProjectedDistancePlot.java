package midalix.graphs.plots.particle;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

/**
 * Plots the distance between particle and center after dropping z, that is, within the x-y plane.
 */
public class ProjectedDistancePlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;
  
  @Override
  public String getName()
  {
    return "Projected Distance";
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
    pos2D.set(pos.x, pos.y);
    center2D.set(center.x, center.y);
    vel2D.set(vel.x, vel.y);
    
    double r = pos2D.distance(center2D);
    return r;
  }
}
