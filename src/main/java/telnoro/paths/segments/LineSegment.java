/*
 * A straight path segment between p0 and p1, backed by an edge geometry used for projection and
 * range intersection, with one frame of three axes that holds along its whole length. initialize
 * must run before getAxes: it rebuilds the edge from the current endpoints, which may have moved
 * in place after construction, and computes the axes. Those axes come from the parent's axes at
 * its end point, so parents are initialized first. Corner flags record that a corner segment joins
 * an end, and setting either one clears the cached length.
 */
package telnoro.paths.segments;

import iras.error.ErrorHandler;
import iras.j3d.J3DCalculator;
import iras.j3d.shapes.geometry.J3DEdge;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.misc.IrasRandom;
import iras.misc.Range;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.ShapePath;

public class LineSegment extends PathSegment{
	private static final long serialVersionUID = 1L;

	//geometry to contain this line
	private J3DEdge edge = null;

	//corner defined segments
	private boolean corner0 = false;
	private boolean corner1 = false;

	//axis for this segment
	private Vector3d zAxis;
	private Vector3d yAxis;
	private Vector3d xAxis;

	public LineSegment(ShapePath path, Point3d p0, Point3d p1){
		super(path, p0, p1);
		// Built here as well because lengths are asked for before initialize runs; initialize
		// builds it again once the endpoints have moved.
		edge = new J3DEdge(getP0(), getP1());
	}

	@Override
	public void initialize(){
		//initialize parents first
		if(getParent() != null && !getParent().isInitialized()){
			// createAxes reads the parent's axes, so they have to exist first.
			getParent().initialize();
		}

		//create the geometry of this line
		edge = new J3DEdge(getP0(), getP1());

		//setup the coordinate system of this segement
		createAxes();

		super.initialize();
	}

	@Override
	public void dispose(){
		super.dispose();
		// The edge is dropped, so projection, length and intersection cannot be used after
		// dispose.
		edge.dispose();
		edge = null;
	}

	public Vector3d getDirection(){
		Vector3d dir = new Vector3d();
		dir.sub(getP1(), getP0());
		dir.normalize();
		return dir;
	}

	@Override
	public double getLength(Point3d p){
		Point3d proj = getProjection(p);
		if(proj == null) return 0;
		double d = proj.distance(getP0());
		return d;
	}

	@Override
	public void getAxes(Point3d p, Vector3d xAxis0, Vector3d yAxis0, Vector3d zAxis0){
		try{
			xAxis0.set(xAxis);
			yAxis0.set(yAxis);
			zAxis0.set(zAxis);
		}catch(Exception e){
			ErrorHandler.writeError(e);
		}
	}

	private void createAxes(){
		try{
			zAxis = new Vector3d();
			xAxis = new Vector3d();
			yAxis = new Vector3d();
			// The z axis always points along the segment from p0 to p1.
			zAxis.sub(getP1(), getP0());
			zAxis.normalize();
			PathSegment parent = getParent();
			if(parent == null){
				//construct an orthogonal xaxis from a random direction
				IrasRandom random = new IrasRandom(1L);
				J3DPlane plane = new J3DPlane(getP0(), getP1(), new Point3d(random.nextRandomDirection()));
				xAxis.set(plane.getNormal());
				yAxis.cross(zAxis, xAxis);
			}else{
				Vector3d pXAxis = new Vector3d();
				Vector3d pYAxis = new Vector3d();
				Vector3d pZAxis = new Vector3d();
				// The frame is derived from the parent's frame at the parent's end point, so
				// frames carry along the chain.
				parent.getAxes(parent.getP1(), pXAxis, pYAxis, pZAxis);
				J3DCalculator.coordinateTransform(pXAxis, pYAxis, pZAxis, xAxis, yAxis, zAxis);
				zAxis.scale(1.0);
			}
		}catch(Exception e){
			// Errors are logged, so the axes may be left partly set.
			ErrorHandler.writeError(e);
		}
	}

	@Override
	/**
	 * Returns the projected point on this segment or null if not on this segment
	 * @param p point to project
	 * @return projected point or null
	 */
	public Point3d getProjection(Point3d p){
		Point3d proj = edge.projection(p);
		return proj;
	}

	@Override
	public Range createRange(){
		Range range = new Range();
		range.includePoint(getP0());
		range.includePoint(getP1());
		return range;
	}

	@Override
	public boolean intersects(Range range){
		return edge.intersection(range);
	}

	public boolean isCorner0() {
		return corner0;
	}

	public void setCorner0(boolean corner0) {
		this.corner0 = corner0;
		// -1 forces getLength() to recompute on its next call.
		length = -1;
	}

	public boolean isCorner1() {
		return corner1;
	}

	public void setCorner1(boolean corner1) {
		this.corner1 = corner1;
		length = -1;
	}
}
