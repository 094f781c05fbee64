/*
 * Moves each vertex of a geometry through a particle system's velocity field over tFinal, split
 * into numIncrements equal steps. Only the system's identifier is kept, and it is looked up in the
 * project on every getSystem call. For each step, modify samples the velocity at the vertex's
 * current position and scales it by the step length. It then converts that displacement from the
 * kilometer unit object to the project's world units and adds it, before writing the vertex back.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.ShapeModifier;
import iras.units.distance.DistanceUnits;
import iras.units.distance.KiloMeters;

import java.io.ObjectStreamException;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.TimePanel;
import shape3d.modifiers.particlemodifiers.SystemUser;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public class ShapeTimeModifier extends ShapeModifier implements SystemUser {

    private static final long serialVersionUID = 1L;
    /**
     * Holds -1 until setSystem is called; getSystem resolves it through the project each time.
     */
    protected long systemID = -1;
    protected int numIncrements = 1;
    protected double tFinal = 0.0;

    public ShapeTimeModifier() {
        initialize();
    }

    private void initialize() {
        setTypeName("Time");
    }

    public void dispose() {
    }

    public JPanel createPanel() {
        return new TimePanel(this);
    }

    public void modify(J3DGeometry geo) {
        ShapeParticleSystem system = getSystem();
        if (system == null) {
            return;
        }
        // Zero or negative step counts leave the geometry unchanged and avoid dividing by zero
        // below.
        if (numIncrements <= 0) {
            return;
        }
        DistanceUnits wUnits = Project.instance().getParameters().unitParam.getWorldUnits();
        KiloMeters meters = new KiloMeters();
        // For example, tFinal 10 and numIncrements 5 give five steps of 2 each.
        double dt = tFinal / numIncrements;
        // Time step in years converted to seconds
        double dSeconds = dt * 31536000;
        // One particle is reused as a probe for every vertex and step; only its position is set
        // before each query.
        ShapeParticle particle = new ShapeParticle();
        for (int i = 0; i < geo.getNumVertices(); i++) {
            Point3d p = geo.getCoordinate(i);
            double dxKm = 0;
            double dyKm = 0;
            double dzKm = 0;
            // Each step re-samples velocity at the already moved position, so later steps follow
            // the field rather than a straight line.
            for (int j = 0; j < numIncrements; j++) {
                particle.setPosition(p.x, p.y, p.z);
                system.getParticle(particle);
                Vector3d vel = particle.getVelocity();
                dxKm = vel.x * dSeconds;
                dyKm = vel.y * dSeconds;
                dzKm = vel.z * dSeconds;
                p.x += DistanceUnits.convert(dxKm, meters, wUnits);
                p.y += DistanceUnits.convert(dyKm, meters, wUnits);
                p.z += DistanceUnits.convert(dzKm, meters, wUnits);
            }
            geo.setCoordinate(i, p);
        }
    }

    @Override
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        return this;
    }

    @Override
    public ShapeParticleSystem getSystem() {
        ShapeParticleSystem system = Project.instance().getData().getParticleSystem(systemID);
        return system;
    }

    @Override
    public void setSystem(ShapeParticleSystem system) {
        // A null system throws here.
        systemID = system.getIdentifier();
    }

    public double getTFinal() {
        return tFinal;
    }

    public void setTFinal(double tFinal) {
        this.tFinal = tFinal;
    }

    public int getNumIncrements() {
        return numIncrements;
    }

    public void setNumIncrements(int numIncrements) {
        this.numIncrements = numIncrements;
    }
}
