package shape_renderer.transfer;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A simple mathematical ray class used for ray casting.
 * 
 */
public class Ray implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Point3d origin = new Point3d();
	private Vector3d direction = new Vector3d();

	private double tnear = 0.0;
	private double tfar = 0.0;

	/**
	 * Create a new ray based on an origin and direction.
	 */
	public Ray(Point3d origin, Vector3d dir)
	{
		// Origin and direction are copied into the ray's own objects, so later changes to the
		// arguments do not affect it.
		this.origin.set(origin);
		direction.set(dir);

		initialize();
	}

	private void initialize()
	{
	}

	/**
	 * Disposes of any resources that are being used by this ray.
	 */
	public void dispose()
	{
	}

	/**
	 * Returns a point on the ray relative to the t-valued passed in.
	 */
	public Point3d map(double t, int gridSize)
	{
		double x = origin.x + direction.x * t;
		double y = origin.y + direction.y * t;
		double z = origin.z + direction.z * t;

		// map from [-1, 1] to [0, 1]
		x = (x + 1.0) / 2.0;
		y = (y + 1.0) / 2.0;
		z = (z + 1.0) / 2.0;

		double pX = x * gridSize;
		double pY = y * gridSize;
		double pZ = z * gridSize;

		return new Point3d(pX, pY, pZ);
	}

	/**
	 * Returns the direction of this ray.
	 */
	public Vector3d getDirection()
	{
		// Returns the internal object, so changes by the caller alter this ray.
		return direction;
	}

	/**
	 * Returns the origin of this ray.
	 */
	public Point3d getOrigin()
	{
		return origin;
	}

	/**
	 * Set the origin of the ray.
	 */
	public void setOrigin(Point3d o)
	{
		origin.set(o);
	}

	/**
	 * Returns the t-value of the ray entering the map.
	 */
	public double getTnear()
	{
		return tnear;
	}

	/**
	 * Sets the entrance t-value.
	 */
	public void setTnear(double tnear)
	{
		// Negative entry values are clamped to zero so stepping never starts behind the origin.
		if (tnear < 0.0) tnear = 0.0;
		this.tnear = tnear;
	}

	/**
	 * Returns the exit t-value of the ray exiting the map.
	 */
	public double getTfar()
	{
		return tfar;
	}

	/**
	 * Sets the exit-t value.
	 */
	public void setTfar(double tfar)
	{
		this.tfar = tfar;
	}
}
