/*
 * Density filter: reports each element's density to the inclusive range test in Filter. Particles
 * and hydro cells read getDensity, while volume points supply getN instead.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;

public class DensityFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public DensityFilter newInstance()
  {
    return new DensityFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    return p.getDensity();
  }

  @Override protected double getValue(VolumePoint p)
  {
    return p.getN();
  }

  @Override protected double getValue(HydroCell cell)
  {
    return cell.getDensity();
  }

  @Override protected String getTypeName()
  {
    return "Density";
  }
}
