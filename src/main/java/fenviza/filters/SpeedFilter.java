/*
 * Speed filter: gives Filter the length of each element's velocity vector. It is computed the same
 * way for particles, volume points and hydro cells, and no unit conversion is applied.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;

public class SpeedFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public SpeedFilter newInstance()
  {
    return new SpeedFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    return p.getVelocity().length();
  }

  @Override protected double getValue(VolumePoint p)
  {
    return p.getVelocity().length();
  }

  @Override protected double getValue(HydroCell cell)
  {
    return cell.getVelocity().length();
  }

  @Override protected String getTypeName()
  {
    return "Speed";
  }
}
