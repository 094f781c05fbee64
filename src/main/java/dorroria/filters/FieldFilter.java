package dorroria.filters;

import java.io.Serializable;

import dorroria.grid.FieldGrid;

/**
 * A FieldFilter filters a Field grid point set.
 */
public class FieldFilter implements Serializable {
	/**
	 * The base filter keeps every point; subclasses override filter(n, m, l, grid) to drop points.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public FieldFilter() {
	}

	/**
	 * Filter the grid points of a Field.
	 * 
	 * @param n
	 *            Grid Coordinate index X.
	 * @param m
	 *            Grid Coordinate index Y.
	 * @param l
	 *            Grid Coordinate index Z.
	 * @param grid
	 *            Grid to filter.
	 * @return True if the point is kept, false if it is filtered out.
	 */
	public boolean filter(int n, int m, int l, FieldGrid grid) {
		// Default is to keep all points.
		return true;
	}
}
