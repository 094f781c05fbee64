/*
 * Fills the target path with points on an axis-aligned ellipse in the z = 0 plane. Point i sits at
 * x = a·cos(2π·t), y = b·sin(2π·t). Here t runs from 0 up to the phase in steps of 1/numSegments.
 * The phase is the fraction of a full turn to trace, so 1 closes the loop and 0.5 draws the upper
 * half.
 */
package telnoro.paths.builders;

import javax.vecmath.Point3d;

import telnoro.paths.PathVertex;
import telnoro.paths.builders.panels.EllipseBuilderPanel;
import telnoro.paths.builders.panels.PathBuilderPanel;

public class EllipseBuilder
extends PathBuilder
{
	private static final long serialVersionUID = 1L;

	/**
	 * Semi-axis along x; b is the semi-axis along y.
	 */
	private double a = 50;
	private double b = 50;
	private int numSegments = 100;
	private double phase = 1;

	/**
	 * Construct an EllipseBuilder
	 */
	public EllipseBuilder()
	{
		initialize();
	}

	private void initialize()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#dispose()
	 */
	public void dispose()
	{
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#newInstance()
	 */
	public PathBuilder newInstance()
	{
		return new EllipseBuilder();
	}

	// p = [ a*cos(2*pi*phase) ; b*sin(2*pi*phase) ]
	public void build()
	{
		path.clear();		
		if (numSegments <= 0)
			return;
		// The guard above keeps this from dividing by zero; a non-positive count leaves the path
		// empty.
		double dt = 1.0 / numSegments;
		Point3d p1 = getPointAtPhase(0.0);
		path.add(new PathVertex(p1));
		// The loop stops short of phase, and the endpoint is then added exactly below. For
		// example, 100 segments at phase 1 give about 0, 0.01, …, 0.99 and then 1.0, where the
		// last point meets the first.
		for (double t = dt; t < phase; t += dt)
		{
			Point3d p2 = getPointAtPhase(t);
			path.add(new PathVertex(p2));
		}
		Point3d p2 = getPointAtPhase(phase);
		path.add(new PathVertex(p2));
	}

	/**
	 * The parameter shadows the phase field, so the point comes from the argument, not the
	 * builder's setting.
	 */
	public Point3d getPointAtPhase(double phase)
	{
		double angle = phase * Math.PI * 2;
		double x = getA() * Math.cos(angle);
		double y = getB() * Math.sin(angle);
		Point3d v = new Point3d(x, y, 0);
		return v;
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#getName()
	 */
	protected String getName()
	{
		return "Ellipse";
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#createPanel()
	 */
	protected PathBuilderPanel createPanel()
	{
		return new EllipseBuilderPanel(this);
	}

	public double getA()
	{
		return a;
	}

	public void setA(double a)
	{
		this.a = a;
	}

	public double getB()
	{
		return b;
	}

	public void setB(double b)
	{
		this.b = b;
	}

	public int getNumSegments()
	{
		return numSegments;
	}

	public void setNumSegments(int numSegments)
	{
		this.numSegments = numSegments;
	}

	public double getPhase()
	{
		return phase;
	}

	public void setPhase(double phase)
	{
		this.phase = phase;
	}

}
