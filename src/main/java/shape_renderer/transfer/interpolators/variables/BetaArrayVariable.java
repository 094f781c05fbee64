/*
 * Reads and writes a single index of a volume point's beta array, so each beta entry can be
 * interpolated as a separate scalar.
 */
package shape_renderer.transfer.interpolators.variables;

import shape_renderer.points.VolumePoint;

/**
 * This class represents a beta variable
 */
public class BetaArrayVariable extends ArrayVariable
{
	private static final long serialVersionUID = 1L;

//**********************************************************************************************************************************
	public BetaArrayVariable(int index)
	{
		super(index);
	}

//**********************************************************************************************************************************
	@Override
	public double[] getArray(VolumePoint p)
	{
		// A null array makes get return 0 and set do nothing.
		return p.getBeta();
	}
}
