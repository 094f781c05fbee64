/*
 * Plots the signed angle, in degrees, between a particle's projected velocity and its projected
 * position direction. Only the x and y components are used, so z is ignored.
 */
package midalix.graphs.plots.particle;

import iras.misc.Angle2D;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

public class AngularDeviationPlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;

  @Override
  public String getName()
  {
    return "Angular Deviation (deg)";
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
    
     // The reference axis is the unit vector from the origin toward the particle's x–y position.
     Vector2d axis = new Vector2d(pos2D);
     axis.normalize();
     
     double angle = Math.toDegrees(Angle2D.signedAngle(vel2D, axis));
     // Wraps the result into the range -180 to 180. For example, 270 becomes -90, and -200 becomes
     // 160.
     if(angle>180.0) angle-=360.0;
     if(angle<-180.0) angle+=360.0;
     
     return angle;
  }
}
