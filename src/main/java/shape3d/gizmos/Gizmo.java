package shape3d.gizmos;

import java.io.Serializable;

/**
 * The Gizmo class. The parent of all gizmos. 
 */
public abstract class Gizmo implements Serializable
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
