/*
 * Tuple filter on a cell's velocity, copied into a new Vector3d before range testing so the test
 * works on a copy rather than the cell's own vector.
 */
package zenlato.filters;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class VelocityFilter extends TupleFilter {

	private static final long serialVersionUID = 1L;

	public VelocityFilter() {
		super();
	}

	@Override
	public String getType() {
		return "Velocity (m/s)";
	}

	@Override
	protected Tuple3d getValue(HydroGrid grid, HydroCell cell) {
		return new Vector3d(cell.getVelocity());
	}

}
