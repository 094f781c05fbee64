/*
 * A straight piece of a subdivided curve that acts as a line segment, except that initialize first
 * initializes a parent that is not yet initialized.
 */
package telnoro.paths.segments;

import javax.vecmath.Point3d;

import telnoro.paths.ShapePath;

public class BezierSegment extends LineSegment{
	private static final long serialVersionUID = 1L;

	public BezierSegment(ShapePath path, Point3d p0, Point3d p1) {
		super(path, p0, p1);

	}

	@Override
	public void initialize(){
		//initialize parents first
		if(getParent() != null && !getParent().isInitialized()){
			getParent().initialize();
		}
		super.initialize();
	}

	@Override
	public void dispose(){
		super.dispose();
	}

}
