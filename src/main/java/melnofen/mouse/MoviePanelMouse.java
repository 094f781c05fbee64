/*
 * Turns any mouse press on a MoviePanel into selection of that panel; the constructor attaches the
 * adapter, so creating it is all the wiring needed.
 */
package melnofen.mouse;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import melnofen.components.MoviePanel;

/***********************************************************************
Movie panel mouse.
***********************************************************************/

public class MoviePanelMouse extends MouseAdapter {

    private MoviePanel panel = null;
    
    public MoviePanelMouse(MoviePanel panel) {
	
	this.panel = panel;
	
	// Register with the panel for mouse events
	this.panel.addMouseListener(this);
    }
    
    /*******************************************************************
    Mouse pressed
    *******************************************************************/
    
    public void mousePressed(MouseEvent evt) {
	
	// A press on an already selected panel still calls select, which fires the selection event
	// again.
	panel.select(true);
    }
}
