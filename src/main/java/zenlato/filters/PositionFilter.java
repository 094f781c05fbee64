/*
 * Tuple filter on a cell's physical position, found by turning the cell's grid index into
 * coordinates through the grid. A cell passes when that point lies inside the configured range.
 */
package zenlato.filters;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Tuple3d;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class PositionFilter extends TupleFilter {

	private static final long serialVersionUID = 1L;

	public PositionFilter() {
		super();
	}

	@Override
	public String getType() {
		return "Position";
	}

	@Override
	protected Tuple3d getValue(HydroGrid grid, HydroCell cell) {
		Point3i index = cell.getIndex();
		Point3d pos = grid.getPosition(index.x, index.y, index.z);
		return pos;
	}

}
