package shape_renderer.transfer.HD;

import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Range;

import java.util.ArrayList;

import shape_renderer.inputs.PathInput;
import shape_renderer.inputs.RenderInput;

import telnoro.paths.ShapePath;

/**
 * The HDPath class wraps the path volume of a ShapePath
 * so that it can be processed as an HDObject.
 */
public class HDPath extends HDObject{
	/**
	 * Declared although HDObject does not implement Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	/** The ShapePath associated with this HDPath */
	private ShapePath path;
	
	/** The PathInput built from the ShapePath object */
	private PathInput input;
	
	/** The ShapePath's Range */
	private Range range;
	
	public HDPath(ShapePath path){
		this.path = path;
		initialize();
	}
	
	private void initialize(){
		input = new PathInput();
		// The input is built once when this object is created, so later path edits do not reach
		// it.
		input.reset(path);
		range = path.getRange();
	}
	
	public RenderInput getInput(){
		return input;
	}
	
	public Range getRange(){
		return range;
	}
	
	public ArrayList<J3DTriangle> getFaces(){
		// Faces are never given; HDPixel uses faces only for MeshInput, and a path gets a full
		// segment.
		return null;
	}
}
