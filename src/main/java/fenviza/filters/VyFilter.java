/*
 * Y-velocity filter: gives Filter the signed y component of velocity. For example, a range of -1
 * to 1 in Include mode keeps elements whose y velocity is within one unit of zero.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;

public class VyFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public VyFilter newInstance()
  {
    return new VyFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    return p.getVelocity().y;
  }

  @Override protected double getValue(VolumePoint p)
  {
    return p.getVelocity().y;
  }

  @Override protected double getValue(HydroCell cell)
  {
    return cell.getVelocity().y;
  }

  @Override protected String getTypeName()
  {
    return "Vy";
  }
}
