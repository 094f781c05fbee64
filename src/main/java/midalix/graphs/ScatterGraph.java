/*
 * Adds one point per plot call to the model series, with x and y read from two ScatterPlot axes,
 * so successive plots trace a path unless clear is on. Change events from either axis reach
 * plotChanged and so plot, and the chart's axis labels follow the axis names. New graphs start
 * with time against intensity and with clear off.
 */
package midalix.graphs;

import iras.chart.data.PointData;
import iras.chart.data.PointFunctionData;

import java.awt.Color;
import java.io.ObjectStreamException;

import midalix.events.PlotChangedEvent;
import midalix.graphs.panels.ScatterPanel;
import midalix.graphs.plots.ScatterPlot;
import midalix.graphs.plots.scatter.IntensityPlot;
import midalix.graphs.plots.scatter.TimePlot;

public class ScatterGraph extends MidaLix{
	
	private static final long serialVersionUID = 1;
	
	private ScatterPlot xAxis;
	private ScatterPlot yAxis;
	
	public ScatterGraph(){
		setClear(false);
		
		setXAxisPlot(new TimePlot());
		setYAxisPlot(new IntensityPlot());
	}
	
	/**
	 * The model series here is drawn as a dark green scatter.
	 */
	protected PointFunctionData createModelData(){
		PointFunctionData data = super.createModelData();
		data.getParameters().setType("Scatter");
		data.getParameters().setColor(new Color(0, 100, 0));
		return data;
	}

	public void plot(){
		PointData mData = getModelData();
		
		if (isClear()){
			mData.clear();
		}
		
		// Any exception thrown in this block, including one from an axis, ends plot with no point
		// added and no label or range update.
		try{
			double x = xAxis.getValue();
			double y = yAxis.getValue();
			
			// An infinite or NaN coordinate skips the point unless allowNull is set.
			if ((Double.isInfinite(y) || Double.isInfinite(x) || Double.isNaN(y) || Double.isNaN(x)) && isAllowNull() == false){
				return;
			}
			
			mData.addPoint(x, y);
			
			if (isLabels()){
				// The label is the count after adding, so the third point is labelled "3".
				String label = "" + getModelData().size();
				mData.setLabel(mData.size()-1, label);
			}
			
			getChart().autoRange();
			getChart().getParameters().setyAxisLabel(yAxis.axisName());
			getChart().getParameters().setxAxisLabel(xAxis.axisName());
			getChart().getParameters().update();
		}
		catch(Exception e){
		}
	}
	
	protected ScatterPanel getChildPanel(){
		return new ScatterPanel(this);
	}
	
	public void setXAxisPlot(ScatterPlot p){
		// p must not be null, since its axis name is read for the label.
		if (xAxis != null){
			xAxis.removeChangedListener(this);
		}
		
		xAxis = p;
		getChart().getParameters().setxAxisLabel(xAxis.axisName());
		getChart().getParameters().update();
		p.addChangedListener(this);
	}
	
	public void setYAxisPlot(ScatterPlot p){
		if (yAxis != null){
			yAxis.removeChangedListener(this);
		}
		
		yAxis = p;
		getChart().getParameters().setyAxisLabel(yAxis.axisName());
		getChart().getParameters().update();
		p.addChangedListener(this);
	}
	
	public ScatterPlot getXAxisPlot(){
		return xAxis;
	}	
	
	public ScatterPlot getYAxisPlot(){
		return yAxis;
	}
	
	/**
	 * The stored copy is drawn as a connected line, and the model series is then emptied so that a
	 * new path starts.
	 */
	public PointData store(){
		PointData data = super.store();
		data.getParameters().setType("Connected");
		data.getParameters().update();
		
		getModelData().clear();
		
		return data;
	}
	
	public String getIconName(){
		return "/midalix/images/scatter.png";
	}
	
	// Plot the changed event
	public void plotChanged(PlotChangedEvent evt){
		super.plotChanged(evt);
	}	
	
	protected Object readResolve() throws ObjectStreamException{
		// Passing the current axes through the setters again restores their listener registrations
		// and labels; each setter removes this listener before adding it, so it is not registered
		// twice.
		super.readResolve();
		
		setXAxisPlot(xAxis);
		setYAxisPlot(yAxis);
		return this;
	}
}
