package shape_renderer.transfer.HD.segments;

import javax.vecmath.Point3d;

import shape_renderer.kernels.GridKernel;
import shape_renderer.transfer.HD.HDObject;

import telnoro.project.parameters.RenderParameters;

/**
 * Straight piece between two points; the distances and step length are fixed at construction from
 * those points.
 */
public class HDSegment
{
	private double d = 0;          // distance between start and end
	private double d2 = 0;         // squared distance between start and end
	private HDObject hdObject;     // the parent HDObject
	private Point3d start;         // start point for this segment
	private Point3d end;           // end point for this segment
	private double ds = 0;         // step length along this segment

	protected RenderParameters rParam;  // the rendering parameters
	protected GridKernel kernel;        // the grid kernel      
//**********************************************************************************************************************************
	public HDSegment(Point3d start, Point3d end, HDObject hdObject, RenderParameters rParam, GridKernel kernel)
	{
		this.hdObject = hdObject;
		this.start = start;
		this.end = end;
		// Both distances are worked out once here; moving start or end later would leave them
		// stale.
		this.d = start.distance(end);
		this.d2 = start.distanceSquared(end);
		this.rParam = rParam;
		this.kernel = kernel;
		
		// With a minimum step count the step divides the length evenly, e.g. length 10 with 4
		// steps gives ds 2.5. Otherwise the kernel step is used; a zero length gives ds 0.
		if (rParam.getMinSteps() > 0)
			this.ds = d / (double)rParam.getMinSteps();
		else
			this.ds = kernel.getDs();
	}
	
//**********************************************************************************************************************************
	public boolean contains(Point3d p)
	{
		// Inside means within the segment length of both ends, which is a lens around the segment.
		// Squared values are compared, so no root is taken.
		double da = p.distanceSquared(this.start);
		if (da > getD2())
			return false;
		else
		{
			double db = p.distanceSquared(this.end);
			if (db > getD2())
				return false;
		}
		
		return true;
	}
	
//**********************************************************************************************************************************
	public boolean isWithin(Point3d p, double dd)
	{
		// dd is compared with squared distances, so a caller passes the square of the wanted
		// radius. Only the two ends are tested, not points between them.
		double da = p.distanceSquared(this.start);
		if (da < dd)
			return true;
		else
		{
			double db = p.distanceSquared(this.end);
			if (db < dd)
				return true;
		}
		
		return false;
	}
	
//**********************************************************************************************************************************
//	convenience methods
	public double getD2()
	{
		return this.d2;
	}

	/**
	 * @param d2 the d2 to set
	 */
	public void setD2(double d2)
	{
		// Changing d2 alone changes contains without changing d or ds.
		this.d2 = d2;
	}

	/**
	 * @return the d
	 */
	public double getD()
	{
		return d;
	}

	/**
	 * @param d the d to set
	 */
	public void setD(double d)
	{
		this.d = d;
	}
	
	/**
	 * @return the ds
	 */
	public double getDs()
	{
		return ds;
	}

	/**
	 * @return the hdObject
	 */
	public HDObject getHdObject()
	{
		return hdObject;
	}
}
