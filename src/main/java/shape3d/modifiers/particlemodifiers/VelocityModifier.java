package shape3d.modifiers.particlemodifiers;

import iras.particlesystem.Particle;

import java.util.Random;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.DistributionPanel;
import shape3d.dialogs.velocity.DistributionDialog;
import shape3d.modifiers.particlemodifiers.vectorfields.RadialVectorField;

/**
 * Sets each particle's velocity: the distribution gives the speed at the particle's position
 * (scaled by the textures), the vector field of the parameters the direction (radial when none is
 * set). The result replaces, is added to, or scales the particle's velocity; a dispersion (sigma)
 * adds a random Gaussian velocity to each component.
 */
public class VelocityModifier extends DistributionModifier {

    private static final long serialVersionUID = 1L;

    /**
     * Default direction field, shared by every instance when the parameters hold none. It keeps no
     * state.
     */
    private static final RadialVectorField RADIAL = new RadialVectorField();

    /**
     * Made on first use in apply. Being transient, it is null after deserialization and is made
     * again there.
     */
    private transient Random random = null;

    public VelocityModifier() {
        setTypeName("Velocity");
    }

    @Override
    public JPanel createPanel() {
        return new DistributionPanel(this) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void openDialog() {
                // The dialog is made on the first call and reused afterwards.
                if (dialog == null) {
                    dialog = new DistributionDialog(null, false, modifier) {
                        private static final long serialVersionUID = 1L;

                        @Override
                        protected String getFunctionName() {
                            return "v";
                        }
                    };
                }
                // Set on every open, so the reused dialog always edits this panel's modifier.
                dialog.setModifier(modifier);
                dialog.setVisible(true);
            }
        };
    }

    @Override
    public synchronized void apply(Particle p) {
        if (!isEnabled()) {
            return;
        }
        // Particles outside the bounds keep their velocity as it is.
        if (!getBounds().inRange(p.getPosition())) {
            return;
        }
        Point3d pos = getPosition(p);
        Vector3d v = getVelocity(pos);
        v.scale(getTextures().apply(pos.x, pos.y, pos.z, p.getIds()));

        Vector3d pV = new Vector3d(p.getVelocity());
        // Operation: 1 adds, 0 replaces, 2 scales by the speed
        if (parameters.operation == 1) {
            pV.add(v);
        } else if (parameters.operation == 0) {
            pV.set(v);
        } else if (parameters.operation == 2) {
            // Scales by the magnitude only, so the particle keeps its direction. A zero speed
            // stops it.
            pV.scale(v.length());
        }

        double sigma = getSigma();
        // The noise is added after the operation, so it applies on replace too. A sigma of 0 or
        // less adds none and never creates the Random.
        if (sigma > 0) {
            if (random == null) {
                random = new Random();
            }
            pV.x += sigma * random.nextGaussian();
            pV.y += sigma * random.nextGaussian();
            pV.z += sigma * random.nextGaussian();
        }
        p.setVelocity(pV.x, pV.y, pV.z);
    }

    /**
     * The velocity the distribution gives at p (system frame): speed times the direction of the
     * vector field, both taken in the modifier's frame, the direction turned back into the
     * system's frame.
     */
    public Vector3d getVelocity(Point3d p) {
        // The input is copied so that the caller's point is not transformed.
        Point3d position = new Point3d(p);
        Transform3D iTransform = getInverseTransform();
        iTransform.transform(position); // Transform to object space

        double speed = getMagnitude(position);

        RadialVectorField field = parameters.getVectorField();
        if (field == null) {
            field = RADIAL;
        }
        Vector3d direction = field.getDirection(position);
        // Transforming a Vector3d ignores the translation and applies only rotation and scale. A
        // scale would change the length, which the normalize below undoes.
        getTransform().transform(direction); // Back to the system's frame
        // At the field's origin the direction is zero and cannot be normalized. It stays zero, so
        // the velocity there is zero whatever the speed.
        if (direction.lengthSquared() > 0) {
            direction.normalize();
        }
        direction.scale(speed);
        return direction;
    }
}
