/*
 * Scalar filter whose tested value is the cell's pressure, so a cell passes when its pressure lies
 * between min and max.
 */
package zenlato.filters;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class PressureFilter extends ScalarFilter {

	private static final long serialVersionUID = 1L;

	public PressureFilter() {
		super();
	}

	@Override
	public String getType() {
		return "Pressure";
	}

	@Override
	protected double getValue(HydroGrid grid, HydroCell cell) {
		return cell.getPressure();
	}
	
}
