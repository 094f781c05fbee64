/*
 * Empty marker interface implemented here by PerspectiveCamera and PreviewCamera.
 */
package shape3d.cameras;

public interface RotationCamera {
	
}
