package telnoro.paths.segments;

import iras.error.ErrorHandler;
import iras.math.curves.Bezier3d;

import java.util.ArrayList;
import java.util.Collections;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;

public class PathSegmentFactory{
	private static final long serialVersionUID = 1L;

	public PathSegmentFactory(){
		initialize();
	}

	private void initialize(){
	}

	public void dispose(){
	}

	public PathSegment getParent(ArrayList<PathSegment> segments, PathSegment segment){
		for(int i=0;i<segments.size();i++){
			PathSegment s = segments.get(i);
			// Exact point equality: a child links only to a segment ending precisely at its start,
			// and the first match wins.
			if(s.getP1().equals(segment.getP0())){
				return s;
			}
		}
		return null;
	}

	private boolean equals(Vector3d d1, Vector3d d2){
		// This is close to exact equality, so only truly identical directions skip the corner.
		final double EPS = 1e-15;
		double dx = Math.abs(d1.x-d2.x);
		if(dx > EPS) return false;
		double dy = Math.abs(d1.y-d2.y);
		if(dy > EPS) return false;
		double dz = Math.abs(d1.z-d2.z);
		if(dz > EPS) return false;
		return true;
	}

	public ArrayList<PathSegment> generate(ShapePath path){
		ArrayList<PathSegment> segments = new ArrayList<PathSegment>();


		//create all the line segments
		ArrayList<PathVertex> vertices = path.getVertices();
		for(int i=0;i<vertices.size();i++){
			PathVertex v = vertices.get(i);
			if(v.getParent() != null){
				PathVertex parent = v.getParent();
				segments.addAll(createSegments(path, parent, v));
			}
		}

		//structure all the segments (child to parent)
		for(int i=0;i<segments.size();i++){
			PathSegment s = segments.get(i);
			PathSegment parent = getParent(segments, s);
			s.setParent(parent);
		}

		//navigate through each segment looking for sharp angles
		//create corners in these cases by translating the start of the
		//child segement and creating a border segment
		ArrayList<PathSegment> cornerSegments = new ArrayList<PathSegment>();
		for(int i=0;i<segments.size();i++){
			// The cast holds because every segment here is a LineSegment or a BezierSegment.
			LineSegment s1 = (LineSegment)segments.get(i);
			LineSegment s0 = (LineSegment)s1.getParent();

			//only create corner if we have a parent
			if(s0 != null){
				//determine the maximum corner length
				double dZ0 = path.getRadius();
				double dZ1 = path.getRadius();

				//the points defining the the corner
				Point3d p0 = new Point3d(s0.getP1());
				Point3d p1 = new Point3d(s1.getP0());
				Vector3d dir0 = new Vector3d(s0.getDirection());
				dir0.normalize();
				Vector3d dir1 = new Vector3d(s1.getDirection());
				dir1.normalize();

				//if the directions are equal no corner is created
				if(!equals(dir1, dir0)){
					//adjust the lengths to 50 percent of length
					if(s0.getLength() < dZ0) dZ0 = s0.getLength()*0.5;
					if(s1.getLength() < dZ1) dZ1 = s1.getLength()*0.5;
					double dZ = Math.min(dZ1, dZ0);

					//if the points are not idendical then allow the corner
					//to fill the gap
					boolean isCorner = !p0.equals(p1);
					// A gap between ends takes priority: the corner spans exactly that gap, and
					// both ends move back from p1.
					if(isCorner){
						dZ = p0.distance(p1);
						p0.set(p1);
					}
					dZ0 = -dZ;
					dZ1 = dZ;

					//adjust the beginning of this segment to account for the border
					p1.x += dir1.x*dZ1;
					p1.y += dir1.y*dZ1;
					p1.z += dir1.z*dZ1;

					//adjust the end of the parent to account for corner
					p0.x += dir0.x*dZ0;
					p0.y += dir0.y*dZ0;
					p0.z += dir0.z*dZ0;

					//the corner is too large to create
					if(s1.getLength() < dZ){
						//take the point previouslt identified by s0
						//and set s1 to that point
						s1.getP0().set(s0.getP1());

					}else{
						//set the adjusted start location
						s1.getP0().set(p1);

						//set the parents end point
						if(!isCorner){
							// A parent too short for the corner is left untouched, and no corner
							// is made even though the child start has already moved.
							if(s0.getLength() >= dZ){
								s0.getP1().set(p0);
							}else{
								continue;
							}
						}

						//create a corner segment between these two
						try{
							CornerSegment cSegment = new CornerSegment(path, p0, p1, dir0, dir1);
							// The corner is put between s0 and s1 in the chain; the flags clear
							// both cached lengths.
							cSegment.setParent(s0);
							s1.setParent(cSegment);
							s1.setCorner0(true);
							s0.setCorner1(true);
							cornerSegments.add(cSegment);
						}catch(Exception e){
							ErrorHandler.writeError(e);
						}

					}
				}
			}
		}

		// Corners are added last, so parents are linked before everything is initialized.
		segments.addAll(cornerSegments);

		//we have to initialize all these segments before
		//returning them
		for(int i=0;i<segments.size();i++){
			// Each initialize also initializes its parents first, so the list order does not
			// matter.
			segments.get(i).initialize();
		}

		return segments;
	}

	/**
	 * Given two path vertices returns the segements defined by the vertices.  This function
	 * will add to a bezier segments which are limited down to a short lenths
	 * @param v0
	 * @param v1
	 * @return
	 */
	private ArrayList<PathSegment> createSegments(ShapePath path, PathVertex v0, PathVertex v1){
		//determine if the control points form a simple line
		Point3d p0 = v0;
		Point3d c0 = v0.getControlPoint2();
		Point3d c1 = v1.getControlPoint1();
		Point3d p1 = v1;

		//defined by two vertices only
		if(p0.equals(c0) && p1.equals(c1)){
			ArrayList<PathSegment> list = new ArrayList<PathSegment>();
			LineSegment segment = new LineSegment(path, p0, p1);
			// A vertex without children ends a branch, so its segment becomes a leaf that carries
			// path ids.
			if(v1.getChildren().isEmpty()) segment.setLeaf(true);
			list.add(segment);
			return list;
		}

		//create bezier segments
		return createBezierSegments(path, v0, v1);
	}

	private ArrayList<PathSegment> createBezierSegments(ShapePath path, PathVertex v0, PathVertex v1){
		//create the curve
		ArrayList<PathSegment> list = new ArrayList<PathSegment>();
		Point3d p0 = v0;
		Point3d c0 = v0.getControlPoint2();
		Point3d c1 = v1.getControlPoint1();
		Point3d p1 = v1;
		Bezier3d bezier = new Bezier3d(p0, c0, c1, p1);

		//create the subpoints
		ArrayList<SubPoint> subPoints = getSubPoints(bezier, 0, 1);

		//add the end points
		subPoints.add(new SubPoint(p0, 0));
		subPoints.add(new SubPoint(p1, 1));

		//sort the subpoints by t
		Collections.sort(subPoints);

		//create a sub segment for each pair of points
		for(int i=0;i<subPoints.size()-1;i++){
			SubPoint sp0 = subPoints.get(i);
			SubPoint sp1 = subPoints.get(i+1);
			// Neighbouring subpoints share objects with the next segment, but PathSegment copies
			// the coordinates.
			BezierSegment segment = new BezierSegment(path, sp0, sp1);

			list.add(segment);
		}

		//if this vertex is an end point mark the last segement as leaf
		if(v1.getChildren().isEmpty() && !list.isEmpty()){
			list.get(list.size()-1).setLeaf(true);
		}

		return list;
	}

	private ArrayList<SubPoint> getSubPoints(Bezier3d curve, double t0, double t1){
		//given a range between t0 and t1 creates a single middle point
		final double threshold = -0.999;
		ArrayList<SubPoint> list = new ArrayList<SubPoint>();
		double tMid = (t0+t1)/2.0;
		Point3d p0 = curve.get(t0);
		Point3d p1 = curve.get(t1);
		Point3d pMid = curve.get(tMid);

		//compute a left angle
		Vector3d left = new Vector3d();
		left.sub(p0, pMid);
		left.normalize();

		//compute a right angle
		Vector3d right = new Vector3d();
		right.sub(p1, pMid);
		right.normalize();

		//compute dot product to determine angle
		double dot = left.dot(right);

		//if the angle is greater than a threashold we have to create
		//a new segment
		if(dot > threshold){

			//add the mid point
			list.add(new SubPoint(pMid, tMid));

			//recurrsively get the left and right
			list.addAll(getSubPoints(curve, t0, tMid));
			list.addAll(getSubPoints(curve, tMid, t1));
		}

		return list;
	}

	public PathSegment getSegment(ArrayList<PathSegment> segments, PathVertex v1, PathVertex v2){
		if(v1 == null || v2 == null) return null;
		for(int i=0;i<segments.size();i++){
			PathSegment s = segments.get(i);
			if(s.getP0().equals(v1) && s.getP1().equals(v2)){
				return s;
			}
		}
		return null;
	}

	/**
	 * Sorted by curve parameter t so that consecutive points make consecutive segments.
	 */
	class SubPoint extends Point3d implements Comparable{
		double t;
		public SubPoint(Point3d p, double t){
			super(p);
			this.t = t;
		}
		@Override
		public int compareTo(Object o){
			SubPoint p = (SubPoint)o;
			if(p.t < t) return 1;
			if(p.t > t) return -1;
			return 0;
		}
	}
}
