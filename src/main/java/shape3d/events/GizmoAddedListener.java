package shape3d.events;

import java.util.EventListener;

/**
 * The Interface GizmoAddedListener.
 */
public interface GizmoAddedListener extends EventListener
{
	/**
	 * Gizmo added.
	 * 
	 * @param e the gizmoAddedEvent
	 */
	public void gizmoAdded(GizmoAddedEvent e);
		
}
