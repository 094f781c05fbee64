/*
 * Scalar filter whose tested value is the cell's density, so a cell passes when its density lies
 * between min and max.
 */
package zenlato.filters;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class DensityFilter extends ScalarFilter {

	private static final long serialVersionUID = 1L;

	public DensityFilter() {
		super();
	}

	@Override
	public String getType() {
		return "Density";
	}

	@Override
	protected double getValue(HydroGrid grid, HydroCell cell) {
		return cell.getDensity();
	}
	
}
