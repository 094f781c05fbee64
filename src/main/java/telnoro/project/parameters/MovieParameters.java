/*
 * Holds movie output settings: the list of panel parameters, frame range and spacing, frame rate,
 * output file name, current frame, grid rows and columns, loop and repeat options, background
 * color and a frame-saving flag. setDefault assigns the fields directly, and copy brings over
 * every field from another MovieParameters and then calls update.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.awt.Color;
import java.util.ArrayList;

import melnofen.parameters.MoviePanelParameters;

public class MovieParameters extends ShapeParameters{
	private static final long serialVersionUID = 1L;
	public ArrayList<MoviePanelParameters> movieParams = new ArrayList<MoviePanelParameters>();
	public int startFrame; // the frame the movie starts at
	public int endFrame; // the frame the movie ends at
	public int spacing;
	public int frameRate; // frames per second of the movie
	public String outfilename; // the name of the output file
	public int currentFrame;
	public int columns = 1; // the number of columns
	public boolean loop = false;
	public boolean reverseLoop = false;
	public Color backgroundColor = Color.black;
	public int repeats = 0;
	public int rows = 1;
	public boolean saveFrames = false;


	public MovieParameters(){

		setDefault();

	}

	public void setDefault(){

		// A new list replaces the old one, detaching any reference to it held elsewhere.
		movieParams = new ArrayList<MoviePanelParameters>();
		startFrame = 0;
		endFrame = 1;
		spacing = 2;
		outfilename = "outfile.mov";
		frameRate = 15;
		currentFrame = 0;
		columns = 1;
		loop = false;
		reverseLoop = false;
		backgroundColor = Color.black;
		repeats = 0;
		rows = 1;
		saveFrames = false;

	}

	public void copy(Parameters p){

		if(!(p instanceof MovieParameters))
			return;

		MovieParameters c = (MovieParameters) p;

		startFrame = c.startFrame;
		endFrame = c.endFrame;
		spacing = c.spacing;
		// Makes a distinct String with the same text; a null source name makes this line throw
		// NullPointerException.
		outfilename = new String(c.outfilename);
		frameRate = c.frameRate;
		currentFrame = c.currentFrame;
		columns = c.columns;
		// When the source list is null, this object keeps its current panels; otherwise it takes
		// the same panel objects, not copies, in the same order.
		if(c.movieParams != null){

			movieParams.clear();
			
			for(MoviePanelParameters m : c.movieParams)
					movieParams.add(m);

		}

		loop = c.loop;
		reverseLoop = c.reverseLoop;
		backgroundColor = c.backgroundColor;
		repeats = c.repeats;
		rows = c.rows;
		saveFrames = c.saveFrames;
		update();

	}

}
