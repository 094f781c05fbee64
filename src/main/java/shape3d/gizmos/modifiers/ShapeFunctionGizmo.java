package shape3d.gizmos.modifiers;

/**
 * The ShapeFunctionGizmo abstract class.
 */
public abstract class ShapeFunctionGizmo extends ModifierGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
