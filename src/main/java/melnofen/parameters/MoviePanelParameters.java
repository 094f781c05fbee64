/*
 * Holds the time-ordered frame list that a MoviePanel edits in place.
 */
package melnofen.parameters;

import iras.parameters.Parameters;

import java.util.ArrayList;

import melnofen.MovieFrame;

/**********************************************************************
Movie panel parameters.

These are the parameters for movie panels.
**********************************************************************/

public class MoviePanelParameters extends Parameters {

    private static final long serialVersionUID = 1;
    
    // Frames ordered by time
    public ArrayList<MovieFrame> frames = new ArrayList<>();
    
    /*******************************************************************
    Constructor
    *******************************************************************/

    public MoviePanelParameters() {
	
	setDefault();
    }

    /*******************************************************************
    Set default parameter values
    *******************************************************************/

    public void setDefault() {

	frames.clear();
    }

    /*******************************************************************
    Copy from given set of parameters
    *******************************************************************/
    
    public void copy(Parameters param) {
	
	// Invalid parameter type
	if (!(param instanceof MoviePanelParameters))
	    return;
	
	// Parameters of any other type are ignored; otherwise this list gets the source's MovieFrame
	// references, so the two lists are separate but share their frames.
	MoviePanelParameters c = (MoviePanelParameters) param;
	frames.clear();
	frames.addAll(c.frames);
    }

    /*******************************************************************
    Get frame
    *******************************************************************/

    public MovieFrame getFrame(int f) {

	// An index outside the list, including any index on an empty list, yields null instead of an
	// exception.
	try {
	    return frames.get(f);
	}
	catch (Exception e) {
	}

	return null;
    }
}
