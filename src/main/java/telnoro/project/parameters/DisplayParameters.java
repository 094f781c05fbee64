/*
 * Keeps a list of ChartGroup objects for display along with one primary group. The constructor
 * runs setDefault, copy fills this instance's own list with the source's groups, and readResolve
 * restores an empty list when a stream has none.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import shape_renderer.chart.ChartGroup;

/**
 * Display Parameters
 */
public class DisplayParameters extends ShapeParameters{

	private static final long serialVersionUID = 1L;

	/**
	 * Only the list object belongs to this instance; copy fills it with the same ChartGroup
	 * objects the source holds.
	 */
	private ArrayList<ChartGroup> charts;

	private ChartGroup primaryGroup  = null;


	/**
	 * constructor
	 */
	public DisplayParameters() {
		super();
		setDefault();
	}
	


	/**
     * Set the defaults
     */
    public final void setDefault(){
    	// setDefault is final, so subclasses cannot change what the constructor runs; primaryGroup
    	// is not reset here.
    	charts = new ArrayList<ChartGroup>();
    	update();
    	
    }
	

	/**
     * Copy the values of another parameter set into this one.
     */
	public void copy(Parameters other) {

		if(!(other instanceof DisplayParameters))
			return;
		
		DisplayParameters src = (DisplayParameters)other;
		
		getCharts().clear();
		getCharts().addAll(src.getCharts());
		// Takes the source's ChartGroup object itself, not a duplicate.
		primaryGroup = src.primaryGroup;
		update();
		
	}

	@Override
	public Object readResolve()throws ObjectStreamException{
		super.readResolve();
		if(charts==null)
			charts = new ArrayList<ChartGroup>();
		
		
		return this;
	}

	 /**
     * The name of this parameter set.
     * @return
     */
    public String toString(){return "Display";};



	/**
	 * Returns the live list, so changes through it alter this instance.
	 */
	public ArrayList<ChartGroup> getCharts() {
		return charts;
	}

	public ChartGroup getPrimaryGroup() {
		return primaryGroup;
	}

	public void setPrimaryGroup(ChartGroup group) {
		this.primaryGroup = group;
	}



	
	
}
