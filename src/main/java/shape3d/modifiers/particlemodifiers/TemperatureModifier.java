package shape3d.modifiers.particlemodifiers;

import iras.particlesystem.Particle;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.modiferpanels.TemperaturePanel;

/**
 * Sets each particle's temperature from the distribution, scaled by the textures and combined with the
 * particle's existing temperature.
 */
public class TemperatureModifier extends DistributionModifier {

    private static final long serialVersionUID = 1L;

    public TemperatureModifier() {
        setTypeName("Temperature");
    }

    @Override
    public JPanel createPanel() {
        return new TemperaturePanel(this);
    }

    @Override
    public synchronized void apply(Particle p) {
        if (!isEnabled()) {
            return;
        }
        // Particles outside the bounds keep their temperature as it is.
        if (!getBounds().inRange(p.getPosition())) {
            return;
        }
        Point3d pos = getPosition(p);
        // Read at the position from getPosition, then scaled by the product of the texture
        // factors.
        double b = getTemperature(pos);
        b *= getTextures().apply(pos.x, pos.y, pos.z, p.getIds());
        // Any operation other than 0, 1 or 2 leaves the temperature as read, though it is still
        // clamped below.
        double pB = p.getTemperature();
        // Operation: 1 adds, 0 replaces, 2 multiplies
        if (parameters.operation == 1) {
            pB += b;
        } else if (parameters.operation == 0) {
            pB = b;
        } else if (parameters.operation == 2) {
            pB *= b;
        }
        // The clamp keeps temperatures non-negative even when the distribution value is negative.
        // For example, adding -15 to 10 gives 0.
        if (pB < 0) {
            pB = 0;
        }
        p.setTemperature(pB);
    }

    public double getTemperature(Point3d p) {
        // The input is copied so that the caller's point is not transformed.
        Point3d position = new Point3d(p);
        Transform3D iTransform = getInverseTransform();
        iTransform.transform(position); // Transform to object space
        return getMagnitude(position);
    }
}
