/*
 * Adds a position to the base light and copies it into the Java3D PointLight whenever the base
 * copies its own settings across.
 */
package shape3d.lights;

import javax.media.j3d.Light;
import javax.media.j3d.PointLight;
import javax.swing.JPanel;
import javax.vecmath.Point3f;

/**
 * A light that shines from one position in all directions (the origin by default).
 */
public class ShapePointLight extends ShapeLight {

    private static final long serialVersionUID = 1L;

    private Point3f position = new Point3f();

    private transient PointLight pointLight = null;

    public ShapePointLight() {
        setName("Point");
    }

    @Override
    protected Light createLight() {
        pointLight = new PointLight();
        // Allows the light to be moved once it is live in the scene graph.
        pointLight.setCapability(PointLight.ALLOW_POSITION_WRITE);
        return pointLight;
    }

    @Override
    protected void updateLight() {
        super.updateLight();
        // Null until getNode builds the light, and again after loading, because the field is
        // transient.
        if (pointLight != null) {
            pointLight.setPosition(position);
        }
    }

    @Override
    protected int addRows(JPanel panel, int row) {
        // The spinners edit position in place, and their updateLight call copies it to pointLight.
        addTupleRow(panel, row, "Position:", position);
        return row + 1;
    }
}
