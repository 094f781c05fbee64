/*
 * Keeps one Chart per graph and redraws it when plots change, the renderer renders or the
 * animation runs. The constructor creates the chart and registers the object with the Renderer and
 * Animator singletons. dispose removes those registrations and empties the filter list.
 * readResolve registers again after deserialization, first rebuilding the chart through
 * convertToPlot when graphParameters is set. Subclasses supply the panel and their own plot. The
 * model series is looked up by name among the chart's data and created lazily through
 * createModelData, and the boolean settings are read by the event handlers and by subclasses.
 */
package midalix.graphs;

import iras.chart.Chart;
import iras.chart.commands.ImportPointsCommand;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.chart.data.PointFunctionData;
import iras.chart.io.AsciiFile;
import iras.graph.io.GraphDataFile;
import iras.graph.parameters.DataParameters;
import iras.graph.parameters.GraphParameters;
import iras.misc.IrasColor;
import iras.misc.IrasRandom;

import java.awt.Color;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Color3f;

import fenviza.filters.Filter;

import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;

import dramedex.Animator;
import dramedex.events.AnimationEvent;
import dramedex.events.AnimationListener;

import midalix.GraphImage;
import midalix.events.PlotChangedEvent;
import midalix.events.PlotChangedListener;

public abstract class MidaLix implements Serializable, PlotChangedListener, RenderListener, AnimationListener{
	
	private static final long serialVersionUID = 1;
	
	public static final String MODEL_DATA_NAME = "Model Data";
	
	/**
	 * Read only by readResolve and convertToPlot: a non-null graphParameters triggers the
	 * conversion, after which all five fields are set to null.
	 */
	protected DataParameters modelParameters;
	protected DataParameters observedParameters;
	protected GraphParameters graphParameters;
	protected GraphDataFile observedFile;
	protected GraphImage bgImage;
	
	private Chart chart;
	private String name = "";
	private boolean realtime = true;
	private boolean clear = true;
	private boolean clearAnimation = false;
	private boolean labels = false;
	private boolean allowNull = false;
	/**
	 * Transient, so it is null after deserialization and getPanel builds a new one on the next
	 * request.
	 */
	private transient JPanel panel = null;
	
	/**
	 * Reach this through getFilters, which replaces a null list with an empty one.
	 */
	private ArrayList<Filter> filters = new ArrayList<Filter>();
	
	public MidaLix(){
		initialize();
	}
	
	/**
	 * Every registration made here is undone in dispose; until dispose runs, the singletons keep a
	 * reference to this graph.
	 */
	private void initialize(){
		chart = new Chart();
		Renderer.instance().addRenderListener(this);
		Animator.instance().addAnimationListener(this);
	}

	public void dispose(){
		chart.dispose();
		getFilters().clear();
		Renderer.instance().removeRenderListener(this);
		Animator.instance().removeAnimationListener(this);
	}
	
	public Chart getChart(){
		return chart;
	}
	
	public JPanel getPanel(){
		// The subclass panel is built once, on the first call, and the same panel is returned
		// afterwards.
		if (panel == null){
			panel = getChildPanel();
		}
		
		return panel;
	}
	
	protected abstract JPanel getChildPanel();
	
	public void plot(){
	}
	
	public void clear(){
		chart.clear();
	}
	
	/**
	 * The name match ignores case, so a series named "MODEL DATA" is also found, and only
	 * PointData series qualify. When nothing matches, the new series is added to the chart so the
	 * next call finds it. null is returned only if createModelData returns null.
	 */
	public PointData getModelData(){
		ArrayList<ChartData> dList = chart.getData();
		
		for (int i = 0; i < dList.size(); i++){
			ChartData data = dList.get(i);
			
			if (data instanceof PointData && data.getParameters().getName().equalsIgnoreCase(MODEL_DATA_NAME)){
				return (PointData)data;
			}
		}
		
		PointFunctionData data = createModelData();
		
		if (data != null){
			chart.addData(data);
		}
		
		return data;
	}
	
	public PointData getSelectedData(){
		ArrayList<ChartData> data = chart.getData();
		
		for (int i = 0; i < data.size(); i++){
			ChartData d = data.get(i);
			
			// Returns the first series in chart order that is selected, visible and a PointData,
			// or null if there is none.
			if (d.getParameters().isSelected() && d.getParameters().isVisible() && d instanceof PointData){
				return (PointData)d;
			}
		}
		
		return null;
	}
	
	protected PointFunctionData createModelData(){
		PointFunctionData data = new PointFunctionData();
		data.setSavePoints(false);
		data.getParameters().setName(MODEL_DATA_NAME);
		// Being selected lets getSelectedData return the model series while it is visible.
		data.getParameters().setSelected(true);
		return data;
	}
	
	public PointData store(){
		PointData modelData = getModelData();
		// The copy, not the model series itself, becomes the stored series, so later plots into
		// the model series leave it unchanged.
		if (modelData == null) return null;
		PointData cData = modelData.copy();
		cData.getParameters().setName("Stored");
		
		Color color = new IrasRandom().randomColor();
		Color3f c = new Color3f(color);
		
		// Darken colours that are too light
		float grey = (float)IrasColor.getGrey(c);
		// With a grey level of 0.8 every component is multiplied by 0.2; levels of 0.5 or less
		// keep the random colour as it is.
		if (grey > 0.5){
			c.scale(1f-grey);
		}
		cData.getParameters().setColor(c.get());
		
		chart.addData(cData);
		
		return cData;
	}
	
	public String toString(){
		return chart.getParameters().getName();
	}
	
	protected void subtractBestFit(){
	}
	
	public String getIconName(){
		return "/telnoro/images/chart_32.png";
	}
	
	public void setRealtime(boolean v){
		realtime = v;
	}
	
	public boolean isRealtime(){
		return realtime;
	}
	
	public void setClear(boolean v){
		clear = v;
	}
	
	public boolean isClear(){
		return clear;
	}
	
	public void setAllowNull(boolean v){
		allowNull = v;
	}
	
	public boolean isAllowNull(){
		return allowNull;
	}
	
	public void setLabels(boolean v){
		labels = v;
	}
	
	public boolean isLabels(){
		return labels;
	}
	
	protected Object readResolve() throws ObjectStreamException{
		// Java does not run this class's constructor on deserialization, so the listener
		// registrations from initialize are repeated here.
		if (graphParameters != null){
			convertToPlot();
		}
		
		Renderer.instance().addRenderListener(this);
		Animator.instance().addAnimationListener(this);
		return this;
	}
	
	// Plot the changed event
	public void plotChanged(PlotChangedEvent evt){
		plot();
	}

	// Render listener
	public void renderEvent(RenderEvent e){
		// Render events of any type other than 1 are ignored, and realtime decides whether a type
		// 1 event replots.
		if (e.getType() != 1){
			return;
		}
		
		if (isRealtime()){
			plot();
		}
	}
	
	// Animate listener event
	public void animation(AnimationEvent e){
		// getModelData creates and adds the model series if it is missing, and the second call
		// returns that same series.
		if (e.getStatus() == 0 && isClearAnimation() && getModelData() != null){
			getModelData().clear();
		}
	}
	
	// Converts graphs stored in the old format to a chart
	private void convertToPlot(){
		// Builds a fresh chart with an empty model series and, if an observed file was stored, an
		// orange scatter series imported from that ASCII file with its separator detected from the
		// file. Nulling graphParameters at the end keeps later deserializations from converting
		// again.
		chart = new Chart();
		
		PointData mData = new PointData();
		mData.getParameters().setName(MODEL_DATA_NAME);
		chart.addData(mData);
		
		if (observedFile != null){
			PointData oData = new PointData();
			oData.getParameters().setName("Observed");
			
			AsciiFile aFile = new AsciiFile();
			aFile.setFilename(observedFile.getParameters().filename);
			aFile.setSeparator(AsciiFile.detectSeparator(aFile.getFilename()));
			aFile.setxColumn(observedFile.getParameters().xColumn);
			aFile.setyColumn(observedFile.getParameters().yColumn);
		
			ImportPointsCommand command = new ImportPointsCommand();
			command.execute(oData, aFile);
			
			chart.addData(oData);
			
			oData.getParameters().setColor(Color.ORANGE);
			oData.getParameters().setType("Scatter");
		}
		
		chart.getParameters().setName(name);
		chart.autoRange();
		
		modelParameters = null;
		observedParameters = null;
		graphParameters = null;
		observedFile = null;
		bgImage = null;
	}

	public ArrayList<Filter> getFilters() {
		// Also covers a list set to null, since field initializers do not run on deserialization.
		if (filters == null){
			filters = new ArrayList<Filter>();
		}
		
		return filters;
	}

	public boolean isClearAnimation() {
		return clearAnimation;
	}

	public void setClearAnimation(boolean clearAnimation) {
		this.clearAnimation = clearAnimation;
	}
}
