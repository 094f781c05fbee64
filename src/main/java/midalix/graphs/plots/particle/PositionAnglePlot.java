/*
 * Plots the position angle, in degrees, of a particle's x–y position measured from the origin. The
 * angle is referenced to the +y axis.
 */
package midalix.graphs.plots.particle;

import iras.misc.Angle2D;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

public class PositionAnglePlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;

  @Override
  public String getName()
  {
    return "Position Angle (deg)";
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
    
     // The +y unit vector serves as the zero direction of the angle.
     Vector2d axis = new Vector2d(0.0, 1.0);
    
     // Subtracting from 360 reverses the counterclockwise angle that Angle2D returns. For example,
     // a counterclockwise angle of 90 degrees is plotted as 270.
     double angle =
       360.0-
        Math.toDegrees(Angle2D.angle(pos2D, axis, Angle2D.COUNTERCLOCKWISE));
     
     return angle;
  }
}
