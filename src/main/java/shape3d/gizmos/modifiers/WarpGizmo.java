package shape3d.gizmos.modifiers;

/**
 * The WarpGizmo class.
 */
public class WarpGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
