/*
 * Supplies volume points for the particle system that carries motion particles, in two ways: as a
 * single sweep over every particle, or by lookup at one position. reset must run first with a
 * MotionSystem, because get reads the spatial grid that reset builds over the image range and
 * fills from that system. For a position, get finds the grid cell, keeps each motion particle
 * whose radius reaches the point, and expresses the point as an offset from that particle's
 * centre. It then lets the particle's source system fill in the rest, applies the modifier actions
 * on flagged particles, and converts the result through the base class.
 */
package jalmetra;

import iras.misc.Range;
import iras.particlesystem.grid.AdaptiveGrid;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import jalmetra.actions.ActionList;
import jalmetra.grid.MotionRenderGrid;
import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

import shape_renderer.inputs.ParticleInput;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ImageParameters;

public class MotionInput extends ParticleInput {

    private static final long serialVersionUID = 1L;
    /**
     * Built by reset and replaced on each reset that receives a MotionSystem; get reads it, so it
     * stays null until that has happened.
     */
    private transient MotionRenderGrid grid = null;
    /**
     * Set by reset from the largest enabled, visible motion modifier radius in the project.
     */
    private transient double maxRadius = 0;

    @Override
    public ArrayList<VolumePoint> getNextVolumePoints() {
        ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();

        // Null, rather than an empty list, signals that there is nothing to produce.
        if (system == null)
            return null;
        // Two scratch particles are reused for every iteration and disposed after the loop: mP
        // receives the motion particle, p receives the source system's data.
        ShapeParticle mP = new ShapeParticle();
        ShapeParticle p = new ShapeParticle();

        // Once the cursor has passed the last particle, later calls return null.
        if (currentIndex >= system.size())
            return null;

        // The loop always runs to the end and advances currentIndex each time, so one call
        // consumes all remaining particles and the next call returns null.
        for (int i = currentIndex; i < system.size(); i++) {
            MotionParticle mParticle = (MotionParticle) system.getOriginalParticle(i);
            ShapeParticleSystem oSystem = mParticle.getOriginalSystem();
            system.getParticle(i, mP);

            Point3d pos = mP.getPosition();
            // Only the position of the motion particle is passed on; the source system then fills
            // p from its own data at that position.
            p.setPosition(pos.x, pos.y, pos.z);
            oSystem.getParticle(p);

            // Each particle is converted with weight 1, whatever its place in the sequence.
            points.addAll(super.convert(oSystem, p, 1));
            currentIndex++;
        }
        mP.dispose();
        p.dispose();
        return points;
    }

    @Override
    public ArrayList<VolumePoint> get(Point3d pos, double weight) {
        ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();

        // The query arrives in metres and is converted to world units; when the input is not the
        // identity, the inverse transform maps it into the frame the grid uses.
        Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
        if (!identity) {
            iTransform.transform(wPos);
        }

        // A position outside every cell yields an empty list, not null.
        AdaptiveGrid cell = grid.getCell(wPos);
        if (cell == null)
            return points;

        ArrayList<MotionParticle> cellParticles = cell.getParticles();
        // Created only when the first covering particle is found and then reused, so cells with no
        // hit allocate nothing.
        ShapeParticle particle = null;

        for (int i = 0; i < cellParticles.size(); i++) {
            MotionParticle mParticle = cellParticles.get(i);
            Point3d pPos = mParticle.getPosition();
            double radius = mParticle.getRadius();
            double d = pPos.distance(wPos);

            // A point exactly on the radius still counts: with radius 2 and d = 2 the particle is
            // kept.
            if (d > radius)
                continue;

            if (particle == null) {
                particle = new ShapeParticle();
            }
            // Offset from the particle centre, e.g. a point at (3,0,0) and a centre at (1,0,0)
            // give (2,0,0).
            particle.setPosition(wPos.x - pPos.x, wPos.y - pPos.y, wPos.z - pPos.z);
            particle.setDensity(mParticle.getDensity());
            particle.setIds(mParticle.getIds());
            mParticle.getOriginalSystem().getParticle(particle);

            // Flag 2 marks particles that carry the motion modifier's actions
            if (mParticle.getFlag() == 2) {
                // The actions are applied after the source system has filled the particle, so they
                // act on its complete state.
                ActionList list = mParticle.getMotionModifier().getActions();
                list.applyModifiers(particle);
            }

            // Every covering particle adds its own points, so overlapping particles add several
            // sets for one position.
            ArrayList<VolumePoint> pPoints = super.convert(mParticle.getOriginalSystem(), particle, 1);
            points.addAll(pPoints);
        }
        return points;
    }

    /**
     * Merges the particles of one source system that strictly contain wPos into a single particle,
     * using their mean centre, velocity and density. It returns null when none qualify. The last
     * qualifying particle serves as the template for ids, source system and flag.
     */
    private ArrayList<VolumePoint> getAverageParticle(Point3d wPos, ShapeParticleSystem system, ArrayList<MotionParticle> cellParticles) {
        MotionParticle templateParticle = null;

        ShapeParticle particle = new ShapeParticle();
        Point3d pPos = particle.getPosition();
        Vector3d pVel = particle.getVelocity();
        double pN = 0;

        int num = 0;

        for (int i = 0; i < cellParticles.size(); i++) {
            MotionParticle mParticle = cellParticles.get(i);

            // Particles from other source systems are excluded, so only one system's particles are
            // averaged.
            if (mParticle.getOriginalSystem() != system)
                continue;

            Point3d mPos = mParticle.getPosition();
            Vector3d mVel = mParticle.getVelocity();
            double radius = mParticle.getRadius();
            double d = mPos.distance(wPos);

            // Written as a negated test, so d equal to the radius is excluded, unlike in get, and
            // a NaN distance is skipped too.
            if (!(d < radius))
                continue;

            templateParticle = mParticle;

            num++;
            pPos.x += mPos.x;
            pPos.y += mPos.y;
            pPos.z += mPos.z;
            pVel.x += mVel.x;
            pVel.y += mVel.y;
            pVel.z += mVel.z;
            pN += mParticle.getDensity();
        }

        // Also keeps the divisions below from dividing by zero.
        if (num == 0)
            return null;

        pPos.scale(1.0 / num);
        pVel.scale(1.0 / num);
        pN /= num;

        // Turns the mean centre into an offset: centres (0,0,0) and (2,0,0) with wPos (1,0,0) give
        // a mean of (1,0,0) and an offset of (0,0,0).
        pPos.x = wPos.x - pPos.x;
        pPos.y = wPos.y - pPos.y;
        pPos.z = wPos.z - pPos.z;

        particle.setPosition(pPos.x, pPos.y, pPos.z);
        particle.setDensity(pN);
        particle.setIds(templateParticle.getIds());

        templateParticle.getOriginalSystem().getParticle(particle);

        if (templateParticle.getFlag() == 2) {
            ActionList list = templateParticle.getMotionModifier().getActions();
            list.applyModifiers(particle);
        }

        ArrayList<VolumePoint> pPoints = super.convert(templateParticle.getOriginalSystem(), particle, 1);
        return pPoints;
    }

    @Override
    public void reset(ShapeParticleSystem system) {
        // The base reset runs for every system; only a MotionSystem goes on to rebuild the grid,
        // and any other system leaves the previous grid in place.
        super.reset(system);
        if (!(system instanceof MotionSystem))
            return;

        ImageParameters param = Project.instance().getParameters().imageParam;
        Range range = param.getRange();

        if (grid != null) {
            // The old grid is disposed before it is replaced.
            grid.dispose();
        }

        // The grid spans the image parameter range and is populated from the motion system
        // straight away.
        grid = new MotionRenderGrid(range.getMin(), range.getMax(), 50);
        grid.set((MotionSystem) system);

        maxRadius = MotionManager.instance().getMaxParticleRadius();
    }

    @Override
    public int getSteps() {
        return 0;
    }

    @Override
    public int getCurrentStep() {
        return 0;
    }

    @Override
    public String getName() {
        // Same name that MotionManager gives the particle system it creates with this input.
        return "Motion";
    }

}
