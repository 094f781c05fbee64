/*
 * Pressure filter: passes the pressure of a particle, volume point or hydro cell unchanged to the
 * min/max test in Filter. No unit conversion is applied, so the bounds are compared against each
 * type's own getter values.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;

public class PressureFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public PressureFilter newInstance()
  {
    return new PressureFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    return p.getPressure();
  }

  @Override protected double getValue(VolumePoint p)
  {
    return p.getPressure();
  }

  @Override protected double getValue(HydroCell cell)
  {
    return cell.getPressure();
  }

  @Override protected String getTypeName()
  {
    return "Pressure";
  }
}
