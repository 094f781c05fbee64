/*
 * Scalar filter on the magnitude of the cell's velocity vector, so direction is ignored and the
 * value is never negative.
 */
package zenlato.filters;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class SpeedFilter extends ScalarFilter {

	private static final long serialVersionUID = 1L;

	public SpeedFilter() {
		super();
	}

	@Override
	public String getType() {
		return "Speed (m/s)";
	}

	@Override
	protected double getValue(HydroGrid grid, HydroCell cell) {
		return cell.getVelocity().length();
	}
	
}
