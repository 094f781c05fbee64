/*
 * Copies one connected plot's sorted points into the chart's model data, adds the plot's secondary
 * series to the chart and auto-ranges the chart. The constructor installs a SpectrumPlot and
 * subscribes to the project's slit parameters. setPlot moves the plot-change subscription from the
 * old plot to the new one. A slit parameter change replots only in realtime mode, and dispose
 * drops that subscription. After deserialization, readResolve registers both listeners again and
 * reinitializes the plot against the chart.
 */
package midalix.graphs;

import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.chart.data.PointFunctionData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import telnoro.project.Project;

import midalix.events.PlotChangedEvent;
import midalix.graphs.panels.ConnectedPanel;
import midalix.graphs.plots.ConnectedPlot;
import midalix.graphs.plots.connected.SpectrumPlot;

public class ConnectedGraph extends MidaLix implements ParametersChangedListener {
	
	private static final long serialVersionUID = 1L;

	private ConnectedPlot plot = null;
	
	public ConnectedGraph() {
		
		// With clear set, plot() empties the model data before refilling it, so each plot shows
		// only the current points.
		setClear(true);
		
		setPlot(new SpectrumPlot());

		initialize();
	}

	/**
	 * Shared with readResolve, because the constructor does not run when the graph is
	 * deserialized.
	 */
	private void initialize() {	
		Project.instance().getParameters().getSlitParameters().addChangedListener(this);
	}
	
	@Override
	protected PointFunctionData createModelData() {
		PointFunctionData data = super.createModelData();
		// Tags the model series with the type "Connected" before it is returned.
		data.getParameters().setType("Connected");
		
		return data;
	}
	
	@Override
	public void dispose() {
		Project.instance().getParameters().getSlitParameters().removeChangedListener(this);
		super.dispose();
	}
	
	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#plot()
	 */
	@Override
	public void plot() {
		// Drops every painter on the container, so only the current plot's painter draws.
		if (getChart().getContainer() != null && plot != null) {
			getChart().getContainer().clearPainters();
			getChart().getContainer().addPainter(plot.getPainter());
		}
		
		// First, clear the current model data
		PointData mData = getModelData();
		
		if(isClear()) {
			// When clear is off, new points are appended after the existing ones.
			mData.clear();
		}
		
		getChart().getParameters().setxAxisLabel(plot.xAxisName());
		getChart().getParameters().setyAxisLabel(plot.yAxisName());
		
		PointData data = (PointData) plot.getData();
		// Sorts the plot's own data in place, so the model points are added in sorted order.
		data.sort();
		
		for(int i=0;i<data.size();i++) {
			mData.addPoint(data.getPoint(i).getX(), data.getPoint(i).getY());
		}
		
		ArrayList<ChartData> secondary  = plot.getSecondaryData(getChart());
		for(int i=0;i<secondary.size();i++) {
			getChart().addData(secondary.get(i));
		}
		
		// Fire the changed event
		mData.fireChangedEvent();
		
		// Reset the range based on the type of spectrum chart
		resetRange();
	}
	
	/**
	 * Reset the range
	 */
	protected void resetRange() {
		// Just call auto range
		getChart().autoRange();
	}
	
	/**
	 * @param newPlot the plot to set
	 */
	public void setPlot(ConnectedPlot newPlot) {
		// On the first call from the constructor plot is still null. On later calls the old plot
		// stops notifying this graph.
		if(plot != null) {
			plot.removeChangedListener(this);
		}
		
		plot = newPlot;
		// The new plot is initialized against the chart before this graph listens to it.
		plot.initialize(getChart());
		plot.addChangedListener(this);
	}
	
	/**
	 * @return the plot
	 */
	public ConnectedPlot getPlot() {
		return plot;
	}
	
	/**
	 * @return the plot
	 */
	public ConnectedPlot getConnectedPlot() {
		return plot;
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#getChildPanel()
	 */
	@Override
	protected ConnectedPanel getChildPanel() {
		return new ConnectedPanel(this);
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#getIconName()
	 */
	@Override
	public String getIconName() {
		return "/midalix/images/connected.png";
	}
	
	/* (non-Javadoc)
	 * @see midalix.events.PlotChangedListener#plotChanged(midalix.events.PlotChangedEvent)
	 */
	@Override
	public void plotChanged(PlotChangedEvent evt) {
		// Call the parent
		super.plotChanged(evt);
		
		// Axis labels are refreshed because a plot change can change the axis names.
		getChart().getParameters().setxAxisLabel(plot.xAxisName());
		
		getChart().getParameters().setyAxisLabel(plot.yAxisName());
	}
	
	/* (non-Javadoc)
	 * @see iras.events.ParametersChangedListener#parametersChanged(iras.events.ParametersChangedEvent)
	 */
	public void parametersChanged(ParametersChangedEvent evt) {
		// Without realtime mode, slit changes leave the chart as it is until plot() is called
		// again.
		if(isRealtime()) {
			plot();
		}
	}
	
	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#readResolve()
	 */
	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		
		initialize();
		
		// Repeats setPlot's initialization and registration for the deserialized plot without
		// replacing it.
		getPlot().initialize(getChart());
		getPlot().addChangedListener(this);
		
		return this;
	}
}
