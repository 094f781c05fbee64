package telnoro.project.data;

/**
 * 
 * @brief Class grouping two particle systems, which can be added or subtracted.
 *
 *
 */
public class ParticleSystemGroup extends ShapeParticleSystem
{
	/**
	 * Group of two particle systems with a subtract flag. merge() is empty, so changing the flag
	 * only resets merged.
	 */
	private static final long serialVersionUID = 1L;

	/** Particle system A */
	private ShapeParticleSystem aSystem = null;
	
	/** Particle system B */
	private ShapeParticleSystem bSystem = null;
	
	/** Flag to use subtract */
	private boolean subtract = false;
	
	/** Flag to detect if has been merged */
	private boolean merged = false;
	
	/**
	 * Constructor to create a group of particle system
	 * @param a: input particle system.
	 * @param b: input particle system.
	 */
	public ParticleSystemGroup(ShapeParticleSystem a, ShapeParticleSystem b)
	{
		// The modifier lists are cleared before the systems are set.
		pMList.clear();
		tMList.clear();
		sMList.clear();
		setSystems(a, b);
		// If either system is null, setSystems leaves the fields null and this line throws a
		// NullPointerException.
		setName("Group ( " + aSystem.getName() + ", " + bSystem.getName() + " )");
	}
	
	/**
	 * Sets the systems.
	 * @param a: particle system.
	 * @param b: particle system.
	 */
	public void setSystems(ShapeParticleSystem a, ShapeParticleSystem b)
	{
		// A null in either argument is ignored, and the previous pair is kept.
		if (a == null || b == null) return;
		aSystem = a;
		bSystem = b;
		merged = false;
		merge();
	}
	
	/**
	 * Sets the operations between two particles. Does nothing.
	 * @param operation: operation done to particle system.
	 */
	public void setOperation(int operation)
	{
	}
	
	/**
	 * Gets the operations done to the particle system. Always 0.
	 * @return operation of the particle systems.
	 */
	public int getOperation()
	{
		return 0;
	}
	
	/**
	 * Sets the particle systems to be subtracted  or added.
	 * @param value true to subtract, false otherwise.
	 */
	public void setSubtract(boolean value)
	{
		if (subtract != value)
			merged = false;
		subtract = value;
	}
	
	/**
	 * Gets the flag of the particle systems to be subtracted or added.
	 * @return flag of the particle systems to be subtracted or added.
	 */
	public boolean isSubtract()
	{
		return subtract;
	}
	
	/**
	 * Gets particle system A.
	 * @return particle system A.
	 */
	public ShapeParticleSystem getASystem()
	{
		return aSystem;
	}
	
	/**
	 * Gets particle system B.
	 * @return particle system B.
	 */
	public ShapeParticleSystem getBSystem()
	{
		return bSystem;
	}
	
	/**
	 * Merges the two particle systems. Does nothing.
	 */
	public void merge()
	{
	}
}
