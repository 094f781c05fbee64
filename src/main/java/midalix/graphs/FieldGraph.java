package midalix.graphs;

import iras.chart.data.PointData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.io.ObjectStreamException;

import shape3d.FieldsNode;

import telnoro.paths.ShapePath;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;

import dorroria.grid.FieldGrid;

import midalix.events.PlotChangedEvent;
import midalix.graphs.panels.FieldPanel;
import midalix.graphs.plots.FieldPlot;
import midalix.graphs.plots.field.AXPlot;
import midalix.graphs.plots.field.XPlot;

/**
 * Plots one field quantity against another for a chosen particle system and path.
 */
public class FieldGraph extends MidaLix implements ParametersChangedListener {
	
	private static final long serialVersionUID = 1L;
	
	private FieldPlot xPlot = new XPlot();
	private FieldPlot yPlot = new AXPlot();
	
	private ShapeParticleSystem system;
	private ShapePath path;

	public FieldGraph() {
		
		setClear(true);
		
		// The setters detach from the plots created by the field initializers, attach to new ones
		// and replot.
		setXPlot(new XPlot());
		setYPlot(new AXPlot());
	}

	/**
	 * @return the xPlot
	 */
	public FieldPlot getXPlot() {
		return xPlot;
	}
	
	/**
	 * @return the yPlot
	 */
	public FieldPlot getYPlot() {
		return yPlot;
	}

	@Override
	public void plot() {
		// First, clear the current model data
		PointData mData = getModelData();
		
		mData.clear();
		
		getChart().getParameters().setxAxisLabel(xPlot.getName());
		getChart().getParameters().setyAxisLabel(yPlot.getName());
		
		// Without both a system and a path, the chart is left with cleared data and updated axis
		// labels.
		if(getSystem() == null || path == null) {
			return;
		}
		
		// First, get the field grid
		ShapeParticleSystemNode sNode = (ShapeParticleSystemNode) getSystem().getNode();
		FieldsNode fNode = sNode.getFieldsNode();
		FieldGrid grid = fNode.getGrid();
		
		if(grid == null) {
			return;
		}
		
		// Step the phase along the path from 0 to 1 in 1000 steps, one point per step
		for(int i=0;i<=1000;i++) {
			double phase = i/1000.0;
			mData.addPoint(xPlot.getValue(grid, path, phase), yPlot.getValue(grid, path, phase));
		}
		
		// Fire the data change event
		mData.fireChangedEvent();
		
		// Reset the range
		getChart().autoRange();
	}
	
	/**
	 * @param newPlot the xPlot to set
	 */
	public void setXPlot(FieldPlot newPlot) {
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
	public void setYPlot(FieldPlot newPlot) {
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
	protected FieldPanel getChildPanel() {
		// The panel is built empty and then bound to this graph.
		FieldPanel p = new FieldPanel();
		p.initialize(this);
		
		return p;
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#getIconName()
	 */
	@Override
	public String getIconName() {
		return "/telnoro/images/fields_32.png";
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
		// Parameter changes replot only in realtime mode.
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
		
		// The constructor does not run on deserialization, so the plot listeners are registered
		// again here.
		xPlot.addChangedListener(this);
		yPlot.addChangedListener(this);
		
		return this;
	}

	/**
	 * @return the path
	 */
	public ShapePath getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(ShapePath path) {
		// Does not replot; plot() must be called for the new path to take effect.
		this.path = path;
	}

	/**
	 * @return the system
	 */
	public ShapeParticleSystem getSystem() {
		return system;
	}

	/**
	 * @param system the system to set
	 */
	public void setSystem(ShapeParticleSystem system) {
		// Does not replot; plot() must be called for the new system to take effect.
		this.system = system;
	}
}
