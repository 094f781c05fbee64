package shape3d.gizmos.modifiers.particle;

import shape3d.gizmos.modifiers.ShapeAxisGizmo;

/**
 * The ShapeParticleGizmo abstract class.
 */
public abstract class ShapeParticleGizmo extends ShapeAxisGizmo
{
	/** Serial version UID. */	
	private static final long serialVersionUID = 1L;
}
