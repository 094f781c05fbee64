/*
 * Fills a shape particle system with particles placed either on the mesh surface or inside its
 * volume, as the system's shape parameters choose. execute starts a background task that clears
 * the system, calls getParticles, then sizes and adds each particle and rebuilds the system.
 * getParticles and getVolumeDistribution each run a further task and block on TaskManager's
 * waitForTask before returning the list that task filled. Both distributions make candidates
 * through createParticle, which may reject a point by density, and they retry until the requested
 * count is reached or the task stops.
 */
package shape3d.commands.system;

import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DFace;
import iras.misc.IrasRandom;
import iras.misc.Range;
import iras.modifiers.ParticleModifierList;
import iras.particlesystem.ParticleSystemParameters;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystemParameters;

public class DistributeCommand extends SystemCommand
{
    @Override
    public void execute()
    {
        // The work runs in a Task handed to TaskManager, so execute returns at once; progress and
        // cancellation go through setSteps, check and advance.
        class DistributeClass extends Task
        {
            public void task()
            {
                setName("Distributing particles");
                if(system == null)
                {
                    return;
                }
                ShapeParticleSystemParameters sParam = system.getShapeParameters();
                ParticleSystemParameters param = system.getParameters();
                // The count comes from the shape parameters; getParticles gives back an empty list
                // when it is zero or negative.
                int num = sParam.getNumParticles();

                // Clear system
                system.clear();

                // Get particles
                ArrayList<ShapeParticle> particles = getParticles(num);
                // With no particles the system is still rebuilt, so it shows empty after the clear
                // above.
                if(particles == null || particles.isEmpty())
                {
                    system.rebuild();
                    return;
                }

                // Add particles to system
                setSteps(particles.size());
                for(int i = 0; i < particles.size(); i++)
                {
                    ShapeParticle particle = particles.get(i);
                    // Each particle gets its size from the general system parameters, not from the
                    // shape parameters.
                    particle.setSize(param.getParticleSize());
                    system.addParticle(particle);

                    // Stopping on a failed check keeps the particles added so far, and the rebuild
                    // below still runs.
                    if(!check())
                    {
                        break;
                    }
                    advance(1);
                }
                system.rebuild();
            }
        }
        TaskManager.run(new DistributeClass());
    }

    /**
     * Returns the particles for num points, or an empty list when there is no system or num is
     * zero or negative.
     */
    public ArrayList<ShapeParticle> getParticles(int num)
    {
        // Get distribution
        ArrayList<ShapeParticle> particles = new ArrayList<>();
        
        class DistributeClass extends Task
        {
            public void task()
            {
                setName("Getting particle distribution");
                if(system == null)
                {
                    return;
                }
                ShapeParticleSystemParameters sParam = system.getShapeParameters();

                if(num <= 0)
                {
                    return;
                }

                // 1 selects a surface distribution, anything else a volume distribution
                if(sParam.getDistribution() == 1)
                {
                    // The surface path gets this task so its loop can stop when check fails; the
                    // volume path runs its own task.
                    particles.addAll(getSurfaceDistribution(num, sParam.getSeed(), this));
                }
                else
                {
                    particles.addAll(getVolumeDistribution(num, sParam.getSeed()));
                }
            }
        }
        // The list is filled inside the task, so it is returned only after waitForTask returns.
        TaskManager.run(new DistributeClass());
        TaskManager.instance().waitForTask();
        
        // Return it
        return particles;
    }

    private ShapeParticle createParticle(Point3d point, IrasRandom random)
    {
        // Create particle
        ShapeParticle particle = new ShapeParticle();
        particle.setPosition(point.x, point.y, point.z);
        particle.setVelocity(0, 0, 0);
        
        // Add density
        ParticleModifierList list = system.getParameters().getModifiers();
        // With no modifiers there is no density to test, so every point is accepted.
        if(list.size() <= 0)
        {
            return particle;
        }
        list.apply(particle);
        double n = particle.getDensity();
        double ran = random.nextDouble();
        // A point is kept when the draw falls below its density: with density 0.25, a draw of 0.1
        // keeps it, while a draw of 0.6 returns null and makes the caller retry.
        if(ran < n)
        {
            return particle;
        }
        // A density of zero or less rejects every point, so the retry loops below run until the
        // task is cancelled.
        return null;
    }

    /**
     * Picks faces weighted by area and takes a point on each, stepping i back whenever the index
     * is out of range or the particle is rejected, so the list reaches num entries unless
     * task.check fails first.
     */
    private ArrayList<ShapeParticle> getSurfaceDistribution(int num, int seed, Task task)
    {
        ArrayList<ShapeParticle> particles = new ArrayList<>();
        
        // Get areas
        J3DShape shape = system.getNode().getMesh();
        ArrayList<J3DFace> faces = shape.getGeometry().getFaces();
        double[] areas = new double[faces.size()];
        // areas is filled in face order, so an index into areas is also an index into faces.
        double totalArea = getSurfaceAreas(faces, areas);
        
        // Random generator
        IrasRandom random = new IrasRandom(seed);
        for(int i = 0; i < num && task.check(); i++)
        {
            // Index is selected with a probability equal to Ai / A
            int randomIndex = getRandomIndex(areas, totalArea, random);
            if(randomIndex < 0 || randomIndex >= faces.size())
            {
                i--;
                continue;
            }
            
            // Get point in surface
            J3DFace face = faces.get(randomIndex);
            
            // Should this point be taken?
            Point3d point = face.getRandomSurfacePoint(seed);
            ShapeParticle particle = createParticle(point, random);
            if(particle == null)
            {
                i--;
                continue;
            }
            particles.add(particle);
        }
        return particles;
    }

    /**
     * Writes each face's area into the slot with the same index and returns their sum; areas must
     * not be longer than faces.
     */
    private double getSurfaceAreas(ArrayList<J3DFace> faces, double[] areas)
    {
        double total = 0;
        for(int i = 0; i < areas.length; i++)
        {
            J3DFace face = faces.get(i);
            areas[i] = face.surfaceArea();
            total += areas[i];
        }
        return total;
    }

    /**
     * Walks the running area total: with areas {2, 3, 5}, total 10 and a draw of 0.45, r starts at
     * 4.5, drops to 2.5 after face 0 and to -0.5 after face 1, so index 1 is returned. -1 comes
     * back when no face brings r to zero or below, for example when there are no faces.
     */
    private int getRandomIndex(double[] areas, double totalArea, IrasRandom random)
    {
        int randomIndex = -1;
        double r = random.nextDouble() * totalArea;
        for(int i = 0; i < areas.length; i++)
        {
            r -= areas[i];
            if(r <= 0)
            {
                randomIndex = i;
                break;
            }
        }
        return randomIndex;
    }

    /**
     * Samples points in the mesh's bounding box inside its own task and waits for it, so the list
     * is complete on return.
     */
    private ArrayList<ShapeParticle> getVolumeDistribution(final int num, final int seed)
    {
        final ArrayList<ShapeParticle> particles = new ArrayList<>();
        class VolumeTask extends Task
        {
            public void task()
            {
                // Get area dimensions
                J3DShape shape = system.getNode().getMesh();
                // The box comes from a copy of the shape's range; width, height and depth scale
                // the draws, and adding min shifts them into the box.
                Range bounds = new Range(shape.getRange());
                Point3d min = bounds.getMin();
                Point3d max = bounds.getMax();
                double width = max.x - min.x;
                double height = max.y - min.y;
                double depth = max.z - min.z;

                // Point generation
                IrasRandom random = new IrasRandom(seed);
                // rPoint is reused for every sample; createParticle copies its coordinates into
                // the particle, so later samples do not move earlier particles.
                Point3d rPoint = new Point3d();
                int tries = 0;
                int limit = 100;

                setName("Getting volume distribution");
                setSteps(num);
                for(int i = 0; i < num; i++)
                {
                    tries = 0;
                    // advance runs once per pass, including passes repeated after a rejected
                    // particle, and a false result ends the loop.
                    if(!advance(1))
                    {
                        break;
                    }
                    do
                    {
                        rPoint.x = random.nextDouble() * width;
                        rPoint.y = random.nextDouble() * height;
                        rPoint.z = random.nextDouble() * depth;
                        rPoint.add(min);
                    }
                    while(!isCancelled() && !shape.isPointInVolume(rPoint) && tries++ < limit);
                    ShapeParticle particle = createParticle(rPoint, random);
                    if(particle == null)
                    {
                        i--;
                        continue;
                    }
                    particles.add(particle);
                }
            }
        }
        TaskManager.run(new VolumeTask());
        TaskManager.instance().waitForTask();
        return particles;
    }
}
