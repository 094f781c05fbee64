package shape3d.gizmos.modifiers;

/**
 * The SqueezeGizmo class.
 */
public class SqueezeGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
