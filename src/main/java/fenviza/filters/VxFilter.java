/*
 * X-velocity filter: gives Filter the signed x component of velocity. For example, a range of -1
 * to 1 in Include mode keeps elements whose x velocity is within one unit of zero.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;

public class VxFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public VxFilter newInstance()
  {
    return new VxFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    return p.getVelocity().x;
  }

  @Override protected double getValue(VolumePoint p)
  {
    return p.getVelocity().x;
  }

  @Override protected double getValue(HydroCell cell)
  {
    return cell.getVelocity().x;
  }

  @Override protected String getTypeName()
  {
    return "Vx";
  }
}
