package shape3d.modifiers.particlemodifiers;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3i;
import javax.vecmath.Point4d;

import shape3d.modifiers.particlemodifiers.vectorfields.RadialVectorField;

/**
 * The settings of a distribution modifier: the mode (quick, custom or analytic), the quick
 * polynomial f0*(A + B(r/r0) + C(r/r0)^D), the operation used to combine the value with the
 * particle's, the axis mask of the custom function and the position units.
 */
public class DistributionParameters extends Parameters implements Serializable
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The mode: DistributionModifier.QUICKMODE, CUSTOMMODE or ANALYTICMODE. */
	public int mode = 0;

	/** The quick coefficients A, B, C and D (x, y, z, w). */
	public Point4d coefficients = new Point4d();

	/** The scale radius of the quick function. */
	public double r0 = 1;

	/** The magnitude f0. */
	public double v0 = 1;

	/** Index into getOperations(): 0 replace, 1 add, 2 multiply. */
	public int operation = 0;

	/** The axis permutation of the custom function (0 = x, 1 = y, 2 = z). */
	private Point3i mask = new Point3i(0, 1, 2);

	/** Whether positions are given to the modifier in meters. */
	private boolean useMeters = false;

	/** The direction field of vector valued modifiers (velocity); null = none. */
	private RadialVectorField vectorField = null;

	/**
	 * The Constructor.
	 */
	public DistributionParameters()
	{
		// setDefault is public and can run again later, so it rebuilds the coefficients or mask if
		// either is null.
		setDefault();
	}

	/**
	 * The names of the operations, in the order of their index.
	 */
	public static ArrayList<String> getOperations()
	{
		// The order must match the operation index. PressureModifier treats 0 as replace, 1 as add
		// and 2 as multiply.
		ArrayList<String> list = new ArrayList<String>();
		list.add("Replace");
		list.add("Add");
		list.add("Multiply");
		return list;
	}

	/**
	 * Sets the parameters to their default values.
	 */
	public void setDefault()
	{
		mode = 0;
		if (coefficients == null)
			coefficients = new Point4d();
		// With A = 1 and B, C, D = 0 the quick function is just f0. Example: v0 1 gives 1
		// everywhere.
		coefficients.set(1, 0, 0, 0);
		r0 = 1;
		v0 = 1;
		operation = 0;
		if (mask == null)
			mask = new Point3i();
		mask.set(0, 1, 2);
		useMeters = false;
		vectorField = null;
	}

	/**
	 * Copies a set of DistributionParameters to 'this'.
	 *
	 * @param p the parameters to copy
	 */
	public void copy(Parameters p)
	{
		// Other Parameters types are ignored and leave this set unchanged.
		if (!(p instanceof DistributionParameters))
			return;

		DistributionParameters pP = (DistributionParameters)p;

		mode = pP.mode;
		// The coefficients and mask are copied by value. The vector field below is shared by
		// reference.
		coefficients.set(pP.coefficients);
		r0 = pP.r0;
		v0 = pP.v0;
		operation = pP.operation;
		mask.set(pP.mask);
		useMeters = pP.useMeters;
		vectorField = pP.vectorField;
	}

	/**
	 * The axis permutation of the custom function (the live object).
	 */
	public Point3i getMask()
	{
		// Changing the returned point changes these parameters directly.
		return mask;
	}

	public boolean isUseMeters()
	{
		return useMeters;
	}

	public void setUseMeters(boolean useMeters)
	{
		this.useMeters = useMeters;
	}

	public RadialVectorField getVectorField()
	{
		return vectorField;
	}

	public void setVectorField(RadialVectorField vectorField)
	{
		this.vectorField = vectorField;
	}

	/**
	 * Fills in values missing from older project files.
	 *
	 * @return the object
	 */
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		// Fields absent from older files are null after reading and get the same values as
		// setDefault. useMeters is false and the vector field is null.
		if (coefficients == null)
			coefficients = new Point4d(1, 0, 0, 0);
		if (mask == null)
			mask = new Point3i(0, 1, 2);
		return this;
	}
}
