package telnoro;

import iras.error.ErrorHandler;
import iras.misc.AABB;
import iras.misc.Dimension3d;
import iras.misc.Range;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Location;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.SlitParameters;

/**
 * Static helpers for the slit's local frame. That frame is the world frame shifted so that the
 * slit position (x, y, in world units) sits at the origin.
 */
public abstract class Slit {
	private static final long serialVersionUID = 1;
	
	private Slit() {
		initialize();
	}
	
	private void initialize() {
		
	}
	
	public void dispose() {
		
	}
	
	/**
	 * Converts a point to the local coordinate system of the slit.
	 * 
	 * @param param the slit parameters use to do the conversion
	 * @param point the point to convert
	 * @return the point in the local coordinate system of the slit
	 */
	public static Point2D convert(SlitParameters param, Location point) {
		Project project = Project.instance();
		DistanceUnits worldUnits = project.getParameters().unitParam.
			getWorldUnits();
		// The point is read in world units because the slit position is stored in world units.
		Point3d wPoint = point.get(worldUnits);
		return convert(param, wPoint.x, wPoint.y);
	}
	
	/**
	 * Converts an x, y point to the local coordinate system of the slit.
	 * 
	 * @param param the slit parameters used to do the conversion
	 * @param x the x value of the point to convert
	 * @param y the y value of the point to convert
	 * @return the point, in the local coordinate system of the slit, which
	 * 		corresponds to the point
	 */
	public static Point2D convert(SlitParameters param, double x, double y) {
		Transform3D transform = getTransform(param);
		// z is forced to 0, so only x and y carry through to the result.
		Point3d pos = new Point3d(x, y, 0.0);
		transform.transform(pos);
		Point2D p = new Point2D.Double(pos.x, pos.y);
		return p;
	}
	
	/**
	 * With the translation-only transform, this adds the slit position back. If anything throws,
	 * the error is logged and null is returned, so callers must check for null.
	 */
	public static Point2D inverse(SlitParameters param, double x, double y) {
		try {
			Transform3D transform = getTransform(param);
			transform.invert();
			Point3d pos = new Point3d(x, y, 0.0);
			transform.transform(pos);
			Point2D p = new Point2D.Double(pos.x, pos.y);
			return p;
		} catch (Exception e) {
			ErrorHandler.writeError(e);
			return null;
		}
	}
	
	/**
	 * Gets the transformation needed to get from the world reference to the 
	 * local slit reference.
	 * <p>
	 * The returned transformation is such that,
	 * <code>slitXYZ = transform * worldXYZ</code>
	 * <p>
	 * If the parameters are missing, then the operations return the world 
	 * point without any conversion.
	 * <p>
	 * <b>world units</b> - the unit settings the current project is using.
	 * 
	 * @param param the parameters needed to do the conversion.
	 * 		The parameters this needs are:
	 * 		<ul>
	 * 		<li>x - the x distance, in <b>world units</b>, of the slit</li>
	 * 		<li>y - the y distance, in <b>world units</b>, of the slit</li>
	 * 		</ul>
	 * @return the transformation to convert from the world reference to the
	 * 		slit reference
	 */
	private static Transform3D getTransform(SlitParameters param) {
		Transform3D transform = new Transform3D();
		
		// Null parameters give the identity, so convert and inverse then return the input
		// unchanged.
		if (param == null) {
			return transform;
		}
		
		transform.setTranslation(new Vector3d(-param.getX(), -param.getY(), 0.0));
		return transform;
	}
	
	/**
	 * Determines if the point is in the boundaries of the slit.
	 * 
	 * @param param the slit parameters
	 * @param point the point
	 * @return true if the point is in the slit boundaries
	 */
	public static boolean inRange(SlitParameters param, Location point) {
		Point2D sCoord = convert(param, point);
		return inLocalRange(param, sCoord.getX(), sCoord.getY());
	}
	
	/**
	 * Determines if the point is in the boundaries of the slit.
	 * 
	 * @param param the slit parameters
	 * @param x the x value of the point
	 * @param y the y value of the point
	 * @return true if the point is in the slit boundaries
	 */
	public static boolean inRange(SlitParameters param, double x, double y) {
		Point2D sCoord = convert(param, x, y);
		return inLocalRange(param, sCoord.getX(), sCoord.getY());
	}
	
	private static boolean inLocalRange(SlitParameters param, double x, 
			double y) {
		// Unlike convert, this treats null parameters as meaning no point is inside the slit.
		if (param == null) {
			return false;
		}
		
		// The bounds are centred on the local origin. For example, width 4 and height 2 give x
		// from -2 to 2 and y from -1 to 1.
		Range range = new Range(-param.getWidth() / 2.0, param.getWidth() / 2.0, 
				-param.getHeight() / 2.0, param.getHeight() / 2.0);
		boolean value = range.inRange(x, y);
		return value;
	}
	
	/**
	 * Transforms a VolumePoint to the slit's local reference coordinate system.
	 * 
	 * @param param the slit parameters to use to do the conversion
	 * @param p the volume point to convert
	 */
	public static void transform(SlitParameters param, VolumePoint p) {
		// The point's box spans position ± half of dxyz. Transforming the whole box and then
		// reading back its centre and size keeps position and extent consistent.
		Dimension3d dxyz = new Dimension3d(p.getDxyz());
		dxyz.scale(0.5);
		
		Point3d pos = new Point3d(p.getPosition());
		Point3d min = new Point3d(pos);
		Point3d max = new Point3d(pos);
		
		min.sub(dxyz);
		max.add(dxyz);
		
		Transform3D transform = getTransform(param);
		AABB aabb = new AABB(min, max);
		aabb.transform(transform);
		
		Vector3d vel = p.getVelocity();
		// Java 3D applies only the rotation/scale part when transforming a Vector3d. With this
		// translation-only transform, the velocity therefore keeps its value.
		transform.transform(vel);
		
		// p is modified in place.
		p.setPosition(aabb.getCenter());
		p.setVelocity(vel);
		p.setDxyz(new Dimension3d(aabb.dxyz()));
	}
	
	/**
	 * Gets the slit's range in x and y values.
	 * 
	 * @param param the slit parameters
	 * @return the slit's range
	 */
	public static Rectangle2D getRange(SlitParameters param) {
		Rectangle2D.Double rect = new Rectangle2D.Double();
		// This throws NullPointerException when param is null, unlike the other methods here.
		Range range = param.getRange();
		
		rect.x = range.xMin();
		rect.y = range.yMin();
		rect.width = range.getWidth();
		rect.height = range.getHeight();
		
		return rect;
	}
}
