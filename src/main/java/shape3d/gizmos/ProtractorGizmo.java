package shape3d.gizmos;

/**
 * The ProtractorGizmo class.
 */
public class ProtractorGizmo extends Gizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
