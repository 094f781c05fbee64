/*
 * Base for file-backed render inputs. It holds the filename, a count of points delivered, and
 * running minima and maxima of position, density, temperature, pressure and speed. reset must run
 * before updateStats or cleanUp, because it creates the extent points and primes every minimum
 * with +infinity and every maximum with -infinity. cleanUp prints the collected statistics.
 */
package shape_renderer.inputs;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticleSystem;

public abstract class ExternalInput extends RenderInput {
    private static final long serialVersionUID = 1L;

    protected String filename = "";

    private transient Point3d minPoint;
    private transient Point3d maxPoint;

    private transient double minN = 0;
    private transient double maxN = 0;
    private transient double minT = 0;
    private transient double maxT = 0;
    private transient double minP = 0;
    private transient double maxP = 0;
    private transient double minSpeed = 0;
    private transient double maxSpeed = 0;

    /**
     * Subclasses add to this as they deliver points, and reset sets it back to zero.
     */
    protected transient int currentCount = 0;

    public ExternalInput() {
        super();
        initialize();
    }

    private void initialize() {


    }

    public void dispose() {

    }


    public void cleanUp() {
        super.cleanUp();
        writeStats();
    }

    public int getCurrentStep() {
        return currentCount;
    }

    /**
     * Speed is the velocity vector length. Each bound widens monotonically until the next reset.
     */
    protected void updateStats(VolumePoint p) {

        Point3d pos = p.getPosition();
        Vector3d vel = p.getVelocity();

        maxPoint.x = Math.max(maxPoint.x, pos.x);
        maxPoint.y = Math.max(maxPoint.y, pos.y);
        maxPoint.z = Math.max(maxPoint.z, pos.z);

        minPoint.x = Math.min(minPoint.x, pos.x);
        minPoint.y = Math.min(minPoint.y, pos.y);
        minPoint.z = Math.min(minPoint.z, pos.z);

        minN = Math.min(p.getN(), minN);
        maxN = Math.max(p.getN(), maxN);

        minT = Math.min(p.getTemperature(), minT);
        maxT = Math.max(p.getTemperature(), maxT);

        minP = Math.min(p.getPressure(), minP);
        maxP = Math.max(p.getPressure(), maxP);

        minSpeed = Math.min(vel.length(), minSpeed);
        maxSpeed = Math.max(vel.length(), maxSpeed);
    }

    /**
     * When no point was recorded since reset, the minima print as Infinity and the maxima as
     * -Infinity.
     */
    protected void writeStats() {
        System.out.println("Ascii input file statistics for [ " + getFilename() + " ] ------------------");

        System.out.println("Min Point: " + minPoint.toString());
        System.out.println("Max Point: " + maxPoint.toString());

        System.out.println("Min N: " + minN);
        System.out.println("Max N: " + maxN);

        System.out.println("Min T: " + minT);
        System.out.println("Max T: " + maxT);

        System.out.println("Min P: " + minP);
        System.out.println("Max P: " + maxP);

        System.out.println("Min Speed (km/s): " + minSpeed);
        System.out.println("Max Speed (km/s): " + maxSpeed);

        System.out.println();

    }

    public void reset(ShapeParticleSystem system) {
        super.reset(system);
        currentCount = 0;

        // The points are transient, so they are created lazily here after construction or
        // deserialization, then reused on later resets.
        if (minPoint == null) {
            minPoint = new Point3d();
        }
        if (maxPoint == null) {
            maxPoint = new Point3d();
        }

        minPoint.set(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
        maxPoint.set(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

        minN = Double.POSITIVE_INFINITY;
        maxN = Double.NEGATIVE_INFINITY;

        minT = Double.POSITIVE_INFINITY;
        maxT = Double.NEGATIVE_INFINITY;

        minP = Double.POSITIVE_INFINITY;
        maxP = Double.NEGATIVE_INFINITY;

        minSpeed = Double.POSITIVE_INFINITY;
        maxSpeed = Double.NEGATIVE_INFINITY;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
