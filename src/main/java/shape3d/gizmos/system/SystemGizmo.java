package shape3d.gizmos.system;

import java.util.ArrayList;

import shape3d.gizmos.Gizmo;

import telnoro.project.data.ShapeParticleSystem;

/**
 * The SystemGizmo abstract class.
 */
public abstract class SystemGizmo extends Gizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/** The particle system. */
	protected ShapeParticleSystem system = null;
	
	
	/**
	 * Sets the particle system.
	 * 
	 * @param system the particle system 
	 */
	public void setSystem(ShapeParticleSystem system)
	{
		this.system = system;
		// The gizmo is refreshed from the new system at once, so subclasses' synchGizmo must cope
		// with a null system.
		synchGizmo();
	}
	
	/**
	 * Gets the particle system.
	 * 
	 * @return the system
	 */
	public ShapeParticleSystem getSystem()
	{
		return system;
	}
	
	/**
	 * Gets the system gizmos.
	 * 
	 * @return the types
	 */
	public static ArrayList<Gizmo> getTypes()
	{
		// Returns a new, empty list on every call; no system gizmo types are registered.
		ArrayList <Gizmo> gList = new ArrayList <Gizmo>();

		return gList;
	}
	
	
	/**
	 * Updates the particle system from the gizmo.
	 */
	public abstract void synchSystem();
	
	/**
	 * Updates the gizmo from the particle system.
	 */
	public abstract void synchGizmo();
	
	
}
