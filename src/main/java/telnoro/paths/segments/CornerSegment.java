package telnoro.paths.segments;

import iras.j3d.J3DCalculator;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.j3d.shapes.geometry.J3DRay;
import iras.misc.IrasVector3d;
import iras.misc.Range;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.ShapePath;

/**
 * Segments of type corner connect two line segments with a circular arc.
 */

public class CornerSegment extends PathSegment{
	private static final long serialVersionUID = 1L;

	//radius of this corner segment
	private Point3d center = new Point3d();
	private double radius = 0;

	//plane of this corner
	private J3DPlane plane;

	//vectors defining the extremes of the arc
	private Vector3d v0, v1;
	private double theta = 0;

	public CornerSegment(ShapePath path, Point3d p0, Point3d p1, Vector3d dir0, Vector3d dir1) throws Exception{
		super(path, p0, p1);
		// Parallel directions give no finite intersection of the perpendicular rays, so no center
		// exists.
		if(IrasVector3d.isParallel(dir0, dir1)){
			throw new Exception("Can't create corner, segments are parallel");
		}

		//create perpendicular directions to the two line segments
		Vector3d cDir0 = IrasVector3d.cross(dir0, dir1, dir0);
		Vector3d cDir1 = IrasVector3d.cross(dir0, dir1, dir1);

		//create rays
		J3DRay pRay = new J3DRay(getP0(), cDir0);
		J3DRay sRay = new J3DRay(getP1(), cDir1);

		//intersect the two rays to find the center of this corner
		center = pRay.intersection(sRay, Double.POSITIVE_INFINITY);
		if(center == null) throw new Exception("Unable to create corner");
		// The radius is taken from p0 only, which assumes the factory placed p0 and p1 at equal
		// distance from the corner vertex.
		radius = getP0().distance(center);

		//create a plane defining this corner
		plane = new J3DPlane(getP1(), center, getP0());

		//create vectors going from center
		v0 = new Vector3d();
		v0.sub(getP0(), center);
		v0.normalize();
		v1 = new Vector3d();
		v1.sub(getP1(), center);
		v1.normalize();

		//compute the theta describing the arc
		theta = v0.angle(v1);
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

	@Override
	/**
	 * Returns the projected point on this segment or null if not on this segment
	 * @param p point to project
	 * @return projected point or null
	 */
	public Point3d getProjection(Point3d p){
		// The point is projected into the plane and then pushed onto the circle; a point exactly
		// at the center gives a zero vector that cannot be normalized.
		Point3d proj = plane.projection(p);
		Vector3d pVector = new Vector3d();
		pVector.sub(proj, center);
		pVector.normalize();
		pVector.scale(radius);
		proj.add(pVector, center);

		if(!onSegment(proj)) return null;

		return proj;
	}

	//takes a point on the plane and determines if its on the corner segment
	private boolean onSegment(Point3d p){
		Vector3d pVector = new Vector3d();
		pVector.sub(p, center);
		pVector.normalize();
		// The tolerance lets the arc's own end points pass despite rounding, in radians.
		double eps = 1e-5;

		//create the angle from 0 to end draw starting at v0
		double a0 = IrasVector3d.signedAngle(v0, pVector, plane.getNormal());
		double a1 = IrasVector3d.signedAngle(v0, v1, plane.getNormal());

		// A point counts as on the arc when its signed angle from v0 lies within [0, a1]; for
		// example with a1 = pi/2, a point at pi/4 passes and one at -pi/4 fails.
		if(0-eps <= a0 && a0 <= a1+eps){
			return true;
		}

		return false;
	}


	@Override
	public double getLength(Point3d p){
		Point3d proj = getProjection(p);
		if(proj == null) return 0;
		Vector3d vProj = new Vector3d();
		vProj.sub(proj, center);
		double angle = v0.angle(vProj);
		// Arc length is radius times angle, e.g. radius 2 at pi/4 gives about 1.571.
		double l = radius*angle;
		return l;
	}

	@Override
	public void getAxes(Point3d p, Vector3d xAxis0, Vector3d yAxis0, Vector3d zAxis0){
		Point3d proj = getProjection(p);
		if(proj == null) return;

		Vector3d pVector = new Vector3d();
		pVector.sub(proj, center);
		pVector.normalize();
		PathSegment parent = getParent();
		if(parent == null) return;

		Vector3d pXAxis = new Vector3d();
		Vector3d pYAxis = new Vector3d();
		Vector3d pZAxis = new Vector3d();
		// Axes are derived from the parent's frame at its end, so the parent must already be
		// initialized.
		parent.getAxes(parent.getP1(), pXAxis, pYAxis, pZAxis);
		double angle = pVector.angle(v0);

		AxisAngle4d aa = new AxisAngle4d();
		aa.set(plane.getNormal(), angle);
		Transform3D transform = new Transform3D();
		transform.set(aa);
		zAxis0.set(pZAxis);
		// Only z is rotated about the plane normal by the swept angle; x and y are then rebuilt
		// from the parent frame.
		transform.transform(zAxis0);

		J3DCalculator.coordinateTransform(pXAxis, pYAxis, pZAxis, xAxis0, yAxis0, zAxis0);
	}

	@Override
	public Range createRange(){
		Range range = new Range();
		range.includePoint(getP0());
		range.includePoint(getP1());
		// The arc midpoint is included because an arc bulges past the box of its two ends.
		Point3d cPoint = getPoint(0.5);
		if(cPoint != null){
			range.includePoint(cPoint);
		}
		return range;
	}

	/**
	 * Parameterizes the corner arc returning the point from 0 to 1
	 * @param t - parameter
	 * @return point from 0 to 1
	 */
	public Point3d getPoint(double t){
		//get the point
		Point3d p = new Point3d();

		//rotate the end vector by a fraction of theta
		double angle = theta*t;

		//create a transform rotating about the center
		AxisAngle4d aa = new AxisAngle4d();
		aa.set(plane.getNormal(), angle);
		Transform3D transform = new Transform3D();
		transform.set(aa);

		//rotate v0
		Vector3d pVector = new Vector3d(v0);
		transform.transform(pVector);
		pVector.scale(radius);
		pVector.add(center);
		p.set(pVector);

		return p;
	}

	@Override
	public boolean intersects(Range range){
		//create a bounding sphere
		BoundingSphere sphere = new BoundingSphere(center, radius);

		//create a bounding box
		BoundingBox box = new BoundingBox(range.getMin(), range.getMax());

		//check for overlap
		if(!box.intersect(sphere)){
			return false;
		}

		//check if we are in the range
		if(range.inRange(getP0())) return true;
		if(range.inRange(getP1())) return true;
		// Cached range from getRange is used, so the segment points must not change after it is
		// first built.
		return getRange().overlap(range, true, true, true);
	}
}
