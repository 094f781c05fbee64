/*
 * Plots the poloidal velocity of a particle. This is the component of its x–y velocity along the
 * direction perpendicular to the line from the centre to the particle.
 */
package midalix.graphs.plots.particle;

import iras.misc.Angle2D;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

public class PoloidalVelocityPlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;
  
  @Override
  public String getName()
  {
    return "Poloidal Velocity (km/s)";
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
    
    // Builds the unit vector from center2D to pos2D. Subtracting the centre first makes the
    // direction relative to the plot centre rather than the origin.
    Vector2d axis = new Vector2d(pos2D);
    axis.sub(center2D);
    axis.normalize();
    // Turns the radial unit vector into the perpendicular that Angle2D returns for
    // COUNTERCLOCKWISE.
    axis.set(Angle2D.perpendicular(axis, Angle2D.COUNTERCLOCKWISE));
    
    // The dot product with a unit vector is the signed speed along it, so motion in the opposite
    // sense gives a negative value.
    double value = vel2D.dot(axis);
    
    return value;
  }
}
