/*
 * Base for per-cell filters over a hydro grid: a caller runs reset for a grid and then filter for
 * each cell. While disabled, filter passes every cell; otherwise it defers to the subclass's
 * accept test. Each filter carries a name and an enabled flag, offers a Swing panel for editing,
 * and can be deep-copied through ObjectSerializer.
 */
package zenlato.filters;

import iras.serialization.ObjectSerializer;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import telnoro.project.Project;

public abstract class HydroFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean enabled = true;
	private String name = "";

	public HydroFilter() {
		initialize();
	}

	private void initialize() {
	}

	public void dispose() {
	}

	/**
	 * Builds fresh instances of the eight concrete filter kinds on every call, in a fixed order,
	 * so callers can offer them as choices without sharing state.
	 */
	public static ArrayList<HydroFilter> getTypes() {
		ArrayList<HydroFilter> types = new ArrayList<>();
		types.add(new PositionFilter());
		types.add(new VelocityFilter());
		types.add(new DensityFilter());
		types.add(new PressureFilter());
		types.add(new TemperatureFilter());
		types.add(new SpeedFilter());
		types.add(new MachFilter());
		types.add(new VolumeFilter());
		return types;
	}
	
	protected abstract boolean accept(HydroGrid grid, HydroCell cell);
	
	/**
	 * A disabled filter returns true, so it never removes a cell from a HydroFilterList chain.
	 */
	public boolean filter(HydroGrid grid, HydroCell cell) {
		if (!isEnabled()) {
			return true;
		}
		return accept(grid, cell);
	}

	public void reset(HydroGrid grid) {
	}

	public abstract String getType();

	@Override
	public String toString() {
		// Renders as name then type in brackets, e.g. "Hot [ Temperature ]".
		return getName() + " [ " + getType() + " ]";
	}

	public abstract JPanel getPanel();
	
	/**
	 * Read from the project's hydro parameters on each call, so a changed project value applies to
	 * the next evaluation.
	 */
	protected double getGamma() {
		return Project.instance().getParameters().hydroParameters.getGAM();
	}

	public HydroFilter copy() {
		return (HydroFilter) ObjectSerializer.deepCopy(this);
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

}
