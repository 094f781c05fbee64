package shape3d.gizmos.modifiers;

import shape3d.gizmos.Gizmo;

/**
 * The ModifierGizmo abstract class. The parent of all modifier gizmos.
 */
public abstract class ModifierGizmo extends Gizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
