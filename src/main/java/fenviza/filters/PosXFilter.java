/*
 * X-position filter: gives Filter the x component of an element's position. Particles use it
 * directly, while volume points and hydro cells pass it through ShapeUnits.metersToWorld.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.data.ShapeParticle;

public class PosXFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public PosXFilter newInstance()
  {
    return new PosXFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    return p.getPosition().x;
  }

  @Override protected double getValue(VolumePoint p)
  {
    // Volume points expose this coordinate through getX rather than through a position vector.
    return ShapeUnits.metersToWorld(p.getX());
  }

  @Override protected double getValue(HydroCell cell)
  {
    return ShapeUnits.metersToWorld(cell.getPosition().x);
  }

  @Override protected String getTypeName()
  {
    return "Pos X";
  }
}
