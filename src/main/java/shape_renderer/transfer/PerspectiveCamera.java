/*
 * Camera that starts two units along z and takes its view rotation from the Euler angles of a Java
 * 3D transform. setTransform and setZLocation each rebuild the view matrix after changing the
 * rotation or the translation.
 */
package shape_renderer.transfer;

import iras.j3d.J3DCalculator;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

import qdx.render.cameras.RenderCamera;

public class PerspectiveCamera extends RenderCamera {
    
    private static final long serialVersionUID = 1L;
    
    public PerspectiveCamera() {
        initialize();
    }
    
    private void initialize() {
        setViewTranslation(new float[]{0,0,2});
    }
    
    /**
     * The camera holds nothing of its own to release.
     */
    public void dispose() {
        
    }
    
    public void setTransform(Transform3D transform) {
        Vector3d angles = J3DCalculator.getEulerAngles(transform);
        setViewRotation(new float[]{(float) angles.x, (float) angles.y, (float) angles.z});
        updateViewMatrix();
    }
    
    public void setZLocation(double z) {
        setViewTranslation(new float[]{0,0,(float) z});
        updateViewMatrix();
    }
}
