package midalix.graphs.plots.particle;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

/**
 * Plots the speed in the x-y plane only; z velocity is ignored, so velocity (3, 4, 12) gives 5.
 */
public class ProjectedVelocityPlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;
  
  @Override
  public String getName()
  {
    return "Projected Velocity (km/s)";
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
    vel2D.set(vel.x, vel.y);
    return vel2D.length();
  }
}
