package shape3d.gizmos.modifiers;

/**
 * The ShapeAxisGizmo abstract class.
 */
public abstract class ShapeAxisGizmo extends ShapeFunctionGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
