package telnoro.project.data;

import iras.particlesystem.Particle;

import java.io.ObjectStreamException;

/**
 * A particle with physical parameters and a size.
 */
public class ShapeParticle extends Particle
{
	
	private static final long serialVersionUID = 1L;
	
	/** Physical parameters */
	private PhysicalParameters physicalParam = new PhysicalParameters();
	
	/** Particle size */
	private double size = 1.0;
	
	public ShapeParticle()
	{
	}
	
	/**
	 * Sets the particle yo be a copy of shape particle p.
	 *
	 * @param p
	 */
	public ShapeParticle(ShapeParticle p)
	{
		this();
		copy(p);
	}
	
	/**
	 * Sets the particle to be a copy of particle p.
	 *
	 * @param p
	 */
	public ShapeParticle(Particle p)
	{
		this();
		super.copy(p);
	}
	
	/**
	 * Closes this particle.
	 */
	public void dispose()
	{
		super.dispose();
		// The parameters are set to null, so calls made after dispose get null from
		// getPhysicalParameters().
		physicalParam = null;
	}
	
	/**
	 * Copies this particle's properties into a new particle objects and returns
	 * it.
	 *
	 * @return a copy of this particle
	 */
	public ShapeParticle copy()
	{
		ShapeParticle p = new ShapeParticle(this);
		return p;
	}
	
	/**
	 * Copies the particle properties of particle p into the current particle.
	 *
	 * @param p
	 */
	public void copy(Particle p)
	{
		super.copy(p);
		// The cast throws a ClassCastException if p is a plain Particle. Use the
		// ShapeParticle(Particle) constructor for that case.
		ShapeParticle sP = (ShapeParticle) p;
		// The PhysicalParameters instance is shared with p, not copied.
		setPhysicalParameters( sP.getPhysicalParameters() );
		size = sP.size;
	}
	
	/**
	 * Called when the object is deserialized.
	 * @throws ObjectStreamException.
	 */
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		return this;
	}
	
	/**
	 * Sets the physical parameters of the particle.
	 * @param param physical parameters.
	 */
	public void setPhysicalParameters(PhysicalParameters param)
	{
		physicalParam = param;
	}
	
	/**
	 * Gets the physical parameters of the particle.
	 * @return physical parameters of the particle.
	 */
	public PhysicalParameters getPhysicalParameters()
	{
		return physicalParam;
	}

	/**
	 * Gets the size of the particle.
	 * @return size of the particle.
	 */
	public double getSize() 
	{
		return size;
	}

	/**
	 * Sets the size of the particle.
	 * @param size of the particle.
	 */
	public void setSize(double size) 
	{
		this.size = size;
	}
}
