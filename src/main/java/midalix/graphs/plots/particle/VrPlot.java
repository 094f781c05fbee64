/*
 * Plots a rotation speed derived from a particle's z velocity. The z velocity is divided by the
 * sine of a user-set inclination and by the cosine of the particle's x–y position angle. The
 * inclination is stored on the plot and edited through VrPlotPanel, which getChildPanel creates.
 */
package midalix.graphs.plots.particle;

import iras.misc.Angle2D;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;
import midalix.graphs.plots.panels.VrPlotPanel;

public class VrPlot extends ParticlePlot
{
  private static final long serialVersionUID = 1L;
  
  /**
   * Inclination passed unchanged to Math.sin. At the default of 0 the divisor is zero, so the
   * plotted value is infinite or NaN.
   */
  private double inc =0.0;
  
  @Override
  public String getName()
  {
    return "Rotation Speed (km/s)";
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
    
    Vector2d axis = new Vector2d(1.0, 0.0);
    
    // Angle of the position vector from the +x axis, which is used directly as the argument of
    // Math.cos.
    double angle =
       Angle2D.angle(pos2D, axis, Angle2D.COUNTERCLOCKWISE);

    // Particles whose angle makes cos zero also produce a zero divisor.
    double vR = vel.z/(Math.sin(getInc())*Math.cos(angle));

    return vR;
  }

  public double getInc()
  {
    return inc;
  }

  public void setInc(double inc)
  {
    this.inc = inc;
  }
  
  /**
   * Each call creates a new panel bound to this plot.
   */
  @Override
  public JPanel getChildPanel()
  {
    return new VrPlotPanel(this);
  }
}
