/*
 * Base for field plots whose value depends on a chosen coordinate system. Subclasses convert from
 * the shared Cartesian fromUnits to this instance's units. Those units start as Cartesian and
 * change through setUnits, which the panel from getChildPanel calls.
 */
package midalix.graphs.plots.field;

import iras.units.coordinatesystem.CartesianUnits;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.swing.JPanel;

import midalix.graphs.plots.FieldPlot;
import midalix.graphs.plots.field.panels.FieldCoordinatePanel;

public abstract class FieldCoordinatePlot extends FieldPlot {
	private static final long serialVersionUID = 1L;
	private CoordinateSystemUnits units = new CartesianUnits();
	protected static final CartesianUnits fromUnits = new CartesianUnits();
	
	public FieldCoordinatePlot() {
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
		// A new panel is built on every call, unlike the hydro CoordinatePlot, which caches its
		// panel.
		return new FieldCoordinatePanel(this);
	}
}
