package shape3d.gizmos.modifiers;

/**
 * The BumpGizmo class.
 */
public class BumpGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
