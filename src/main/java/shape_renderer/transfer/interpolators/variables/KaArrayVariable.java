/*
 * Reads and writes a single index of a volume point's K_a array, so each entry can be interpolated
 * as its own scalar.
 */
package shape_renderer.transfer.interpolators.variables;

import shape_renderer.points.VolumePoint;

/**
 * This class represents a K_a variable
 */
public class KaArrayVariable extends ArrayVariable
{
	private static final long serialVersionUID = 1L;

//**********************************************************************************************************************************
	public KaArrayVariable(int index)
	{
		super(index);
	}

//**********************************************************************************************************************************
	@Override
	public double[] getArray(VolumePoint p)
	{
		// A null array makes get return 0 and set do nothing.
		return p.getK_a();
	}
}
