/*
 * Draws a scatter of the particles in each selected, visible particle system, one series per
 * system, with both coordinates computed from each sampled point and the camera transform by two
 * ParticlePlot objects. The object listens to slit and rotation parameters, the animator and its
 * plot objects. It replots on a parameter change when realtime is on, and on every hundredth
 * animation step. initialize runs both from the constructor and from readResolve, and dispose
 * removes what it registers.
 */
package midalix.graphs;

import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;

import shape_renderer.Renderer;
import shape_renderer.inputs.RenderInput;
import shape_renderer.points.VolumePoint;

import dramedex.Animator;
import dramedex.events.AnimationEvent;
import dramedex.events.AnimationListener;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.AnimationParameters;

import midalix.events.PlotChangedEvent;
import midalix.graphs.panels.ParticlePanel;
import midalix.graphs.plots.ParticlePlot;
import midalix.graphs.plots.particle.XPositionPlot;
import midalix.graphs.plots.particle.XSpeedPlot;

public class ParticleGraph extends MidaLix implements ParametersChangedListener, AnimationListener{
	
	private static final long serialVersionUID = 1;
	
	/**
	 * These defaults are not registered as listeners; setXPlot and setYPlot register the plots
	 * that replace them.
	 */
	private ParticlePlot xPlot = new XPositionPlot();
	private ParticlePlot yPlot = new XSpeedPlot();
	
	/**
	 * Share of each system's points that is plotted: 0.1 keeps every tenth point.
	 */
	private double fraction = 0.1;
	
	public ParticleGraph(){
		setClear(true);
		initialize();
	}
	
	private void initialize(){
		Project.instance().getParameters().getSlitParameters().addChangedListener(this);
		Project.instance().getParameters().rotParam.addChangedListener(this);
		Animator.instance().addAnimationListener(this);
		
		plot();
	}
	
	public void dispose(){
		super.dispose();
		Project.instance().getParameters().getSlitParameters().removeChangedListener(this);
		Project.instance().getParameters().rotParam.removeChangedListener(this);
		Animator.instance().removeAnimationListener(this);
	}
	
	/**
	 * Finds the series whose name matches the system name, ignoring case, or creates a scatter
	 * series with point size 2 in the system colour and adds it to the chart.
	 */
	private PointData getData(ShapeParticleSystem system){
		if (system == null){
			return null;
		}
		
		ArrayList<ChartData> dList = getChart().getData();
		
		for (int i = 0; i < dList.size(); i++){
			ChartData data = dList.get(i);
			
			if (data instanceof PointData && data.getParameters().getName().equalsIgnoreCase(system.getName())){
				return (PointData)data;
			}
		}
				
		PointData data = new PointData();
		data.getParameters().setName(system.getName());
		data.getParameters().setPointSize(2);
		data.getParameters().setType("Scatter");
		data.getParameters().setColor(system.getParameters().getColor());
		getChart().addData(data);
		
		return data;
	}

	public void plot(){
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
		
		for (int i = 0; i < systems.size(); i++){
			ShapeParticleSystem system = systems.get(i);
			
			if (system.getParameters().isVisible()){
				PointData sData = getData(system);
				
				// With clear on, each plot replaces the system's earlier points instead of adding
				// to them.
				if (isClear()){
					sData.clear();
				}
				
				sData.getParameters().setColor(system.getParameters().getColor());
				
				Transform3D camera = Renderer.getCameraTransform();
	
				RenderInput input = system.getShapeParameters().getInput();
				input.reset(system);
	 			
	 			// Get the shape that has been rendered
	 			ArrayList<VolumePoint> points = input.getAllVolumePoints();
	 			
	 			// Step between sampled points so that only the given fraction is plotted
	 			double dNum = getFraction()*points.size();
	 			// With 1000 points and fraction 0.1, dNum is 100, so this becomes 1000/100 = 10
	 			// and the points at indices 0, 10, 20 and so on are plotted.
	 			dNum = (int)(points.size()/dNum);
	 			
				for (int j = 0; j < points.size(); j++){
					VolumePoint p = points.get(j);
					
					if (j%dNum != 0){
						// Every point is disposed, skipped or not, and a plotted point only after
						// both values have been read from it.
						p.dispose();
						continue;
					}
					
					double xValue = xPlot.getValue(p, camera);
					double yValue = yPlot.getValue(p, camera);
					
					p.dispose();
					
					// A point is dropped when either coordinate is NaN.
					if (!Double.isNaN(xValue) && !Double.isNaN(yValue)){
						sData.addPoint(xValue, yValue);
					}
				}
				
				// One change event per system, fired after all of its points are added.
				sData.fireChangedEvent();
			}
		}
		
		getChart().autoRange();
	}
	
	public void setXPlot(ParticlePlot p){
		// Moves the change listener from the old plot to the new one and replots at once, so p
		// must not be null.
		if (xPlot != null){
			xPlot.removeChangedListener(this);
		}
		
		xPlot = p;
		xPlot.addChangedListener(this);
		plot();
	}
	
	public ParticlePlot getXPlot(){
		return xPlot;
	}
	
	public void setYPlot(ParticlePlot p){
		if (yPlot != null){
			yPlot.removeChangedListener(this);
		}
		
		yPlot = p;
		yPlot.addChangedListener(this);
		plot();
	}
	
	public ParticlePlot getYPlot(){
		return yPlot;
	}
	
	protected ParticlePanel getChildPanel(){
		return new ParticlePanel(this);
	}
	
	public String getIconName(){
		return "/midalix/images/particles.png";
	}
	
	// Plot the changed event
	public void plotChanged(PlotChangedEvent evt){
		super.plotChanged(evt);
	}
	
	// Parameters have been changed
	public void parametersChanged(ParametersChangedEvent evt){
		if (isRealtime()){
			plot();
		}
	}
	
	// Animate listener event
	public void animation(AnimationEvent evt){
		// Replaces the base handler entirely, so clearAnimation has no effect here, and plots only
		// on steps 0, 100, 200 and so on.
		AnimationParameters param = Project.instance().getParameters().animationParameters;
		int step = param.currentStep();
	
        if (step%100 == 0){
        	plot();
        }
	}
	
	protected Object readResolve() throws ObjectStreamException{
		// The base class registers the render and animation listeners again, and initialize then
		// registers the project listeners and replots.
		super.readResolve();
		
		initialize();
		return this;
	}

	public double getFraction() {
		return fraction;
	}

	public void setFraction(double fraction) {
		this.fraction = fraction;
	}
}
