/*
 * Segment that adds no behaviour of its own, so containment, proximity and step length all come
 * from HDSegment as constructed.
 */
package shape_renderer.transfer.HD.segments;

import javax.vecmath.Point3d;

import shape_renderer.kernels.GridKernel;
import shape_renderer.transfer.HD.HDObject;

import telnoro.project.parameters.RenderParameters;

public class HDMeshSegment extends HDSegment
{
//**********************************************************************************************************************************
	public HDMeshSegment(Point3d start, Point3d end, HDObject hdObject, RenderParameters param, GridKernel kernel)
	{
		super(start, end, hdObject, param, kernel);
	}
}
