package zenlato.filters;

import javax.swing.JPanel;

import zenlato.filters.panels.ScalarFilterPanel;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

/**
 * Base for filters that test one double value against an inclusive min and max range.
 */
public abstract class ScalarFilter extends HydroFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults span every finite double, so a new filter accepts any finite value.
	 */
	private double min = -Double.MAX_VALUE;
	private double max = Double.MAX_VALUE;

	public ScalarFilter() {
		super();
		initialize();
	}

	private void initialize() {
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	protected abstract double getValue(HydroGrid grid, HydroCell cell);
	
	@Override
	protected boolean accept(HydroGrid grid, HydroCell cell) {
		// The value is compared at full double precision, so every finite value
		// passes the default bounds.
		double n = getValue(grid, cell);
		// Both bounds are inclusive; a NaN value always fails.
		if (getMin() <= n && n <= max) {
			return true;
		}
		return false;
	}	
	
	@Override
	public String getType() {
		return "Scalar";
	}	

	@Override
	public JPanel getPanel() {
		return new ScalarFilterPanel(this);
	}

	/**
	 * @return the max
	 */
	public double getMax() {
		return max;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * @return the min
	 */
	public double getMin() {
		return min;
	}

	/**
	 * @param min the min to set
	 */
	public void setMin(double min) {
		this.min = min;
	}
	
	
}
