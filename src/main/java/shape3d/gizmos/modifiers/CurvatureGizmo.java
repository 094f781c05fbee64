package shape3d.gizmos.modifiers;

/**
 * The CurvatureGizmo class.
 */
public class CurvatureGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
