package shape3d.lights;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Light;

/**
 * A light that reaches every surface equally from all directions (white by default).
 */
public class ShapeAmbientLight extends ShapeLight {

    private static final long serialVersionUID = 1L;

    public ShapeAmbientLight() {
        setName("Ambient");
    }

    @Override
    protected Light createLight() {
        // The colour, state and influence bounds are set by getNode after this call returns.
        return new AmbientLight();
    }
}
