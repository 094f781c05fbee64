package shape_renderer.transfer.HD;

import iras.j3d.shapes.J3DIntersectionPoint;
import iras.j3d.shapes.J3DIntersections;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.inputs.MeshInput;
import shape_renderer.kernels.GridKernel;
import shape_renderer.transfer.HD.segments.HDFullSegment;
import shape_renderer.transfer.HD.segments.HDMeshSegment;
import shape_renderer.transfer.HD.segments.HDSegment;

import telnoro.ShapeUnits;
import telnoro.project.parameters.RenderParameters;

/**
 * The HDPixel class represents an individual pixel and contains
 * its position, ray and the volume segments the ray passes through.
 */
public class HDPixel{
	/** The list of segments related to this pixel */
	private ArrayList<HDSegment> segments = new ArrayList<HDSegment>();
	
	/** the pixel X and Y values */
	private int x,y; 
	
	/** The p0 is the point on the bounding box where the ray enters */
	private Point3d p0;
	
	/** The p1 is the point on the bounding box where the ray exits */
	private Point3d p1;
	
	/** The direction of this pixel as a unit vector */
	private Vector3d dir;
	
	/** The intersection calculator */
	private J3DIntersections calc = new J3DIntersections();
	
	/** The world origin, needed for transforming intersections */
	private Point3d wOrigin;
	
	/** Needed for building segments */
	private RenderParameters rParam;
	private GridKernel kernel;
	private double ds2 = 0;
	
	public HDPixel(int x, int y, Point3d p0, Point3d p1, int imageSize, RenderParameters rParam, GridKernel kernel){
		this.x = x;
		this.y = y;
		this.p0 = p0;
		this.p1 = p1;
		
		dir = new Vector3d();
		dir.sub(p1,p0);
		dir.normalize();
		
		this.kernel = kernel;
		this.rParam = rParam;
		ds2 = kernel.getDs()*kernel.getDs();
		wOrigin = ShapeUnits.metersToWorld(p0.x,p0.y,p0.z);
	}
	
	public void addSegments(HDObject hdObject){
		//TODO speed up by rejecting candidates before running
		//intersections. Ex. speed sphere vs. cube renders
		if( !(hdObject.getInput() instanceof MeshInput) ){
			segments.add(new HDFullSegment(p0,p1,hdObject,rParam,kernel));
			return;
		}
		
		//Calculate intersection with bounding cube
		if( calc.intersection(wOrigin,dir,hdObject.getRange()) == null ){
			return;
		}
		ArrayList<J3DIntersectionPoint> wPoints = calc.intersections(
				wOrigin,
				dir,
				hdObject.getFaces()
		);
		
		//Continue on if no intersections are found
		if( wPoints == null ){
			return;
		}
		
		//Ensure even number of intersections are present
		if( wPoints.size() % 2 != 0 ){
			//Add a final intersection for outside of shape
			wPoints.add(new J3DIntersectionPoint(wOrigin));
			calc.sort(wPoints,wOrigin);
		}
		
		//INTENTIONAL CAST LOSS ON J3DINTERSECTIONPOINT
		
		//Build mesh segments
		for( int i=0; i<wPoints.size()-1; i=i+2){
			// Intersection points are reused as plain points and changed in place to meters.
			Point3d p1 = (Point3d)wPoints.get(i);
			Point3d p2 = (Point3d)wPoints.get(i+1);
			
			p1.set(ShapeUnits.worldToMeters(p1.x,p1.y,p1.z));
			p2.set(ShapeUnits.worldToMeters(p2.x,p2.y,p2.z));
			
			HDSegment segment = new HDMeshSegment(p1,p2,hdObject,rParam,kernel);
			
			//If the segment is way too small (compared to pixel d), we won't include it.
			if( !(segment.getD() < p0.distance(this.p1)*0.000001) ){
				segments.add(segment);
			}
		}
	}
	
	
	
	public double getDs(Point3d pos){
		//Skip special min-steps logic if it is off
		if( rParam.getMinSteps() <= 0 ){
			return kernel.getDs();
		}
		
		double dsMin = kernel.getDs();
		for( int i=0; i<segments.size(); i++){
			HDSegment s = segments.get(i);
			
			// Only segments within ds squared of the position may shrink the step, and the result
			// is never larger than the kernel ds.
			if( s.isWithin(pos,ds2) ){
				dsMin = Math.min(dsMin,s.getDs());
			}
		}
		
		return dsMin;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public ArrayList<HDSegment> getSegments(){
		return segments;
	}
	
	public Point3d getP0(){
		return p0;
	}
	
	public Point3d getP1(){
		return p1;
	}
	
	public Vector3d getDir(){
		return dir;
	}
}
