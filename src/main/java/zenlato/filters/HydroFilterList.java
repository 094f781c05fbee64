/*
 * Ordered chain of filters that a cell passes only when every member accepts it. The first
 * rejection ends the scan, and an empty list accepts all cells. reset forwards the grid to each
 * member in order.
 */
package zenlato.filters;

import java.io.Serializable;
import java.util.ArrayList;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class HydroFilterList extends ArrayList<HydroFilter> implements Serializable {

	private static final long serialVersionUID = 1L;

	public HydroFilterList() {
		super();
		initialize();
	}

	private void initialize() {
	}

	public void dispose() {
		clear();
	}
	
	public boolean filter(HydroGrid grid, HydroCell cell) {
		for (int i=0; i<size(); i++) {
			if (!get(i).filter(grid, cell)) {
				return false;
			}
		}
		return true;
	}	

	public void reset(HydroGrid grid) {
		for (int i=0; i<size(); i++) {
			get(i).reset(grid);
		}
	}
	
}
