package shape_renderer.transfer.interpolators.variables;

import shape_renderer.points.VolumePoint;

/**
 * This class is the super class for all InterpolatorVariable objects which need to retrieve doubles from arrays in VolumePoints
 */
public abstract class ArrayVariable extends InterpolatorVariable
{
	private static final long serialVersionUID = 1L;
	protected int index = 0; // index in the array of this variable

//**********************************************************************************************************************************
	public ArrayVariable(int index)
	{
		this.index = index;
	}

//**********************************************************************************************************************************
	public double get(VolumePoint p)
	{
		if (p == null)
			return 0;
		
		double[] array = getArray(p);
		if (array == null)
			return 0;
		else
			return array[index];
	}

//**********************************************************************************************************************************
	public void set(VolumePoint p, double value)
	{
		if (p == null)
			return;
		
		double[] array = getArray(p);
		if (array == null)
			return;
		else
			array[index] = value;
	}

//**********************************************************************************************************************************
	/**
	 * @param p VolumePoint to return the array for.
	 * @return the double array to return the variable from
	 */
	protected abstract double[] getArray(VolumePoint p);

}
