/*
 * Fills the target path with points along a helix around the z axis. At step t, the angle is 2π·t,
 * the radius is r(t) and the height is c(t) times the angle. Both r and c are function properties
 * evaluated at t, so the spiral can widen or change pitch as it climbs. t runs from 0 in steps of
 * 1/numSegments for as long as it does not pass the phase property's value.
 */
package telnoro.paths.builders;

import iras.properties.FunctionProperty;

import javax.vecmath.Point3d;

import telnoro.paths.PathVertex;
import telnoro.paths.builders.panels.HelixBuilderPanel;
import telnoro.paths.builders.panels.PathBuilderPanel;

public class HelixBuilder
	extends PathBuilder
{
	private static final long serialVersionUID = 1L;

	/**
	 * Height gained per radian. With the defaults c = 5 and r = 20, one full turn rises about 31.4
	 * units on a circle of radius 20.
	 */
	private FunctionProperty cProperty = new FunctionProperty("5");
	private FunctionProperty rProperty = new FunctionProperty("20");
	private int numSegments = 100;
	private FunctionProperty phaseProperty = new FunctionProperty("1");

	/**
	 * Construct an HelixBuilder
	 */
	public HelixBuilder()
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
		return new HelixBuilder();
	}

	public void build()
	{
		path.clear();
		// A non-positive segment count would make the step size divide by zero, so the path is
		// left empty.
		if (numSegments <= 0)
			return;
		double dt = 1.0 / numSegments;
		Point3d p1 = getPointAtPhase(0.0);
		path.add(new PathVertex(p1));

		// Read once per build; the default of 1 traces one full turn.
		double phase = phaseProperty.getDoubleValue();
		// No separate end vertex is added, so the last point is the last step that does not exceed
		// phase.
		for (double t = dt; t <= phase; t += dt)
		{
			Point3d p2 = getPointAtPhase(t);
			path.add(new PathVertex(p2));
		}
	}

	public Point3d getPointAtPhase(double phase)
	{
		double angle = phase * Math.PI * 2;
		
		// Evaluated at the current phase rather than fixed, so each vertex may get its own radius
		// and pitch.
		double r = rProperty.getDoubleValue(phase);
		double c = cProperty.getDoubleValue(phase);
		
		double x = r * Math.cos(angle);
		double y = r * Math.sin(angle);
		double z = c * angle;
		Point3d v = new Point3d(x, y, z);
		return v;
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#getName()
	 */
	protected String getName()
	{
		return "Helix";
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#createPanel()
	 */
	protected PathBuilderPanel createPanel()
	{
		return new HelixBuilderPanel(this);
	}

	public int getNumSegments()
	{
		return numSegments;
	}

	public void setNumSegments(int numSegments)
	{
		this.numSegments = numSegments;
	}

	public FunctionProperty getcProperty()
	{
		return cProperty;
	}

	public FunctionProperty getrProperty()
	{
		return rProperty;
	}

	public FunctionProperty getPhaseProperty()
	{
		return phaseProperty;
	}

}
