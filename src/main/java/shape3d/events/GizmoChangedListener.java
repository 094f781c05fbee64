package shape3d.events;

import java.util.EventListener;

/**
 * The Interface GizmoChangedListener.
 */
public interface GizmoChangedListener extends EventListener
{
	/**
	 * Gizmo changed.
	 * 
	 * @param e the gizmoChangedEvent
	 */
	public void gizmoChanged(GizmoChangedEvent e);
		
}
