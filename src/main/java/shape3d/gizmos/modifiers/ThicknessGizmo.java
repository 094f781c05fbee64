package shape3d.gizmos.modifiers;

/**
 * The ThicknessGizmo class.
 */
public class ThicknessGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
