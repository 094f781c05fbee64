package shape3d.gizmos.modifiers;

/**
 * The TwistGizmo class.
 */
public class TwistGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
