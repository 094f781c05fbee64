package midalix.graphs.plots;

import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.JPanel;

import shape_renderer.chart.ImageChart;
import shape_renderer.chart.PrimaryDisplay;

import midalix.events.PlotChangedEvent;
import midalix.events.PlotChangedListener;

/**
 * Serializable base for all plots, holding the change listeners and a lazily built properties
 * panel.
 */
public abstract class ShapePlot implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so copies and deserialized plots start with null and build their own panel on
     * first use.
     */
    private transient JPanel panel = null;
    
    /** This instance stores a list of plot changed listeners*/
    private PlotChangedEvent evt = new PlotChangedEvent();

	
	
	/**
     * This method removes all listeners from this plot.  This is typically
     * performed when the object is no longer needed.
     */
 public void dispose(){
	    //Remove all listeners.
	    this.evt.removeAllListeners();
	}
 
 /**
  * This method adds a listener which will be reponisble for providing an event to
  * run when the plot changes.
  * @param l 
  */
    public void addChangedListener(PlotChangedListener l){
        //Add the action.
        
        this.evt.addEventListener(l);
    }
    
    /**
     * This method removes a listener that is subscribed to the plot.
     * @param l
     */
    public void removeChangedListener(PlotChangedListener l){
        this.evt.removeEventListener(l);
    }
    
    /**
     * This method is called to inform the listeners the plot has changed.
     */
    public void update(){
        // Notifies every registered listener, with this plot as the source.
        this.evt.fireEvent(this);
    }
    
    /**
     * This method creates a new child panel used for the plot.
     */
    protected abstract JPanel getChildPanel();
    
    /**
     * This method returns the panel to use to display specific properties
     * of teh given plot, if any.
     * @return
     */
    public JPanel getPanel(){
        // The child panel is built once and cached, so getChildPanel runs at most once per
        // instance.
        if(panel == null){
            panel = getChildPanel();
        }
        
        
        return panel;
    }
    
    /**
     * This method creates a background image to be used with the given plot,
     * if any.
     * @return
     */
    public BufferedImage getBgImage(){
        return null;
    }
    
    /**
     * This method tests the equality of this plot to another.  Default
     * behavior is to return true if the object is of the same class
     */
    @Override
    public boolean equals(Object o){
    	// Compares the class only, so two plots of the same subclass are equal whatever their
    	// state.
    	if(o != null && o.getClass() == this.getClass())return true;
    	return false;
    }
    
    /**
     * This is a helper method for retrieving the image chart.
     * @return
     */
    protected final ImageChart getImageChart(){
        // Goes through the PrimaryDisplay singleton, so it returns the shared image chart rather
        // than one owned by this plot.
        return PrimaryDisplay.instance().getImageChart();
    }
}
