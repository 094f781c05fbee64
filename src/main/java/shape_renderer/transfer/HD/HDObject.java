package shape_renderer.transfer.HD;

import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Range;

import java.util.ArrayList;

import shape_renderer.inputs.RenderInput;

/**
 * An abstract class used by HDAlgorithms to handle individual HD Objects, which are
 * used by the HDPixels to determine segment depths.
 */
public abstract class HDObject{
	private static final long serialVersionUID = 1L;

	/**
	 * Runs the empty base initialize; subclasses use their own private initialize.
	 */
	public HDObject(){
		initialize();
	}
	
	private void initialize(){
	}
	
	public void dispose(){
	}
	
	public abstract RenderInput getInput();
	
	public abstract Range getRange();
	
	public abstract ArrayList<J3DTriangle> getFaces();
}
