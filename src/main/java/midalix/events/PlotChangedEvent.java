/*
 * Notifies PlotChangedListener objects that a ShapePlot changed: update(l) passes this event to
 * the listener's plotChanged, and fireEvent stores the plot first so that getPlot returns it.
 */
package midalix.events;

import telnoro.events.ShapeEvent;

import midalix.graphs.plots.ShapePlot;

public class PlotChangedEvent extends ShapeEvent<PlotChangedListener> {
	private static final long serialVersionUID = 7953308326880083622L;
	
	private ShapePlot plot = null;
	
	public void fireEvent(ShapePlot plot) {
		this.plot = plot;
		
		update();
	}
	
	/**
	 * @return the plot
	 */
	public ShapePlot getPlot() {
		return plot;
	}

	@Override
	protected void update(PlotChangedListener l) {
		l.plotChanged(this);
	}

}
