package shape_renderer.transfer;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import shape_renderer.Renderer;
import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.kernels.GridKernel;

import telnoro.ShapeUnits;
import telnoro.project.parameters.RenderParameters;

public abstract class StepAlgorithm extends TransferAlgorithm {

	// =============================================================== //
	// Constants.
	// =============================================================== //

	private static final long serialVersionUID = 1L;

	// =============================================================== //
	// Member variables.
	// =============================================================== //

	/**
	 * The correct viewing camera.
	 */
	protected PerspectiveCamera camera = new PerspectiveCamera();
	
	/**
	 * Use this render parameter set.
	 */
	protected RenderParameters rParam;
	
	/**
	 * Shape to use.
	 */
	protected GridKernel kernel = null;
	
	// Static variables.
	/**
	 * Minimum corner of the Cube.
	 */
	private static final Point3d boxMin = new Point3d(-1, -1, -1);
	
	/**
	 * Maximum corner of the Cube.
	 */
	private static final Point3d boxMax = new Point3d(1, 1, 1);

	// =============================================================== //
	// Constructors/initialization.
	// =============================================================== //

	/**
	 * Creates a StepAlgorithm object.
	 */
	public StepAlgorithm(RenderParameters param, GridKernel kernel) {
		rParam = param;
		this.kernel = kernel;
		
		// Get the camera configuration.
		Transform3D camera = Renderer.getCameraTransform();
		// The camera transform is read once here; later changes to the renderer camera do not
		// affect this instance.
		this.camera.setTransform(camera);
		this.camera.setZLocation(kernel.getzLocation());
	}

	/**
	 * Free object resources.
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

	// =========================================== //
	// Master configuration.
	// =========================================== //
	
	/**
	 * The method is called before a ray is casted.
	 * 
	 * @return an object that is passed to processStep()
	 */
	protected StepPackage preCast(int x, int y, Point3d origin, Vector3d dir, Ray ray, double ds) {
    	// nothing
    	return null;
    }
	
	// =========================================== //
	// Actual algorithm.
	// =========================================== //
	
	/**
	 * Called by cast() for every step, when a valid Cell was found.
	 */
	protected void processStep(StepPackage stepPackage, Point3d pos) {
    	// nothing.
    }

	/**
	 * Called by cast() after the ray was casted through the Cube.
	 */
	protected void postCast(StepPackage stepPackage) { 
		// nothing.
	}

	

	/**
	 * Creates a ray (a Beam without wavelength information).
	 */
	public Ray getRay(double x, double y, int imageSize) {
		// Get the current camera configuration.
		float[] matrix = camera.getViewMatrix();
		
		// Check projection mode.
		boolean ortho = kernel.isOrtho();

		// Ray origin & direction.
		Point3d origin = new Point3d(); 
		Vector3d dir = new Vector3d();

		// Normalize Pixel coordinates.
		double u = 2 * (x / (double)imageSize) - 1;
		double v = 2 * (y / (double)imageSize) - 1;
		
		// Calculate the origin of the camera ray.
		{
			// Get camera location.
			origin.set(matrix[3], matrix[7], matrix[11]);
			
			// Calculate a vector in the direction of the ray
			Vector3d temp = new Vector3d(u, v, 2);
			
			Vector3d xBase = new Vector3d(matrix[0], matrix[1], matrix[2]);
			Vector3d yBase = new Vector3d(matrix[4], matrix[5], matrix[6]);
			Vector3d zBase = new Vector3d(matrix[8], matrix[9], matrix[10]);
			
			// Rotate the temp vector A to get the ray direction B.
			dir.x = temp.dot(xBase);
			dir.y = temp.dot(yBase);
			dir.z = temp.dot(zBase);

			// For orthographic projection we need to translate the ray.
			// This means we move the origin in the image plane
			// and turn the ray by 90 degree.
			if (ortho == true) {
			
				// Move origin inside image ray.
				origin.x += dir.x;
				origin.y += dir.y;
				origin.z += dir.z;
			
				// Turn ray.
				dir.x -= matrix[0] * u + matrix[1] * v;
				dir.y -= matrix[4] * u + matrix[5] * v;
				dir.z -= matrix[8] * u + matrix[9] * v;
			}
		} // direction.
		
		// Normalize direction vector.
		dir.normalize(); // WARNING: only uniform scale allowed on camera transform.
		
		Ray ray = new Ray(origin, dir);
		return ray;
	}
	
	/**
	 * Converts a ray parameter to a world position through grid index space, so the result is
	 * bounded by the Cube [-1, +1].
	 */
	protected Point3d map(Ray ray, double t, Grid grid) {
		// Grid coordinates of the interpolation position: [0 ... gridSize] (incl. borders).
		Point3d index = ray.map(t, grid.getSize());
		// World coordinates of the interpolation position: [-1 ... +1] in all axes (incl. borders).
		return grid.getPosition(index.x, index.y, index.z);
	}
	
	protected void cast(int x, int y, int imageSize) {
		Grid grid = kernel.getGrid();
		
		 // Skip pixels outside of the image plane.
		if (x >= imageSize || y >= imageSize) {
			return;
		}

		// Use the render window (clipping plane).
		Point3d origin = ShapeUnits.pixelToWorld(x, y, imageSize);
		if (rParam.isUseRenderWindow() == true) {
			
			// If XY-Position not inside render window, skip the algorithm here.
			boolean inWindow = rParam.getRenderWindow().inRange(origin, true, true, false);
			if (inWindow == false) {
				return;
			}
			
			// NOTE: The render window is simply an overlay over the image plane!
		}
		
		// Create a ray for the pixel.
		Ray ray = getRay(x, y, imageSize);
		
		// Intersect scene with ray. (results in tfar and tnear).
		boolean hit = intersectBox(ray);
		if (hit == false) {
			// The ray does not hit the scene at all.
			return;
		}
		
		// General parameters.
		double ds = kernel.getDs();
		
		// Invoke algorithm specific Pre-Cast method.
		StepPackage stepPackage = preCast(x, y, origin, ray.getDirection(), ray, ds);
		// preCast returns null by default, so a subclass must override it to return a StepPackage
		// or this line throws.
		stepPackage.setInterpolator(kernel.getInterpolator());
		stepPackage.setRay(ray);

		// The last visited index position (used for fast Cell detection).
		Point3i lastIndex = new Point3i(-1, -1, -1);
		Cell lastCell = null;

		// Front / back of camera volume.
		Point3d p0 = map(ray, ray.getTfar(), grid);
		Point3d p1 = map(ray, ray.getTnear(), grid);
		stepPackage.setP0(p0);
		stepPackage.setP1(p1);

		// Main Ray-casting.
		
		Point3d cPoint = new Point3d(); // current grid coordinate point.
		
		// Always step along the ray with increment ds, starting at p0.
		double T = p0.distance(p1);
		// Steps run backwards from p0 (the far exit point) toward p1 (the near entry point), so
		// position is p0 minus dir*t; with a non-positive ds the loop never ends.
		for (double t = 0; t < T; t += ds) {
			
			// Map step start point.
			cPoint.x = p0.x - ray.getDirection().x * t;
			cPoint.y = p0.y - ray.getDirection().y * t;
			cPoint.z = p0.z - ray.getDirection().z * t;
			
			// Calculate grid index coordinates of the current step.
			Point3i index = grid.getIndex(cPoint);
			
			// Update cell.
			Cell cell;
			// Consecutive steps often fall in the same grid index, so the cell lookup and setCell
			// run only when the index changes; lastIndex starts at (-1,-1,-1) so the first step
			// always looks up.
			if (index.x == lastIndex.x && index.y == lastIndex.y && index.z == lastIndex.z) {
				// do not change.
				cell = lastCell;
			} else {
				// Cells come from input's grid while positions are mapped with the kernel's grid,
				// so both grids must share the same size and layout.
				cell = input.getGrid().get(index.x, index.y, index.z);
				stepPackage.setCell(cell);
				lastCell = cell;
				lastIndex.set(index);
			}
			
			// Only if inside a valid grid cell.
			// -> Invoke algorithm specific processing.
			if (cell != null) {
				
				processStep(stepPackage, cPoint);
				
			} // if (cell != null)
		} // for (double t...)
		
		postCast(stepPackage);
	} // cast()

	/**
	 * Intersects a ray with the Cube.
	 * 
	 * @param ray  The ray with origin and direction.
	 * @return True, if the ray hits the Cube. Otherwise false.
	 */
	protected final boolean intersectBox(Ray ray) {
		// Get ray details.
		Point3d origin = ray.getOrigin();
		Vector3d dir = ray.getDirection();
		
		// Calculate intersection points tmin and tmax.
		Vector3f invR = new Vector3f(1, 1, 1); // cheap
		// A zero direction component gives an infinite inverse, which the slab test tolerates
		// because min/max still order the infinities. The float vector also reduces precision.
		invR.x /= dir.x; // expensive!
		invR.y /= dir.y; // expensive!
		invR.z /= dir.z; // expensive!
		
		Vector3d tbot = new Vector3d();
		tbot.x = invR.x * (boxMin.x - origin.x);
		tbot.y = invR.y * (boxMin.y - origin.y);
		tbot.z = invR.z * (boxMin.z - origin.z);
		
		Vector3d ttop = new Vector3d();
		ttop.x = invR.x * (boxMax.x - origin.x);
		ttop.y = invR.y * (boxMax.y - origin.y);
		ttop.z = invR.z * (boxMax.z - origin.z);
		
		Vector3d tmin = min(ttop, tbot);
		Vector3d tmax = max(ttop, tbot);
		
		// Get largest entry point.
		double largest_tmin = Math.max(Math.max(tmin.x, tmin.y), Math.max(tmin.x, tmin.z));

		// Get smallest exit point.
		double smallest_tmax = Math.min(Math.min(tmax.x, tmax.y), Math.min(tmax.x, tmax.z));
		
		// Update ray.
		ray.setTnear( largest_tmin ); // largest entry point.
		ray.setTfar( smallest_tmax ); // smallest exit point.

		// The ray counts as a hit only when the exit lies strictly beyond the entry; a ray grazing
		// an edge or corner (equal values) is a miss. Entry may be negative when the origin is
		// inside the Cube.
		return smallest_tmax > largest_tmin; // hit
	}

	/**
	 * Helper method to calculate the min( x, y, z ) vector.
	 * @param first  First vector.
	 * @param second Second vector.
	 * @return New vector with the smallest entries from first or second.
	 */
	private Vector3d min(Vector3d first, Vector3d second) {
		Vector3d result = new Vector3d();
		result.x = Math.min(first.x, second.x);
		result.y = Math.min(first.y, second.y);
		result.z = Math.min(first.z, second.z);
		return result;
	}
	
	/**
	 * Helper method to calculate the max( x, y, z ) vector.
	 */
	private Vector3d max(Vector3d first, Vector3d second) {
		Vector3d result = new Vector3d();
		result.x = Math.max(first.x, second.x);
		result.y = Math.max(first.y, second.y);
		result.z = Math.max(first.z, second.z);
		return result;
	}

	
	
}
