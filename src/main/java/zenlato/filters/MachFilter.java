/*
 * Scalar filter on the Mach number: the speed divided by the sound speed sqrt(gamma * pressure /
 * density).
 */
package zenlato.filters;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class MachFilter extends ScalarFilter {

	private static final long serialVersionUID = 1L;

	public MachFilter() {
		super();
	}

	@Override
	public String getType() {
		return "Mach";
	}

	@Override
	protected double getValue(HydroGrid grid, HydroCell cell) {
		double c = Math.sqrt((getGamma() * cell.getPressure()) / cell.getDensity());
		double s = cell.getVelocity().length();
		// A zero sound speed, e.g. zero pressure, yields 0 instead of a division by zero.
		if (c == 0) {
			return 0;
		}
		return s / c;
	}
	
}
