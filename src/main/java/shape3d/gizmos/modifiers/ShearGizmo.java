package shape3d.gizmos.modifiers;

/**
 * The ShearGizmo class.
 */
public class ShearGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
