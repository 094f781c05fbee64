/*
 * Base for hydro plots that report a position or velocity component in a user-chosen coordinate
 * system. Subclasses convert from the shared Cartesian fromUnits to this instance's units.
 */
package midalix.graphs.plots.hydro;

import iras.units.coordinatesystem.CartesianUnits;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.swing.JPanel;

import midalix.graphs.plots.HydroPlot;
import midalix.graphs.plots.hydro.panels.CoordinatePanel;

public abstract class CoordinatePlot extends HydroPlot {
	
	private static final long serialVersionUID = 1L;
	
	private CoordinateSystemUnits units = new CartesianUnits();
	private CoordinatePanel panel = null;
	protected static final CartesianUnits fromUnits = new CartesianUnits();
	
	public CoordinatePlot() {
		super();
	}
	
	public void setUnits(CoordinateSystemUnits u) {
		units = u;
	}
	
	public CoordinateSystemUnits getUnits() {
		return units;
	}
	
	@Override 
	public JPanel getChildPanel() {
		// The panel is created on the first request and reused after that, so each plot is bound
		// to at most one panel.
		if (panel == null) panel = new CoordinatePanel(this);
		return panel;
	}

}
