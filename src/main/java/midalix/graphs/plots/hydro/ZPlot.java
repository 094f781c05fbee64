/*
 * Plots the z coordinate of a hydro cell. The cell's position is converted from the plot's source
 * units into the units currently selected. When the selected units store z as an angle in radians,
 * the value is reported in degrees.
 */
package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;

import zenlato.grid.HydroCell;

public class ZPlot extends CoordinatePlot
{
  private static final long serialVersionUID = 1L;

  @Override
  public String getName()
  {
    return getUnits().wName();
  }

  @Override
  public double getValue(HydroCell cell)
  {
    Point3d pos = getPosition(cell);

    pos = CoordinateSystemUnits.convert(
      pos, fromUnits, getUnits());

    // Units of type 1 hold z as an angle in radians
    if(getUnits().getType() == 1)
    {
      pos.z = Math.toDegrees(pos.z);
    }

    return pos.z;
  }
}
