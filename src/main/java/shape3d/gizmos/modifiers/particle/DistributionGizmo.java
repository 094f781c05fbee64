package shape3d.gizmos.modifiers.particle;

/**
 * The DistributionGizmo class.
 */
public class DistributionGizmo extends ShapeParticleGizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
}
