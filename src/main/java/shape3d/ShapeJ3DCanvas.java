/*
 * A J3DCanvas that also stores the Shape3DCamera assigned to it. Both constructors run the same
 * initialize step, and the camera stays null until setCamera is called.
 */
package shape3d;

import iras.j3d.J3DCanvas;

import java.awt.GraphicsConfiguration;

import shape3d.cameras.Shape3DCamera;

public class ShapeJ3DCanvas extends J3DCanvas {
	
	private static final long serialVersionUID = 1L;
	
	private Shape3DCamera camera;
	
	public ShapeJ3DCanvas() {
		super();
		initialize();
	}
	
	public ShapeJ3DCanvas(GraphicsConfiguration g) {
		super(g);
		initialize();
	}
	
	private void initialize() {
		
	}
	
	@Override
	public void dispose() {
		 super.dispose();
	}
	
	public Shape3DCamera getCamera() {
		return camera;
	}
	
	public void setCamera(Shape3DCamera camera) {
		this.camera = camera;
	}	
}
