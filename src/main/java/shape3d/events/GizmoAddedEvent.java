package shape3d.events;

import shape3d.gizmos.Gizmo;

import telnoro.events.ShapeEvent;

/**
 * The GizmoAddedEvent class.
 */
public class GizmoAddedEvent extends ShapeEvent <GizmoAddedListener>
{	
	/** Code indication addition. */
	public final static int ADDED = 0;
	
	/** Code indication removal. */
	public final static int REMOVED = 1;
	
	/** The event status. */
	private int status = ADDED;
	
	/** The gizmo. */
	private Gizmo gizmo = null;
	
	/**
	 * Notifies of gizmo added.
	 * 
	 * @param g the gizmo
	 */
	public void added(Gizmo g)
	{
		// The same event object is reused for every notification, so the gizmo and status are
		// overwritten before listeners run and are only valid during the update call.
		gizmo = g;
		status = ADDED;
		update();
	}
	
	/**
	 * Notifies of gizmo removed.
	 * 
	 * @param g the gizmo
	 */
	public void removed(Gizmo g)
	{
		gizmo = g;
		// Removal reuses the added listener callback; listeners must check getStatus to tell the
		// two apart.
		status = REMOVED;
		update();
	}
	
	/**
	 * Gets the status.
	 * 
	 * @return the status
	 */
	public int getStatus()
	{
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
	protected void update(GizmoAddedListener l)
	{
		l.gizmoAdded(this);
	}
}
