package midalix.graphs.plots.particle;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

/**
 * Plots the size of the in-plane velocity along the line from the center to the particle.
 */
public class RadialSpeedPlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;
  
  @Override
  public String getName()
  {
    return "Radial Speed (km/s)";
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
    
    Vector2d axis = new Vector2d(pos2D);
    axis.sub(center2D);
    axis.normalize();
    
    // The absolute value makes motion toward and away from the center give the same positive
    // speed.
    double value = Math.abs(vel2D.dot(axis));
    
    return value;
  }
}
