package shape3d.events;

import shape3d.gizmos.Gizmo;

import telnoro.events.ShapeEvent;

/**
 * The GizmoChangeEvent class.
 */
public class GizmoChangedEvent extends ShapeEvent <GizmoChangedListener>
{		
	/** The event status. */
	private int status = 0;
	
	/** The connected gizmo. */
	private Gizmo gizmo = null;
	
	/**
	 * Fires the gizmo changed event.
	 * 
	 * @param g the gizmo
	 */
	public void fire(Gizmo g)
	{
		// The event instance is reused; the gizmo is replaced before each update, so listeners
		// should read it only inside the callback.
		gizmo = g;
		update();
	}
	
	/**
	 * Gets the status.
	 * 
	 * @return the status
	 */
	public int getStatus()
	{
		// Status is never set by this class and stays 0.
		return status;
	}
	
	/**
	 * Gets the gizmo.
	 * 
	 * @return the gizmo
	 */
	public Gizmo getGizmo()
	{
		return gizmo;
	}

	/* (non-Javadoc)
	 * @see telnoro.events.ShapeEvent#update(java.util.EventListener)
	 */
	protected void update(GizmoChangedListener l)
	{
		l.gizmoChanged(this);
	}
}
