/*
 * Distance filter: the value is the Euclidean distance of an element's position from the origin,
 * which Filter then checks against its min and max.
 */
package fenviza.filters;

import javax.vecmath.Point3d;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.data.ShapeParticle;

public class DistanceFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public DistanceFilter newInstance()
  {
    return new DistanceFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    // Particle distance is used as is, while volume points and hydro cells convert theirs with
    // ShapeUnits.metersToWorld. For example, a particle at (3, 4, 0) yields 5.
    return p.getPosition().distance(new Point3d());
  }

  @Override protected double getValue(VolumePoint p)
  {
    return ShapeUnits.metersToWorld(p.getPosition().distance(new Point3d()));
  }

  @Override protected double getValue(HydroCell cell)
  {
    return ShapeUnits.metersToWorld(cell.getPosition().distance(new Point3d()));
  }

  @Override protected String getTypeName()
  {
    return "Distance";
  }
}
