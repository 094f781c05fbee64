/*
 * Base for filters that test a three-component value per cell against a Range; subclasses supply
 * the value, and a cell passes when Range.inRange accepts it. The range is created in the
 * constructor and edited through TupleFilterPanel.
 */
package zenlato.filters;

import iras.misc.Range;

import javax.swing.JPanel;
import javax.vecmath.Tuple3d;

import zenlato.filters.panels.TupleFilterPanel;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public abstract class TupleFilter extends HydroFilter {

	private static final long serialVersionUID = 1L;
	
	private Range range = null;
		
	public TupleFilter() {
		super();
		initialize();
	}

	private void initialize() {
		// Six bounds of plus or minus 1e80, so practically any position or velocity passes until
		// the range is narrowed.
		setRange(new Range(-1e80, 1e80, -1e80, 1e80, -1e80, 1e80));
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	protected boolean accept(HydroGrid grid, HydroCell cell) {
		if (getRange().inRange(getValue(grid, cell))) {
			return true;
		}
		return false;
	}

	protected abstract Tuple3d getValue(HydroGrid grid, HydroCell cell);
	
	@Override
	public String getType() {
		return "Tuple";
	}

	@Override
	public JPanel getPanel() {
		return new TupleFilterPanel(this);
	}

	public Range getRange() {
		return range;
	}

	public void setRange(Range range) {
		this.range = range;
	}

	
}
