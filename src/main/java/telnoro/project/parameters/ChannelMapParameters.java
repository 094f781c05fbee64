/*
 * Holds the layout and velocity settings for a grid of channel maps: a rows-by-columns size, a
 * velocity centre and step, single-render flags, user velocity limits, a ChannelChart list and a
 * MapGraphParameters for graph layout. setDefault restores a 1×1 grid and an empty chart list, and
 * copy takes another instance's values into this one; both end with the inherited update.
 * readResolve fills fields missing from a stream and, when no chart list was stored, builds one
 * chart per stored ChannelParameters.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import dalrelor.chart.ChannelChart;
import dalrelor.parameters.MapGraphParameters;

public class ChannelMapParameters extends ShapeParameters{

	private static final long serialVersionUID = 1L;
	
	
	/// fourier resolution
	public double resolution = 2.0;
	public double vCenter = 0;				// lab velocity
	public double dVCenter = 1.0;			// difference in velocity center
	
	/**
	 * Zero only until the constructor's setDefault sets both to 1.
	 */
	private int rows = 0;
	private int columns = 0;

	// The following are flags for single line rendering 
	public boolean singleRender = false;
	/**
	 * copy assigns the source's Point object itself, so both instances then share it.
	 */
	public Point singleRenderPoint = new Point();		// upper left corner
	
	public boolean normalize = true;
	public boolean lightecho = false;
	public boolean autogrid = true;
	
	private String exportFilename = "";					// filename for output
	
	/// User supplied ranges.
	private double v0, v1, dV;
    
    /**
     * Nothing in this class assigns it outside readResolve, so a freshly constructed instance
     * keeps it null; readResolve uses it as the source for charts when a stream has none.
     */
    public ArrayList<ChannelParameters> channelParams ;

    public MapGraphParameters gParam = new MapGraphParameters();		// Contains the user supplied data for the graphics layout of these maps
     
    private ArrayList<ChannelChart> charts	;		/// charts used for the analysis parameters
    
    private boolean showCrosshairs = false;
    private boolean showLabels = false;
    private Color markupColor = Color.lightGray;




    
	
	/**
	 * Constructor
	 */
	public ChannelMapParameters(){
		// setDefault sets resolution to 5.0, so a new instance has 5.0 rather than the field's
		// 2.0.
		setDefault();
	}


	/**
	 * Set the defaults
	 */

	public void setDefault()
	{
	
		resolution = 5.0;				/// default km/s
		vCenter = 0.0;
		dVCenter = 1.0;

		rows = 1;
		columns = 1;
		
		singleRender = false;
		singleRenderPoint = new Point();
		
		normalize = true;
		lightecho = false;
		autogrid = true;
		exportFilename = "";
		v0 = 0.0;
		v1 = 0.0;
		showCrosshairs = false;
		showLabels = false;
		markupColor = Color.lightGray;
		dV = 0.0;
		// A fresh empty list, so charts held before a reset are dropped from this instance.
		setCharts(new ArrayList<ChannelChart>());
		// gParam is non-null here because field initialisers run before the constructor body calls
		// setDefault.
		gParam.setDefault();
		update();
		
	}


	/**
	 * copy the values of another parameter set into this one
	 */
	public void copy(Parameters other) {
		
		// An argument of any other type is ignored and leaves this instance unchanged.
		if(!(other instanceof ChannelMapParameters)){
			return;
		}
		
		/// Get the value to be copied from.
		ChannelMapParameters src = (ChannelMapParameters)other;
		
		columns = src.columns;
		rows = src.rows;
		
		dVCenter = src.dVCenter;
		resolution = src.resolution;
		singleRender = src.singleRender;
		singleRenderPoint = src.singleRenderPoint;
		
		vCenter = src.vCenter;
		normalize = src.normalize;
		lightecho = src.lightecho;
		autogrid = src.autogrid;
		exportFilename = src.exportFilename;
		v0 = src.v0;
		v1 = src.v1;
		showCrosshairs = src.showCrosshairs;
		showLabels = src.showLabels;
		markupColor = src.markupColor;
		dV = src.dV;
		// Entries are copied only when both lists exist; the ChannelChart objects are shared with
		// the source, not duplicated.
		if(getCharts()!=null && src.getCharts()!=null){
			getCharts().clear();
			getCharts().addAll(src.getCharts());
		}
		// gParam keeps its own object and takes the source's values through its copy.
		gParam.copy(src.gParam);
		update();
		
	}

	
	/**
	 * setDimensions
	 *
	 * @param d
	 */
	public void setDimensions(Dimension d) {
		
		// The Dimension's height is the row count and its width the column count; a Dimension of
		// width 3 and height 2 gives 2 rows and 3 columns, and getDimensions returns the same 3×2.
		rows = d.height;
		columns = d.width;
		update();
		
	  }
	  
	  
	  public Dimension getDimensions(){
		  return new Dimension(columns, rows);
	}


	@Override
	protected Object readResolve() throws ObjectStreamException {
		// The superclass step runs first, then each field that a stream left null gets its
		// default.
		super.readResolve();
		if(channelParams==null)
			channelParams = new ArrayList<ChannelParameters>();
		
		if(gParam == null)
			gParam = new MapGraphParameters();
		if(markupColor == null)
			markupColor = Color.lightGray;
		
		/// Build charts from the channel parameters if none were stored
		if(charts==null){
			// A freshly built chart whose image modifiers and chart parameters are given to every
			// rebuilt chart.
			ChannelChart template = new ChannelChart();
			charts = new ArrayList<ChannelChart>();
			// channelParams is non-null here because of the check above, so a stream with neither
			// list yields an empty chart list.
			for(int i=0;i<channelParams.size();i++){
				ChannelParameters param = channelParams.get(i);
				ChannelChart chart = new ChannelChart(param);
				/// update with template
				chart.getImageData().setModifiers(template.getImageData().getModifiers());
				chart.getObsImageData().setModifiers(template.getObsImageData().getModifiers());
				chart.setParameters(template.getParameters());
				// The background filename is carried over only when the channel has a bgImage.
				if(param.bgImage!=null)
					chart.getObsImageData().setFilename(param.bgImage.getFilename());
				charts.add(chart);
			}
		}
		
		return this;
	}


	public ArrayList<ChannelChart> getCharts() {
		return charts;
	}


	public void setCharts(ArrayList<ChannelChart> charts) {
		this.charts = charts;
	}


	public double getV0() {
		return v0;
	}


	public void setV0(double v0) {
		this.v0 = v0;
	}


	public double getV1() {
		return v1;
	}


	public void setV1(double v1) {
		this.v1 = v1;
	}


	public String getExportFilename() {
		return exportFilename;
	}


	public void setExportFilename(String exportFilename) {
		this.exportFilename = exportFilename;
	}


	public boolean isShowCrosshairs() {
		return showCrosshairs;
	}


	public void setShowCrosshairs(boolean showCrosshairs) {
		this.showCrosshairs = showCrosshairs;
	}


	public boolean isShowLabels() {
		return showLabels;
	}


	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}


	public Color getMarkupColor() {
		return markupColor;
	}


	public void setMarkupColor(Color markupColor) {
		this.markupColor = markupColor;
	}


	public double getdV() {
		return dV;
	}


	public void setdV(double dV) {
		this.dV = dV;
	}

	
}
