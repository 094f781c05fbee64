/*
 * An abstract piece of a path between two endpoints, linked to a parent so that segments form
 * chains back to a root. Subclasses supply projection, partial length, axes, the bounding range
 * and intersection. The base class caches the total length and the range lazily and adds up parent
 * lengths to get the distance along the path. initialize tags each leaf and all of its ancestors
 * with one shared random id, so a segment holds one id for each initialized leaf below it.
 */
package telnoro.paths.segments;

import iras.misc.IrasRandom;
import iras.misc.Range;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.ShapePath;

public abstract class PathSegment{
	private static final long serialVersionUID = 1L;

	private Point3d p0 = new Point3d(), p1 = new Point3d();
	/**
	 * -1 means not computed; subclasses set it back to -1 when the geometry changes.
	 */
	protected double length = -1;
	private PathSegment parent = null;
	private Range range = null;
	private ShapePath path;
	private boolean initialized = false;
	private boolean leaf = false;

	//array of path ids directly related to this path segment
	private double[] pathIDs = null;

	public PathSegment(ShapePath path, Point3d p0, Point3d p1){
		this.path = path;
		// Values are copied in, but the getters return these internal points, so changing them
		// moves the segment.
		this.p0.set(p0);
		this.p1.set(p1);
	}

	public void initialize(){
		//add path ids to this segment to be unique
		if(isLeaf()){
			IrasRandom random = new IrasRandom();
			double seed = random.nextDouble()*100.0;

			//go up the parent chain adding seed
			PathSegment p = this;
			// Walks up to the root, so ancestors shared by several leaves collect several ids.
			while(p != null){
				p.addPathID(seed);
				p = p.getParent();
			}
		}

		setInitialized(true);
	}

	public void dispose(){
		parent = null;
	}

	public double getLength(){
		// Cached on first call from getLength(p1).
		if(length < 0) length = getLength(p1);
		return length;
	}

	public abstract double getLength(Point3d p);

	public abstract Point3d getProjection(Point3d p);

	public abstract void getAxes(Point3d p, Vector3d xAxis, Vector3d yAxis, Vector3d zAxis);

	protected abstract Range createRange();

	public Range getRange(){
		if(range == null) range = createRange();
		return range;
	}

	public double getDistance(Point3d p){
		return Math.sqrt(getDistanceSquared(p));
	}

	public double getDistanceSquared(Point3d p){
		Point3d proj = getProjection(p);
		// MAX_VALUE marks a point off the segment, so it loses any nearest-segment comparison.
		if(proj == null) return Double.MAX_VALUE;
		double d2 = p.distanceSquared(proj);
		return d2;
	}

	public double getDistanceAlongPath(){
		if(getParent() == null) return 0;
		// Recursive sum: for a root of length 5 and a child of length 3, a grandchild starts at 8.
		return getParent().getDistanceAlongPath() + getParent().getLength();
	}

	public double getDistanceAlongPath(Point3d p){
		double d = getDistanceAlongPath();
		d += getLength(p);
		return d;
	}

	protected void setParent(PathSegment parent){
		this.parent = parent;
	}

	public PathSegment getParent(){
		return parent;
	}

	public abstract boolean intersects(Range range);

	public Point3d getP0() {
		return p0;
	}

	public Point3d getP1() {
		return p1;
	}

	public boolean isInitialized() {
		return initialized;
	}

	protected void setInitialized(boolean value) {
		this.initialized = value;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public void addPathID(double id){
		double newIDs[];
		if(pathIDs == null){
			newIDs = new double[1];
		}else{
			// The array grows by one slot on each add, keeping the ids in insertion order.
			newIDs = new double[pathIDs.length+1];
			System.arraycopy(pathIDs, 0, newIDs, 0, pathIDs.length);
		}
		newIDs[newIDs.length-1] = id;
		pathIDs = newIDs;
	}

	public double[] getPathIDs() {
		return pathIDs;
	}
}
