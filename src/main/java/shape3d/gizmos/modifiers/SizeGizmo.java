package shape3d.gizmos.modifiers;

/**
 * The SizeGizmo class.
 */
public class SizeGizmo extends ShapeAxisGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
