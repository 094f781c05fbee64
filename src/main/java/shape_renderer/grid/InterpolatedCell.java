/*
 * A Cell whose add stores every point directly, skipping scaling, beam coefficients and merging.
 */
package shape_renderer.grid;

import javax.vecmath.Point3i;

import shape_renderer.points.VolumePoint;

public class InterpolatedCell extends Cell {

  private static final long serialVersionUID = 1L;

  public InterpolatedCell(Point3i index)
  {
    super(index);
  }

  @Override
  public void add(VolumePoint p) {
    points.add(p);
  }
  
}
