package telnoro;

import iras.misc.Dimension2d;
import iras.misc.Dimension3d;
import iras.misc.Range;
import iras.misc.UnitConverter;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;
import iras.units.distance.angle.ArcSeconds;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * Static helpers for converting values between world, image, meter and arcsecond units and image
 * pixels. Every call reads the units from the current Project instance, so results follow any
 * later change to the project parameters.
 */
public class ShapeUnits {
	public static final Meters meters = new Meters();
	
	/**
	 * Arcsecond conversion is only defined against meters here, so world values go through meters
	 * first.
	 */
	public static double worldToArcseconds(double value) {
		double m = worldToMeters(value);
		m = metersToArcseconds(m);
		return m;
	}
	
	/**
	 * A new ArcSeconds is built on each call and given the project's current distance, because the
	 * size of an arcsecond in meters depends on that distance.
	 */
	public static double metersToArcseconds(double value) {
		ArcSeconds arcseconds = new ArcSeconds();
		arcseconds.setDistance(Project.instance().getParameters().unitParam.getDistance());
		
		double nValue = DistanceUnits.convert(value, meters, arcseconds);
		
		return nValue;
	}
	
	public static double arcsecondsToMeters(double value) {
		ArcSeconds arcseconds = new ArcSeconds();
		arcseconds.setDistance(Project.instance().getParameters().unitParam.getDistance());
		
		double nValue = DistanceUnits.convert(value, arcseconds, meters);
		
		return nValue;
	}
	
	/**
	 * This is the reverse of worldToArcseconds, going through meters in the opposite order.
	 */
	public static double arcsecondsToWorld(double value) {
		double v = arcsecondsToMeters(value);
		v = metersToWorld(v);
		return v;
	}
	
	public static void worldToMeters(Range range) {
		Point3d min = worldToMeters(range.xMin(), range.yMin(), range.zMin());
		Point3d max = worldToMeters(range.xMax(), range.yMax(), range.zMax());
		range.set(min, max);
	}
	
	public static void metersToWorld(Range range) {
		Point3d min = metersToWorld(range.xMin(), range.yMin(), range.zMin());
		Point3d max = metersToWorld(range.xMax(), range.yMax(), range.zMax());
		range.set(min, max);
	}
	
	/**
	 * Both corners are converted separately. Taking min and abs keeps the width and height
	 * non-negative even if the conversion reverses the order of the corners.
	 */
	public static void metersToWorld(Rectangle2D rect) {
		double minX = metersToWorld(rect.getX());
		double minY = metersToWorld(rect.getY());
		double maxX = metersToWorld(rect.getX() + rect.getWidth());
		double maxY = metersToWorld(rect.getY() + rect.getHeight());
		
		rect.setRect(Math.min(minX, maxX), Math.min(minY, maxY), 
				Math.abs(maxX - minX), Math.abs(maxY - minY));
	}
	
	public static void worldToMeters(Rectangle2D rect) {
		double minX = worldToMeters(rect.getX());
		double minY = worldToMeters(rect.getY());
		double maxX = worldToMeters(rect.getX() + rect.getWidth());
		double maxY = worldToMeters(rect.getY() + rect.getHeight());
		
		rect.setRect(Math.min(minX, maxX), Math.min(minY, maxY), 
				Math.abs(maxX - minX), Math.abs(maxY - minY));
	}
	
	public static Point3d worldToMeters(double x, double y, double z) {
		Point3d meters = new Point3d();
		meters.x = worldToMeters(x);
		meters.y = worldToMeters(y);
		meters.z = worldToMeters(z);
		return meters;
	}
	
	public static double worldToMeters(double x) {
		Project project = Project.instance();
		DistanceUnits dUnits = project.getParameters().unitParam.getWorldUnits();
		DistanceUnits mUnits = meters;
		double value = DistanceUnits.convert(x, dUnits, mUnits);
		return value;
	}
	
	public static double imageToMeters(double x) {
		Project project = Project.instance();
		DistanceUnits dUnits = project.getParameters().unitParam.getImageUnits();
		DistanceUnits mUnits = meters;
		double value = DistanceUnits.convert(x, dUnits, mUnits);
		return value;
	}
	
	public static Point3d imageToMeters(double x, double y, double z) {
		Point3d meters = new Point3d();
		meters.x = imageToMeters(x);
		meters.y = imageToMeters(y);
		meters.z = imageToMeters(z);
		return meters;
	}
	
	public static void imageToMeters(Range range) {
		Point3d min = imageToMeters(range.xMin(), range.yMin(), range.zMin());
		Point3d max = imageToMeters(range.xMax(), range.yMax(), range.zMax());
		range.set(min, max);
	}
	
	public static double imageToWorld(double x) {
		Project project = Project.instance();
		DistanceUnits dUnits = project.getParameters().unitParam.getImageUnits();
		DistanceUnits wUnits = project.getParameters().unitParam.getWorldUnits();
		double value = DistanceUnits.convert(x, dUnits, wUnits);
		return value;
	}
	
	public static Point3d imageToWorld(double x, double y, double z) {
		Point3d world = new Point3d();
		world.x = imageToWorld(x);
		world.y = imageToWorld(y);
		world.z = imageToWorld(z);
		return world;
	}
	
	public static void imageToWorld(Range range) {
		Point3d min = imageToWorld(range.xMin(), range.yMin(), range.zMin());
		Point3d max = imageToWorld(range.xMax(), range.yMax(), range.zMax());
		range.set(min, max);
	}
	
	public static double worldToImage(double x) {
		Project project = Project.instance();
		DistanceUnits dUnits = project.getParameters().unitParam.getImageUnits();
		DistanceUnits wUnits = project.getParameters().unitParam.getWorldUnits();
		double value = DistanceUnits.convert(x, wUnits, dUnits);
		return value;
	}
	
	public static Point3d worldToImage(double x, double y, double z) {
		Point3d image = new Point3d();
		image.x = worldToImage(x);
		image.y = worldToImage(y);
		image.z = worldToImage(z);
		return image;
	}
	
	public static void worldToImage(Range range) {
		Point3d min = worldToImage(range.xMin(), range.yMin(), range.zMin());
		Point3d max = worldToImage(range.xMax(), range.yMax(), range.zMax());
		range.set(min, max);
	}
	
	public static double metersToWorld(double v) {
		Project project = Project.instance();
		DistanceUnits dUnits = project.getParameters().unitParam.getWorldUnits();
		DistanceUnits mUnits = meters;
		double world = DistanceUnits.convert(v, mUnits, dUnits);
		return world;
	}
	
	public static Point3d metersToWorld(double x, double y, double z) {
		Project project = Project.instance();
		DistanceUnits dUnits = project.getParameters().unitParam.getWorldUnits();
		DistanceUnits mUnits = meters;
		
		Point3d world = new Point3d();
		world.x = (float) DistanceUnits.convert(x, mUnits, dUnits);
		world.y = (float) DistanceUnits.convert(y, mUnits, dUnits);
		world.z = (float) DistanceUnits.convert(z, mUnits, dUnits);
		return world;
	}
	
	private static boolean isWorldInMeters() {
		Project project = Project.instance();
		DistanceUnits dUnits = project.getParameters().unitParam.getWorldUnits();
		return dUnits.equals(new Meters());
	}
	
	/**
	 * This returns a converted copy and leaves the argument unchanged. Only the translation is
	 * converted; rotation and scale stay as they are. When the world units are already meters, the
	 * copy is returned untouched.
	 */
	public static Transform3D worldToMeters(Transform3D transform) {
		Transform3D rTransform = new Transform3D(transform);
		
		if (isWorldInMeters()) {
			return rTransform;
		}
		
		Vector3d trans = new Vector3d();
		rTransform.get(trans);
		trans.set(worldToMeters(trans.x, trans.y, trans.z));
		rTransform.setTranslation(trans);
		
		return rTransform;
	}
	
	public static Transform3D metersToWorld(Transform3D transform) {
		Transform3D rTransform = new Transform3D(transform);
		
		if (isWorldInMeters()) {
			return rTransform;
		}
		
		Vector3d trans = new Vector3d();
		rTransform.get(trans);
		trans.set(metersToWorld(trans.x, trans.y, trans.z));
		rTransform.setTranslation(trans);
		
		return rTransform;
	}
	
	/**
	 * A velocity to a pixel on the image.
	 * <p>
	 * Since the velocity values will be floating point values, the value will be 
	 * rounding to that it points to the pixel which has that value.
	 * 
	 * @param vel the velocity value to convert
	 * @param imageWidth the width of the image to get
	 * @param param the spectrum parameter to use for the conversion
	 * @return the pixel which represents the velocity value
	 */
	public static int worldToPVPixel(double vel, int imageWidth, 
			SpectrumParameters param) {
		// The velocity range maps linearly onto 0..imageWidth. For example, with xMin -100, width
		// 200 and imageWidth 400, the scale is 2 and a velocity of 0 lands on pixel 200.
		// Velocities outside the range give pixels outside the image, since nothing is clamped.
		Range range = param.getVelocityRange();
		double vMin = range.xMin();
		double scale = (double)imageWidth / range.getWidth();
		
		double pixX = scale * (vel - vMin);
		
		// Math.round returns a long, and it is narrowed to int on return.
		pixX = Math.round(pixX);
		
		return (int)pixX;
	}
	
	/**
	 * A world point to pixels.
	 * 
	 * @param world a world point
	 * @param imageSize the size of the image in pixels
	 * @param iParam the image parameters used to do the conversion
	 * @return pixels which correspond to the world point
	 */
	public static Point2d worldToPixels(Point3d world, int imageSize, 
			ImageParameters iParam) {
		Point2d pix = new Point2d();
		
		// The image covers getX() ± getXRange() and getY() ± getYRange(). Pixel x starts at the
		// left edge and pixel y at the top edge.
		double xMin = iParam.getX() - iParam.getXRange();
		double yMax = iParam.getY() + iParam.getYRange();
		double x = world.x;
		double y = world.y;
		
		// For example, with an x centre of 0, an x range of 10 and imageSize 200, the scale is 10,
		// so world x -10 maps to pixel 0 and world x 10 maps to pixel 200.
		double xScale = (double) imageSize / (2.0 * iParam.getXRange());
		double yScale = (double) imageSize / (2.0 * iParam.getYRange());
		
		pix.x = xScale * (x - xMin);
		// The y axis is flipped because pixel rows grow downward. A point at getY() + getYRange()
		// maps to row 0.
		pix.y = yScale * (yMax - y);
		
		return pix;
	}
	
	public static Point2d worldToPixels(Point3d world, int imageSize) {
		return worldToPixels(world, imageSize, Project.instance().getParameters().
				imageParam);
	}
	
	public static Point3d pixelToWorld(int x, int y, int imageSize, 
			ImageParameters iParam) {
		// This uses the image parameters' Range bounds, not getX()/getXRange(), and the result
		// always has z = 0.
		double xMin = iParam.getRange().xMin();
		double xMax = iParam.getRange().xMax();
		double yMin = iParam.getRange().yMin();
		double yMax = iParam.getRange().yMax();
		double xD = UnitConverter.pixelToValue(0, imageSize, xMin, xMax, x);
		double yD = UnitConverter.pixelToValue(0, imageSize, yMin, yMax, y);
		return new Point3d(xD, yD, 0.0);
	}
	
	public static Point3d pixelToWorld(int x, int y, int imageSize) {
		return pixelToWorld(x, y, imageSize, Project.instance().getParameters().
				imageParam);
	}
	
	/**
	 * A dimension to a size in pixels on the image.
	 * 
	 * @param d the dimension to convert
	 * @param imageSize the size of the image in pixels
	 * @param iParam the image parameters used to do the conversion
	 * @return the width and height of the dimension in pixels
	 */
	public static Dimension2d worldToPixels(Dimension3d d, int imageSize, 
			ImageParameters iParam) {
		// This uses the same scale as the point overload. It has no offset because only a size is
		// converted.
		double xScale = (double) imageSize / (2.0 * iParam.getXRange());
		double yScale = (double) imageSize / (2.0 * iParam.getYRange());
		
		double pDx = xScale * d.getWidth();
		double pDy = yScale * d.getHeight();
		
		pDx = Renderer.metersToWorld(pDx);
		pDy = Renderer.metersToWorld(pDy);
		
		return new Dimension2d(pDx, pDy);
	}
	
	public static Dimension2d worldToPixels(Dimension3d d, int imageSize) {
		return worldToPixels(d, imageSize, Project.instance().getParameters().
				imageParam);
	}
	
	/**
	 * A value in a y direction to a pixel.
	 * <p>
	 * The slit could have its center positioned anywhere relative to the image
	 * center. Therefore, the y pixel does not start at 0 but rather it starts at
	 * the slit's (0,0).
	 * <p>
	 * This method converts a y value to a pixel position.
	 * 
	 * @param y the y value to convert
	 * @param imageHeight the height of the image in pixels
	 * @param sParam the slit parameters
	 * @return the y-pixel that corresponds to the value
	 */
	public static int worldToPVPixel(double y, int imageHeight, 
			SlitParameters sParam) {
		// Only the y offset from the slit position matters, so x is passed as 0.
		Point2D sCoord = Slit.convert(sParam, 0.0, y);
		double slitHeight = sParam.getHeight();
		// Row 0 is the top of the slit. For example, with slit height 4 and imageHeight 100, the
		// scale is 25, so local y 2 maps to row 0 and local y -2 maps to row 100.
		double yMax = slitHeight / 2.0;
		double scale = (double)imageHeight / slitHeight;
		
		double pixY = scale * (yMax - sCoord.getY());
		
		pixY = Math.round(pixY);
		
		return (int)pixY;
	}
	
	/**
	 * Converts a velocity and y value to a PV-Pixel point.
	 * 
	 * @param vZ the velocity value
	 * @param y the y distance value
	 * @param imageSize the size, in pixels, of the image
	 * @param sParam the slit parameters
	 * @param vParam the velocity parameters
	 * @return a point which represents the PV-pixel that corresponds to the
	 * 		velocity and y-value
	 */
	public static Point worldToPVPixel(double vZ, double y, int imageSize, 
			SlitParameters sParam, SpectrumParameters vParam) {
		// The same imageSize is used as both width and height, so the PV image is treated as
		// square.
		int yPix = worldToPVPixel(y, imageSize, sParam);
		int xPix = worldToPVPixel(vZ, imageSize, vParam);
		
		return new Point(xPix, yPix);
	}
	
	/**
	 * The image size, slit and spectrum parameters are all read from the current project on every
	 * call.
	 */
	public static Point worldToPVPixel(double vZ, double y) {
		return worldToPVPixel(vZ, y, Project.instance().getParameters().
				renderParam.getImageSize(), Project.instance().getParameters().
				getSlitParameters(), Project.instance().getParameters().
				spectrumParam);
	}
}
