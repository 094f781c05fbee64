package shape_renderer.transfer.interpolators.variables;

import shape_renderer.points.VolumePoint;

/**
 * This class is used in the interpolator as a replacement for the interpolated variable
 */
public abstract class InterpolatorVariable
{
	private static final long serialVersionUID = 1L;
	
//**********************************************************************************************************************************
	/**
	 * @param p VolumePoint to read the variable from.
	 * @return the value of the variable
	 */
	public abstract double get(VolumePoint p);

//**********************************************************************************************************************************
	public abstract void set(VolumePoint p, double value);
	
}
