package shape_renderer.transfer.HD;

import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Range;

import java.util.ArrayList;

import shape3d.helpers.ShapeHelper;

import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.RenderInput;

import telnoro.project.data.ShapeParticleSystem;

/**
 * The HDSystem is used to process particle systems into HDObjects,
 * providing the transformed faces and bounds of mesh based systems.
 */
public class HDSystem extends HDObject{
	private static final long serialVersionUID = 1L;
	
	/** The ParticleSystem being processed */
	private ShapeParticleSystem system;
	
	/** List of faces in the system's geometry in it's transformed coords*/
	private ArrayList<J3DTriangle> faces;
	
	/** The bounds of the HDSystem in it's transformed coords*/
	private Range range = null;
	
	public HDSystem(ShapeParticleSystem system){
		this.system = system;
		
		initialize();
	}
	
	private void initialize(){
		//Only mesh inputs provide faces and bounds
		if( system.getShapeParameters().getInput() instanceof MeshInput == false ){
			return;
		}
		ShapeHelper helper = system.getHelper();
		if( helper == null ){
			return;
		}
		J3DShape shape = helper.getShape();
		if( shape == null ){
			return;
		}
		
		//Transform and set faces
		J3DGeometry geo = shape.getGeometry().copy();
		geo.transform( system.getTransform() );
		this.faces = geo.getTriangles();
		// Range is taken after the transform, so it bounds the faces in the same transformed
		// coordinates.
		range = geo.getRange();
	}
	
	public RenderInput getInput(){
		return system.getShapeParameters().getInput();
	}
	
	public Range getRange(){
		return range;
	}
	
	public ArrayList<J3DTriangle> getFaces(){
		return faces;
	}
}
