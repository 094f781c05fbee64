package jalmetra.calculators;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import jalmetra.grid.MotionCell;
import jalmetra.grid.MotionCollisionGrid;
import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;

/**
 * Inelastic collision calculator.
 */
public class CollisionCalculator
{
    private MotionSystem system = null;
    private MotionCollisionGrid grid = null;

    /**
     * Default constructor.
     */
    public CollisionCalculator()
    {
        super();
    }

    /**
     * Initializes the calculator.
     */
    public void initialize()
    {
        // The previous grid is disposed before it is replaced, so that repeated initialization
        // does not keep old grids alive.
        if(grid != null){grid.dispose();}
        grid = new MotionCollisionGrid();
    }

    /**
     * Sets the particle system to calculate.
     * @param system the particle system
     */
    public void setSystem(MotionSystem system)
    {
        this.system = system;
    }

    //---------------------------------------------------------------------------------------------
    // Calculations Between Particles
    //---------------------------------------------------------------------------------------------

    /**
     * Returns true if the particles are colliding.
     * Returns false otherwise.
     * @param time the current time
     * @param p1 the first particle
     * @param p2 the second particle
     * @return whether the particles are colliding
     */
    private boolean isCollision(double time, MotionParticle p1, MotionParticle p2)
    {
        // Particles that come from the same original system never collide with each other.
        if(p1.getOriginalSystem() == p2.getOriginalSystem()){return false;}
        // Together with setCollisionTime in calculate, this keeps a particle from being merged
        // again while inCollision reports true.
        if(p1.inCollision(time) == true || p2.inCollision(time) == true){return false;}

        Point3d pos1 = p1.getPosition();
        Point3d pos2 = p2.getPosition();
        double r1 = p1.getMotionModifier().getRadius();
        double r2 = p2.getMotionModifier().getRadius();

        double d = pos1.distance(pos2);

        // This is a strict comparison, so touching spheres do not collide: with r1 = 1, r2 = 2 and
        // d = 3, the result is false.
        if(d < r1+r2){return true;}

        return false;
    }

    /**
     * Calculate the collision between the two particles.
     * @param time the current time
     * @param p1 the first particle
     * @param p2 the second particle
     */
    private synchronized void calculate(double time, MotionParticle p1, MotionParticle p2)
    {
        // A particle is in its own cell, so it would otherwise be paired with itself.
        if(p1 == p2){return;}
        if(isCollision(time, p1, p2) == false){return;}

        // Both particles get the mass-weighted mean velocity. For example, m1 = 1 with v1 = 4 and
        // m2 = 3 with v2 = 0 gives 1 for both. Masses that sum to zero give a non-finite result.
        calculateInelastic(p1, p2);

        p1.setCollisionTime(time);
        p2.setCollisionTime(time);
    }

    /**
     * Calculates an inelastic collision.
     * @param p1 the first particle
     * @param p2 the second particle
     */
    private void calculateInelastic(MotionParticle p1, MotionParticle p2)
    {
        Vector3d v1 = p1.getVelocity();
        Vector3d v2 = p2.getVelocity();
        double m1 = p1.getMotionModifier().getMass();
        double m2 = p2.getMotionModifier().getMass();

        double vx = (m1*v1.x + m2*v2.x)/(m1 + m2);
        double vy = (m1*v1.y + m2*v2.y)/(m1 + m2);
        double vz = (m1*v1.z + m2*v2.z)/(m1 + m2);

        v1.set(vx, vy, vz);
        v2.set(vx, vy, vz);
    }

    @SuppressWarnings("unused")
    private void calculateElastic(MotionParticle p1, MotionParticle p2)
    {
        Vector3d v1 = p1.getVelocity();
        Vector3d v2 = p2.getVelocity();
        double m1 = 1E20;
        double m2 = 1E20;

        double vx = (v1.x*(m1-m2) + 2*m2*v2.x)/(m1 + m2);
        double vy = (v1.y*(m1-m2) + 2*m2*v2.y)/(m1 + m2);
        double vz = (v1.z*(m1-m2) + 2*m2*v2.z)/(m1 + m2);

        v1.set(vx, vy, vz);
        v2.set(vx, vy, vz);
    }

    //---------------------------------------------------------------------------------------------
    // Clustering Functions
    //---------------------------------------------------------------------------------------------

    /**
     * Calculates the collision between the particle and a cell.
     * @param time the current time
     * @param p1 the particle
     * @param cell the cell whose particles are checked
     */
    private void calculate(double time, MotionParticle p1, MotionCell cell)
    {
        ArrayList<MotionParticle> cellParticles = cell.getParticles();

        for(int i = 0; i < cellParticles.size(); i++)
        {
            MotionParticle p2 = cellParticles.get(i);
            calculate(time, p1, p2);
        }
    }

    /**
     * Calculates collisions for the particle system.
     * @param time the current time
     */
    public void calculate(double time)
    {
        // The grid is rebuilt from the current positions before searching, so that cells match
        // where the particles are now.
        this.updateGrid();

        final String message = "Calculating collisions";

        ShapeForkPool pool = new ShapeForkPool();
        class CalculateFork extends ShapeFork
        {
            @Override
            public CalculateFork newInstance()
            {
                return new CalculateFork();
            }

            public void execute()
            {
                int start = this.getStart();
                int end = this.getEnd();

                // Each fork handles the index range from start up to, but not including, end, out
                // of system.size() particles.
                for(int i = start; i < end; i++)
                {
                    MotionParticle particle = (MotionParticle)system.getOriginalParticle(i);

                    // Particles already in collision at this time are not used as the searching
                    // particle.
                    if(particle.inCollision(time) == false)
                    {
                        Point3d pos = particle.getPosition();
                        Point3i index = grid.getIndex(pos);
                        // Particles whose position falls outside the grid are never checked.
                        if(grid.isValid(index.x, index.y, index.z) == true)
                        {
                            // The particle's own cell and its neighbours are searched, so an
                            // overlapping particle that is listed only in a neighbouring cell is
                            // paired with it too. Cells whose particles all share this particle's
                            // system are skipped.
                            for(int x = index.x-1; x <= index.x+1; x++)
                            {
                                for(int y = index.y-1; y <= index.y+1; y++)
                                {
                                    for(int z = index.z-1; z <= index.z+1; z++)
                                    {
                                        if(grid.isValid(x, y, z) == false){continue;}
                                        MotionCell cell = grid.get(x, y, z);
                                        if(cell != null && cell.getCommonSystem() != particle.getOriginalSystem())
                                        {
                                            calculate(time, particle, cell);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        pool.run(new CalculateFork(), system.size(), message);
        // This blocks until every fork finishes, so all collisions for this time are applied
        // before it returns.
        pool.waitUntilDone();
    }

    /**
     * Updates the grid with the current particles.
     */
    public void updateGrid()
    {
        // This does nothing until initialize has created the grid.
        if(grid == null){return;}
        grid.set(system);
    }
}
