/*
 * Segment whose containment and proximity tests accept every point, and whose step length always
 * comes from the grid kernel, even when the base constructor derived it from a minimum step count.
 */
package shape_renderer.transfer.HD.segments;

import javax.vecmath.Point3d;

import shape_renderer.kernels.GridKernel;
import shape_renderer.transfer.HD.HDObject;

import telnoro.project.parameters.RenderParameters;

public class HDFullSegment extends HDSegment
{
//**********************************************************************************************************************************
	public HDFullSegment(Point3d start, Point3d end, HDObject object, RenderParameters param, GridKernel kernel)
	{
		super(start, end, object, param, kernel);
	}

//**********************************************************************************************************************************
	public boolean contains(Point3d p)
	{
		// The base test rejects a point farther than the segment length from either endpoint, but
		// this segment accepts all points.
		return true;
	}

//**********************************************************************************************************************************
	public boolean isWithin(Point3d p, double d)
	{
		// The distance argument is ignored.
		return true;
	}

//**********************************************************************************************************************************
	public double getDs()
	{
		// This bypasses the base step length, which is the segment length divided by minimum steps
		// when those are positive.
		return kernel.getDs();
	}
}
