package midalix.graphs;

import iras.chart.data.PointData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.vecmath.Point3i;

import fenviza.filters.Filter;

import zenlato.HydroOutput;
import zenlato.events.HydroOutputEvent;
import zenlato.events.HydroOutputListener;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

import midalix.events.PlotChangedEvent;
import midalix.graphs.panels.HydroPanel;
import midalix.graphs.plots.HydroPlot;
import midalix.graphs.plots.hydro.DensityPlot;
import midalix.graphs.plots.hydro.PressurePlot;

/**
 * Plots one hydro cell quantity against another over a sample of the active grid cells.
 */
public class HydroGraph extends MidaLix implements ParametersChangedListener,
													HydroOutputListener {
	
	private static final long serialVersionUID = 1L;
	
	private HydroPlot xPlot = new DensityPlot();
	private HydroPlot yPlot = new PressurePlot();
	
	// Step between the sampled active cells
	private int dn = 10;

	public HydroGraph() {
		
		setClear(true);
		
		xPlot.addChangedListener(this);
		yPlot.addChangedListener(this);
		
		// Registers with the shared hydro output; dispose() and readResolve() keep this
		// registration in step.
		HydroOutput.instance().addListener(this);
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		
		HydroOutput.instance().removeListener(this);
	}

	/**
	 * @return the xPlot
	 */
	public HydroPlot getXPlot() {
		return xPlot;
	}
	
	/**
	 * @return the yPlot
	 */
	public HydroPlot getYPlot() {
		return yPlot;
	}

	@Override
	public void plot() {
		// First, clear the current model data
		PointData mData = getModelData();
		
		mData.clear();
		
		getChart().getParameters().setxAxisLabel(xPlot.getName());
		getChart().getParameters().setyAxisLabel(yPlot.getName());
		
		// Get the grid
		HydroGrid grid = HydroOutput.instance().getGrid();
		
		// Before any hydro grid exists, the chart is left with cleared data and the new axis
		// labels.
		if(grid == null) {
			return;
		}
		
		// Get the hydro parameters
		HydroParameters param = Project.instance().getParameters().hydroParameters;
		
		// Get the filters
		ArrayList<Filter> filters = param.getFilters();
		
		// Get the graph filters
		ArrayList<Filter> gFilters = getFilters();
		
		ArrayList<Point3i> indices = grid.getActiveCells();
		
		// Samples every dn-th active cell. With 1000 active cells and dn 10, cells 0, 10, …, 990
		// are used, 100 in all.
		for(int i=0;i<indices.size();i+=dn) {
			
			Point3i index = indices.get(i);
			HydroCell cell = grid.get(index);
			
			// Check the hydro filters
			if(!Filter.filter(cell, filters)) {
				continue;
			}
			
			// Now check the graph filters
			if(!Filter.filter(cell, gFilters)) {
				continue;
			}
			
			double x = xPlot.getValue(cell);
			double y = yPlot.getValue(cell);
			
			// Check for NaN
			if(Double.isNaN(x) || Double.isNaN(y)) {
				continue;
			}
			
			mData.addPoint(x, y);
		}
		
		// Sorted before the change event, so listeners see points in order.
		mData.sort();
		// Fire the data change event
		mData.fireChangedEvent();
		
		// Reset the range
		getChart().autoRange();
	}
	
	/**
	 * @param newPlot the xPlot to set
	 */
	public void setXPlot(HydroPlot newPlot) {
		// Detach from the old plot before replacing it; newPlot must not be null.
		if(xPlot != null) {
			xPlot.removeChangedListener(this);
		}
		
		xPlot = newPlot;
		xPlot.addChangedListener(this);
		
		// Now plot the graph
		plot();
	}
	
	/**
	 * @param newPlot the yPlot to set
	 */
	public void setYPlot(HydroPlot newPlot) {
		if(yPlot != null) {
			yPlot.removeChangedListener(this);
		}
		
		yPlot = newPlot;
		yPlot.addChangedListener(this);
		
		// Now plot the graph
		plot();
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#getChildPanel()
	 */
	@Override
	protected HydroPanel getChildPanel() {
		return new HydroPanel(this);
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#getIconName()
	 */
	@Override
	public String getIconName() {
		return "/telnoro/images/hydro_32.png";
	}
	
	/* (non-Javadoc)
	 * @see midalix.events.PlotChangedListener#plotChanged(midalix.events.PlotChangedEvent)
	 */
	@Override
	public void plotChanged(PlotChangedEvent evt) {
		// Call the parent
		super.plotChanged(evt);
	}
	
	/* (non-Javadoc)
	 * @see iras.events.ParametersChangedListener#parametersChanged(iras.events.ParametersChangedEvent)
	 */
	public void parametersChanged(ParametersChangedEvent evt) {
		if(isRealtime()) {
			plot();
		}
	}

	/* (non-Javadoc)
	 * @see zenlato.events.HydroOutputListener#outputChanged(zenlato.events.HydroOutputEvent)
	 */
	@Override
	public void outputChanged(HydroOutputEvent evt) {
		// New hydro output replots only in realtime mode.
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
		
		// The constructor does not run on deserialization, so the plot and hydro output listeners
		// are registered again here.
		xPlot.addChangedListener(this);
		yPlot.addChangedListener(this);
		HydroOutput.instance().addListener(this);
		
		return this;
	}

	/**
	 * The graph serializes itself unchanged
	 */
	protected Object writeReplace() {		
		return this;
	}

	/**
	 * @return the dn
	 */
	public int getDn() {
		return dn;
	}

	/**
	 * @param dn the dn to set
	 */
	public void setDn(int dn) {
		this.dn = dn;
	}
}
