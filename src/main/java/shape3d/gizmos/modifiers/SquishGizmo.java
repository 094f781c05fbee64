package shape3d.gizmos.modifiers;

/**
 * The SquishGizmo class.
 */
public class SquishGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
