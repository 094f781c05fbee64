package elvator.factory;

import iras.misc.IrasColor;
import iras.misc.IrasRandom;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.vecmath.Point3d;

import shape3d.modifiers.particlemodifiers.VelocityModifier;
import shape3d.modifiers.particlemodifiers.vectorfields.RadialVectorField;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.CreatePanelParameters;
import telnoro.project.parameters.CreateParameters;

/**
 * Builds a particle system from one image per panel. Subclasses supply the image and turn a pixel
 * into a 3D position, and brightness decides how many positions each pixel gets.
 */
public abstract class SystemFactory {
    
    /**
     * Seeded from the clock, so two runs on the same input give different particles.
     */
    protected IrasRandom random = new IrasRandom(System.nanoTime());
    protected CreateParameters param = null;
    protected ArrayList<CreatePanelParameters> paramList = null;

    public SystemFactory(CreateParameters param, ArrayList<CreatePanelParameters> params) {
        this.param = param;
        this.paramList = params;
    }

    /**
     * A null system gets a new one with the radial velocity modifier. A system that is passed in
     * only has particles appended.
     */
    public ShapeParticleSystem createSystem(ShapeParticleSystem system) {
        //if system is null we create a new one
        if (system == null) {
            system = createNewSystem();
        }

        //get number of particles to add per brightness
        double pPerB = param.sampling;

        //create particles based on number of particles per brightness, not very 
        //accurate, lots of precision is lost, will give almost the total number
        //of particles
        ArrayList<ShapeParticle> pList = createParticles(pPerB);
        
        for (int i = 0; i < pList.size(); i++) {
            system.addParticle(pList.get(i));
        }

        return system;
    }
    
    private ShapeParticleSystem createNewSystem() {
        ShapeParticleSystem system = new ShapeParticleSystem();

        // We add a radial velocity modifier
        VelocityModifier mod = new VelocityModifier();
        // Uses the same coefficients and r0 that ZFunction reads, so the z found for each particle
        // matches the velocity this modifier will give it.
        mod.getParameters().setVectorField(new RadialVectorField());
        mod.getParameters().coefficients.set(param.velCoeff);
        mod.getParameters().r0 = param.ro;
        
        system.addModifier(mod);
        system.setName("Created System");
        system.getParameters().setPercentParticles(0.1);

        // And we get rid of any particles created by the particle system
        system.clear();
        return system;
    }
    
    protected double getBrightness(BufferedImage image, CreatePanelParameters panel) {
        double sum = 0.0;

        for (int i = 0; i < image.getHeight(); i++) {
            for (int j = 0; j < image.getWidth(); j++) {
                sum += getBrightness(image, j, i);
            }
        }

        return sum;
    }

    /**
     * Gets the grey value of a pixel as its brightness
     * 
     * @param image image that we want to get the brightness from
     * @param x x coordinate of the pixel we want the brightness of
     * @param y y coordinate of the pixel we want the brightness of
     * @return the brightness, or 0 if the pixel is outside the image
     */
    protected double getBrightness(BufferedImage image, int x, int y) {
        
        if(x >= image.getWidth() || y >= image.getHeight() ||  x < 0 || y < 0) {
            return 0.0;
        }
        
        int rgb = image.getRGB(x , y);
        double value = IrasColor.getGrey(rgb);

        return value;
    }
    
    protected abstract BufferedImage getImage(CreatePanelParameters param);
    
    /**
     * Runs as a task and blocks until it ends. If the task is stopped, the list holds only the
     * particles made so far, possibly none.
     */
    protected ArrayList<ShapeParticle> createParticles(double pPerB) {
        final ArrayList<Point3d> positions = new ArrayList<Point3d>();
        final ArrayList<ShapeParticle> particles = new ArrayList<ShapeParticle>();

        class AddParticlesTask extends Task {

            public void task() {
                

                setName("Adding particles from panels");
                setSteps(paramList.size());

                //get positions to add particles for each panel
                for (int i = 0; i < paramList.size(); i++) {
                    if (!check()) {
                        return;
                    }

                    // ZFunction copies r0 and the coefficients from the factory parameters when it
                    // is built.
                    ZFunction zFunction = new ZFunction();
                    CreatePanelParameters param = paramList.get(i);
                    // Get the image!!
                    BufferedImage image = getImage(param);

                    // Calculate the positions of the particles
                    positions.addAll(getPositions(image, param, pPerB, zFunction));

                    advance(1);
                }

                setName("Cleaning up");
                setSteps(0);
                setCurrent(0);
                
                //have enough postions now, create equivalent particles
                //create a particle at a position picked from the list
                while (positions.size() > 0 && particles.size() < param.particleNumber) {
                    if (!check()) {
                        return;
                    }

                    //pick positions at random because they are stored in
                    //the order they were created
                    Point3d pos = positions.get(random.nextInt(positions.size()));
                    ShapeParticle p = new ShapeParticle();
                    // Coordinates are narrowed to float.
                    p.setPosition((float) pos.x, (float) pos.y, (float) pos.z);

                    particles.add(p);
                }

                //clear the positions so they can be collected, then run garbage collection
                positions.clear();
                System.gc();
            }
        }

        TaskManager.run(new AddParticlesTask());
        // The particle list is read only after this wait returns.
        TaskManager.instance().waitForTask();

        return particles;
    }

    protected ArrayList<Point3d> getPositions(BufferedImage image, CreatePanelParameters param, double pPerB, ZFunction zFunction) {
        ArrayList<Point3d> particles = new ArrayList<Point3d>();
        double b = 0.0;
        int num = 0;

        for (int i = 0; i < image.getHeight(); i++) {
            for (int j = 0; j < image.getWidth(); j++) {
                b = getBrightness(image, j, i);
                // Rounded per pixel: at 3 particles per unit brightness, 0.4 gives 1 and 0.1 gives
                // 0, so the faintest pixels add nothing. A zero or negative count skips the loop.
                num = (int) Math.round(b * pPerB);

                //num is a rough estimation of the number of particles to add
                //at this pixel, the exact number will not be created
                for (int k = 0; k < num; k++) {
                    Point3d p = getPosition(image, param, j, i, zFunction);

                    // Null positions are dropped, so a pixel can get fewer than num.
                    if(p != null) particles.add(p);
                }
            }
        }

        return particles;
    }

    protected abstract Point3d getPosition(BufferedImage image, CreatePanelParameters param, int x, int y, ZFunction function);

    ///////////////////////////////////////////////////////////////////////////
    // Used for calculating particle positions/velocities

    public class ZFunction {

        private double x, y;
        private double A, B, C, D;
        private double r0, vz;

        public ZFunction() {
            r0 = param.ro;
            A = param.velCoeff.x;
            B = param.velCoeff.y;
            C = param.velCoeff.z;
            D = param.velCoeff.w;

        }

        public double f(double z) {

            double r = Math.sqrt(x * x + y * y + z * z);

            double Q = A + B * r / r0 + C * Math.pow((r / r0), D);

            // f is zero where vz squared equals Q squared times z squared over r squared, that is,
            // where the z component of a radial speed Q at distance r matches vz in size. Since
            // only z squared appears, +z and -z are both roots.
            double value = z * z * (Q * Q - vz * vz) - vz * vz * (x * x + y * y);

            return value;
        }

        public double df(double z) {
            double r = Math.sqrt(x * x + y * y + z * z);

            double Q = A + B * r / r0 + C * Math.pow((r / r0), D);

            // Gives dQ/dz by the chain rule through r. At x = y = z = 0 the first term divides by
            // zero.
            double dQ = z * (B / r0 / Math.sqrt(x * x + y * y + z * z) + C * D / Math.pow(r0, D) * Math.pow((x * x + y * y + z * z), (D / 2.0 - 1)));

            // The vz squared times (x squared + y squared) term does not depend on z, so it drops
            // out of the derivative.
            double value = 2 * z * (Q * Q) + z * z * 2 * Q * dQ - 2 * z * (vz * vz);

            return value;

        }

        // Newton-Raphson search for z, returned with a random sign
        public Double root(int ntrial, double z0, double tolz, double tolf) {

            double z = z0;

            boolean found = false;

            for (int i = 1; i <= ntrial; i++) {

                double value = f(z);
                double df = df(z);

                // Stops when either the residual or the last step is within its tolerance,
                // whichever comes first.
                if (Math.abs(value) <= tolf) {
                    found = true;
                    break;
                }

                // A zero derivative makes this step infinite or NaN.
                double p = -(value) / df;

                z = z + p;

                if (Math.abs(p) <= tolz) {
                    found = true;
                    break;
                }
            }

            // Failure only prints a message; the last z is still returned, so the result is never
            // null.
            if (!found) {
                System.out.println("Z not found to desired precision");
            }

            // Because f is even in z, the random sign lets particles fall on either side of the
            // plane z = 0.
            return random.randomSign() * z;
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }

        public void setVz(double vz) {
            this.vz = vz;
        }
    }
}
