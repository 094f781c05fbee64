/*
 * Exposes a single index of a volume point's j array as its own interpolatable scalar.
 */
package shape_renderer.transfer.interpolators.variables;

import shape_renderer.points.VolumePoint;

/**
 * This class represents a j variable
 */
public class JArrayVariable extends ArrayVariable
{
	private static final long serialVersionUID = 1L;

//**********************************************************************************************************************************
	public JArrayVariable(int index)
	{
		super(index);
	}

//**********************************************************************************************************************************
	@Override
	public double[] getArray(VolumePoint p)
	{
		// If this returns null, ArrayVariable reads the value as 0 and skips the write.
		return p.getJ();
	}
}
