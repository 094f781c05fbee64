package midalix.graphs.plots.particle;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import midalix.graphs.plots.ParticlePlot;

/**
 * Plots the x coordinate of the particle position, with no shift by the center point and no change
 * of units.
 */
public class XPositionPlot
  extends ParticlePlot
{
  private static final long serialVersionUID = 1L;

  @Override
  public String getName()
  {
    return "X Position";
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
         Vector3d vel,Point3d center)
  {
    return pos.x;
  }
}
