/*
 * Z-velocity filter: gives Filter the signed z component of velocity. For example, a range of -1
 * to 1 in Include mode keeps elements whose z velocity is within one unit of zero.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;

public class VzFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public VzFilter newInstance()
  {
    return new VzFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    return p.getVelocity().z;
  }

  @Override protected double getValue(VolumePoint p)
  {
    return p.getVelocity().z;
  }

  @Override protected double getValue(HydroCell cell)
  {
    return cell.getVelocity().z;
  }

  @Override protected String getTypeName()
  {
    return "Vz";
  }
}
