/*
 * Carries a movie's state changes to MovieListener objects: advance, start and end record a status
 * code (advance also a frame index) and then call update() from the ShapeEvent base, which reaches
 * listeners through the update(MovieListener) override. Both fields start at -1 and persist
 * between calls, so start and end leave the frame from the last advance in place.
 */
package melnofen.events;

import telnoro.events.ShapeEvent;

/***********************************************************************
Movie event.
***********************************************************************/

public class MovieEvent extends ShapeEvent<MovieListener> {

    // Event codes
    public static final int STARTED = 0;
    public static final int ENDED = 1;
    public static final int ADVANCED = 2;
    
    // Parameters
    private int status = -1;
    private int frame = -1;
    
    /*******************************************************************
    Constructor
    *******************************************************************/

    public MovieEvent() {
	
    }
    
    /*******************************************************************
    Get status
    *******************************************************************/
    
    public int getStatus() {
	
	return status;
    }
    
    /*******************************************************************
    Get frame
    *******************************************************************/
    
    public int getFrame() {
	
	return frame;
    }

    /*******************************************************************
    Movie has advanced
    *******************************************************************/

    public void advance(int frame) {

	status = ADVANCED;
	this.frame = frame;
	update();
    }

    /*******************************************************************
    Movie started
    *******************************************************************/

    public void start() {

	status = STARTED;
	update();
    }
    
    /*******************************************************************
    Movie ended
    *******************************************************************/
    
    public void end() {
	
	status = ENDED;
	update();
    }

    /*******************************************************************
    Update listeners
    *******************************************************************/
    
    @Override
    protected void update(MovieListener l) {
	// Listeners receive this same object, so values read from it later reflect whichever of
	// advance, start or end ran last.
	l.movie(this);
    }
}
