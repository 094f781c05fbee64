/*
 * Lazily created shared status object that also carries the current 3D canvas, which callers set
 * and read through instance().
 */
package shape3d;

import iras.misc.Status;

public class Shape3DStatus extends Status {
	private ShapeJ3DCanvas canvas;
	
	private Shape3DStatus() {
		super();
	}
	
	private static Shape3DStatus ref = null;
	public static Shape3DStatus instance() {
		if (ref == null) {
			ref = new Shape3DStatus();
		}
		return ref;
	}
	
	public void setCanvas(ShapeJ3DCanvas canvas) {
		this.canvas = canvas;
	}
	
	public ShapeJ3DCanvas getCanvas() {
		return canvas;
	}
}
