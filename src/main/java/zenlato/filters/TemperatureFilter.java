/*
 * Scalar filter whose tested value is the cell's temperature, so a cell passes when its
 * temperature lies between min and max.
 */
package zenlato.filters;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class TemperatureFilter extends ScalarFilter {

	private static final long serialVersionUID = 1L;

	public TemperatureFilter() {
		super();
	}

	@Override
	public String getType() {
		return "Temperature";
	}

	@Override
	protected double getValue(HydroGrid grid, HydroCell cell) {
		return cell.getTemperature();
	}
	
}
