/*
 * Adds a direction to the base light and copies it into the Java3D DirectionalLight whenever the
 * base copies its own settings across.
 */
package shape3d.lights;

import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Light;
import javax.swing.JPanel;
import javax.vecmath.Vector3f;

/**
 * A light from far away that reaches every surface along one direction (down the z axis by
 * default).
 */
public class ShapeDirectionalLight extends ShapeLight {

    private static final long serialVersionUID = 1L;

    private Vector3f direction = new Vector3f(0.0f, 0.0f, -1.0f);

    private transient DirectionalLight directionalLight = null;

    public ShapeDirectionalLight() {
        setName("Directional");
    }

    @Override
    protected Light createLight() {
        directionalLight = new DirectionalLight();
        // Allows setDirection to succeed after the light is live in the scene graph.
        directionalLight.setCapability(DirectionalLight.ALLOW_DIRECTION_WRITE);
        return directionalLight;
    }

    @Override
    protected void updateLight() {
        super.updateLight();
        // Null until getNode builds the light, and again after loading, because the field is
        // transient.
        if (directionalLight != null) {
            directionalLight.setDirection(direction);
        }
    }

    @Override
    protected int addRows(JPanel panel, int row) {
        // The spinners write into direction itself and then call updateLight, which passes the
        // direction on.
        addTupleRow(panel, row, "Direction:", direction);
        return row + 1;
    }
}
