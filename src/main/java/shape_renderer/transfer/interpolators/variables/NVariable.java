/*
 * Accessor for a volume point's single n value, which is always the first variable the
 * interpolator processes.
 */
package shape_renderer.transfer.interpolators.variables;

import shape_renderer.points.VolumePoint;

/**
 * This class represents the interpolator variable for n
 */
public class NVariable extends InterpolatorVariable
{
	private static final long serialVersionUID = 1L;

//**********************************************************************************************************************************
	@Override
	public double get(VolumePoint p)
	{
		// A missing point reads as 0, which matches how ArrayVariable treats null.
		if (p == null)
			return 0;
		else
			return p.getN();
	}

//**********************************************************************************************************************************
	@Override
	public void set(VolumePoint p, double value)
	{
		// Writes to a null point are dropped silently instead of throwing.
		if (p == null)
			return;
		else
			p.setN(value);
	}
}
