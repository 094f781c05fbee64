/*
 * Temperature filter: passes each element's temperature straight to the inclusive min/max test in
 * Filter. Unlike the position and distance filters, none of the three element types is converted
 * here.
 */
package fenviza.filters;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;

public class TemperatureFilter extends Filter
{
  private static final long serialVersionUID = 1L;

  @Override public TemperatureFilter newInstance()
  {
    return new TemperatureFilter();
  }

  @Override protected double getValue(ShapeParticle p)
  {
    return p.getTemperature();
  }

  @Override protected double getValue(VolumePoint p)
  {
    return p.getTemperature();
  }

  @Override protected double getValue(HydroCell cell)
  {
    return cell.getTemperature();
  }

  @Override protected String getTypeName()
  {
    return "Temperature";
  }
}
