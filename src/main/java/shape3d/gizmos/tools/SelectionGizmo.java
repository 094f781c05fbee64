package shape3d.gizmos.tools;

/**
 * The SelectionGizmo class.
 */
public class SelectionGizmo extends ToolGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
