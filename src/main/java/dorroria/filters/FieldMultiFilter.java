package dorroria.filters;

import java.util.ArrayList;

import dorroria.grid.FieldGrid;

/**
 * A FieldMultiFilter applies multiple FieldFilters to a Field grid point set.
 */
public class FieldMultiFilter extends FieldFilter {
	private static final long serialVersionUID = 1L;

	/**
	 * Array of Field Filter.
	 */
	private ArrayList<FieldFilter> filters = new ArrayList<FieldFilter>();

	/**
	 * Constructor.
	 */
	public FieldMultiFilter() {
		super();
	}

	public void addFilter(FieldFilter filter) {
		filters.add(filter);
	}

	@Override
	public boolean filter(int n, int m, int l, FieldGrid grid) {
		// Logical AND in insertion order, stopping at the first rejection; with no filters every
		// point is kept.
		for (int i = 0; i < filters.size(); i++) {
			if (!filters.get(i).filter(n, m, l, grid)) {
				return false;
			}
		}

		return true;
	}
}
