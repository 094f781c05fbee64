/*
 * Renders the HDF data of a project's particle system by casting one ray per screen pixel through
 * the grid and integrating radiative transfer along it, one HDF file at a time. calculate runs
 * preCalculate on the caller's thread to set up the wavelength table, cell sizes and template
 * beam, then queues a task that walks the HDF directory and, for each file, spreads the imageSize
 * by imageSize pixels over a fork pool. Each pixel's cast clips its ray to the grid, drops it if
 * it misses the file's box, then samples volume points every ds and pushes their emission and
 * absorption into the beam's bands. A pixel whose screen already holds a ScreenPoint starts from
 * that point's beam, and postCast stores a new ScreenPoint only for beams that ended with positive
 * intensity. Volume and GeoBounds handle mesh clipping into inside segments and octant splitting
 * of triangle sets.
 */
package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.Contributor;
import iras.error.ErrorHandler;
import iras.hdf.v2.HDFDirectory;
import iras.hdf.v2.HDFFile;
import iras.j3d.shapes.J3DIntersectionPoint;
import iras.j3d.shapes.J3DIntersections;
import iras.j3d.shapes.geometry.J3DEdge;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Dimension3d;
import iras.misc.IrasArray;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import talriro.ProgramParameters;

import shape_renderer.grid.Grid;
import shape_renderer.inputs.HDFCalculator;
import shape_renderer.inputs.HDFInput;
import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.RenderInput;
import shape_renderer.kernels.HDFKernel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RenderParameters;

import valrenex.species.Species;

public class HDFAlgorithm extends StepAlgorithm
{

    private static final long serialVersionUID = 1L;

    /**
     * Grid cell depth along z, taken from grid.getDxyz() in preCalculate; stays 0.0 until then.
     */
    protected double dz = 0.0;

    /**
     * Cell cross-section dx times dy, for example dx = 2 and dy = 3 give 6; set in preCalculate.
     */
    protected double area = 0.0;

    /**
     * Rebuilt by every preCalculate from the input's wavelength range and band count; transient,
     * so it is absent after deserialization until preCalculate runs again.
     */
    protected transient WavelengthLookupTable wTable;

    /**
     * Shared beam handed to calculateCoefficients for every volume point; preCalculate disposes
     * the old one before creating its replacement.
     */
    private Beam template = null;

    private HDFCalculator hdfCalc = new HDFCalculator();

    public HDFAlgorithm(RenderParameters param, HDFKernel kernel)
    {
        super(param, kernel);
    }

    public void dispose()
    {
        super.dispose();
    }

    public HDFKernel getKernel()
    {
        return (HDFKernel) kernel;
    }

    /**
     * Returns the first particle system whose input is an HDFInput, or null when none is, which
     * the render task reports as an error.
     */
    private ShapeParticleSystem getHDFSystem()
    {
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        for (int i = 0; i < systems.size(); i++)
        {
            ShapeParticleSystem system = systems.get(i);
            if (system.getShapeParameters().getInput() instanceof HDFInput)
            {
                return system;
            }
        }
        return null;
    }

    /**
     * Covers the flat pixel range 0 to imageSize squared, for example 16 indices for imageSize 4,
     * and blocks until every fork is done.
     */
    private void cast(final HDFInput input, final HDFFile file, final int imageSize)
    {
        final int size = imageSize * imageSize;
        ShapeForkPool pool = new ShapeForkPool(ProgramParameters.numThreads());
        class CastFork extends ShapeFork
        {
            private HDFFile file;

            private HDFInput input;

            public CastFork(int start, int end, int threshold, HDFInput input, HDFFile file)
            {
                super(start, end, threshold);
                this.file = file;
                this.input = input;
            }

            /**
             * Lets the pool make forks for sub-ranges that keep this fork's input and file.
             */
            public CastFork newInstance(int start, int end, int threshold)
            {
                CastFork fork = new CastFork(start, end, threshold, input, file);
                return fork;
            }

            public void execute()
            {
                int start = getStart();
                int end = getEnd();
                Point3i index = new Point3i();
                for (int i = start; i < end; i++)
                {
                    // Turns the flat position i into pixel coordinates in index, which cast reads
                    // as x and y.
                    IrasArray.getIndex(i, imageSize, imageSize, 0, index);
                    cast(index.x, index.y, imageSize, input, file);
                }
            }
        }
        pool.run(new CastFork(0, size, ProgramParameters.threshold(size), input, file), null);
        // Waiting here keeps the next file's rays from starting while this file's rays are still
        // writing to the same pixel beams.
        pool.waitUntilDone();
    }

    /**
     * preCalculate runs before the task is queued, so wTable, dz, area and template exist when
     * casting starts.
     */
    public void calculate()
    {
        preCalculate();

        class RunTask extends Task
        {
            public RunTask()
            {
            }

            public void task()
            {
                int imageSize = input.getScreen().getSize();
                ShapeParticleSystem hdfSystem = getHDFSystem();
                if (hdfSystem == null)
                {
                    ErrorHandler.writeError("No system with HDF input defined");
                    return;
                }
                HDFInput hdfInput = (HDFInput) hdfSystem.getShapeParameters().getInput();
                HDFDirectory dir = new HDFDirectory(hdfInput.getDir());
                dir.open();
                setName("Rendering HDF");
                // One progress step per file; the loop also stops early once advance returns
                // false.
                setSteps(dir.numFiles());
                while (dir.currentFile() != null && advance(1))
                {
                    HDFFile file = dir.currentFile();
                    cast(hdfInput, file, imageSize);
                    // Moving on only after cast has returned keeps the files strictly one after
                    // another; a null currentFile ends the loop.
                    dir.next();
                }
                dir.close();
            }
        }
        TaskManager.run(new RunTask());
    }

    protected void preCalculate()
    {
        wTable = new WavelengthLookupTable(input.getMinWavelength(), input.getMaxWavelength(), input
                .getNumBands());
        Grid grid = input.getGrid();

        // Each run starts with a fresh output list.
        output = new ArrayList<>();
        Dimension3d dimensions = grid.getDxyz();
        dz = dimensions.z;
        area = dimensions.x * dimensions.y;
        if (template != null)
        {
            template.dispose();
        }
        // The template beam sits at the origin and points along negative z.
        template = createBeam(new Point3d(0, 0, 0), new Vector3d(0, 0, -1));
    }

    protected void cast(int x, int y, int imageSize, HDFInput input, HDFFile file)
    {
        Grid grid = kernel.getGrid();

        if (x >= imageSize && y >= imageSize) return;
        Ray ray = getRay(x, y, imageSize);
        boolean hit = intersectBox(ray);
        if (!hit) return;

        double ds = kernel.getDs();
        // p0 is the far end and p1 the near end of the clipped ray, so marching runs from far to
        // near along dir.
        Point3d p0 = map(ray, ray.getTfar(), grid);
        Point3d p1 = map(ray, ray.getTnear(), grid);

        // Jitter is at least 0.01; a render jitter of 0.005 gives 0.01, one of 0.2 gives 0.2.
        double jitter = .01;
        if (rParam.getJitter() > jitter) jitter = rParam.getJitter();
        grid.jitter(p0, jitter, jitter, jitter);
        grid.jitter(p1, jitter, jitter, jitter);

        Vector3d dir = new Vector3d(p1);
        dir.sub(p0);
        dir.normalize();
        // Skip rays that miss the file's box (and its mirror, when mirrored on Z)
        Point3d hdfPoint = hdfCalc.calc_InvPos(p0);
        if (!file.getBox().intersect(hdfPoint, dir))
        {
            // The mirror box is tried only when the mirror setting equals exactly "Z Axis".
            if (!input.getMirror().equals("Z Axis")) return;
            if (!file.getMirrorBox().intersect(hdfPoint, dir)) return;
        }

        StepPackage stepPackage = preCast(x, y, p0, dir, ray, ds);
        Point3d cPoint = new Point3d();
        double distance = p0.distance(p1);
        // The step size is read back from the package, so any change preCast makes to ds is what
        // the loop uses.
        ds = stepPackage.getDs();
        // Samples at 0, ds, 2ds and so on while below distance; distance 1.0 and ds 0.3 give
        // samples at 0, 0.3, 0.6 and 0.9.
        for (double totalDistance = 0.0; totalDistance < distance; totalDistance += ds)
        {
            cPoint.x = p0.x + dir.x * totalDistance;
            cPoint.y = p0.y + dir.y * totalDistance;
            cPoint.z = p0.z + dir.z * totalDistance;
            processStep(stepPackage, cPoint, input, file);
        }
        postCast(stepPackage);
    }

    /**
     * Reverses dir so the beam travels toward the near end. A pixel with a ScreenPoint continues
     * on its beam; otherwise a new beam is created at origin converted from meters to world units.
     */
    protected StepPackage preCast(int x, int y, Point3d origin, Vector3d dir, Ray ray, double ds)
    {
        Vector3d nDir = new Vector3d(dir);
        nDir.scale(-1.0);

        StepPackage p = new StepPackage();
        p.setPixel(x, y);
        p.setDir(nDir);
        p.setDs(ds);

        ScreenPoint sP = input.getScreen().get(x, y);
        if (sP != null)
        {
            p.setBeam(sP.getBeam());
        }
        else
        {
            Point3d wOrigin = ShapeUnits.metersToWorld(origin.x, origin.y, origin.z);
            ShapeBeam iBeam = createBeam(wOrigin, nDir);
            p.setBeam(iBeam);
        }
        return p;
    }

    /**
     * Gets the volume points at pos from the file and does nothing when there are none. Each point
     * gets its coefficients from its species' densities, then adds to the pixel beam over one step
     * ds and is disposed.
     */
    protected void processStep(StepPackage p, Point3d pos, HDFInput input, HDFFile file)
    {
        ArrayList<VolumePoint> vPoints = input.get(pos, 1.0, file);
        if (vPoints == null) return;

        for (int j = 0; j < vPoints.size(); j++)
        {
            VolumePoint vPoint = vPoints.get(j);
            Species s = vPoint.getSpecies();

            // Only the first three entries of the returned array are used, as nn, ne and np in
            // that order.
            double[] ns = s.getNe(vPoint.getN(), vPoint.getTemperature());
            double nn = ns[0];
            double ne = ns[1];
            double np = ns[2];

            vPoint.calculateCoefficients(template, nn, ne, np);
            transfer(vPoint, p.getBeam(), p.getDs());

            vPoint.dispose();
        }
    }

    /**
     * Creates a ScreenPoint only for a pixel that has none yet and only when the beam's intensity
     * is not at or below zero; a pixel that already has one is left as is.
     */
    protected void postCast(StepPackage p)
    {
        ScreenPoint sP = input.getScreen().get(p.getPixel().x, p.getPixel().y);
        if (sP == null && !(p.getBeam().getIntensity() <= 0.0))
        {
            // Create a new ScreenPoint
            sP = new ScreenPoint(p.getBeam());
            input.getScreen().set(sP, p.getPixel().x, p.getPixel().y);
        }
    }

    /**
     * Skips source points marked not to render. D1 is the Doppler factor of the point's velocity
     * along the beam axis, and each band's wavelength is divided by D1 to pick a target band, for
     * example 500 with D1 = 1.02 gives about 490.2. The beta read and the band updated come from
     * that target index, while the emission and absorption arrays are read at the loop index j.
     */
    private void transfer(VolumePoint p, ShapeBeam beam, double ds)
    {
        Band[] bands = beam.getBands();
        Vector3d axis = beam.getDirection();
        axis.normalize();

        if (p instanceof SourcePoint && !((SourcePoint) p).isRender()) return;

        double[] bArray = p.getBeta();
        double D1 = AstronomyCalculator.dopplerFactor(p.getVelocity(), axis);

        double dF = 1.0 / D1;

        for (int j = 0; j < bands.length; j++)
        {
            double lS = bands[j].getWavelength();
            double lO = lS * dF;
            int index = beam.getBandIndex(lO);
            // A negative index means no band matched the shifted wavelength, so that band is
            // skipped.
            if (index < 0) continue;
            double beta = 0.0;
            if (bArray != null) beta = bArray[index];
            transfer(p, bands[index], beta, ds, D1, j);
        }
    }

    /**
     * Scales ds by D1, then builds the emission jP = (j + beta times ks) times D1 squared times
     * weight and the extinction kP = (ks + ka) times weight. For example j = 2, beta = 0.5, ks =
     * 1, D1 = 1 and weight 1 give jP = 2.5. Missing coefficient arrays count as zero.
     */
    private void transfer(VolumePoint p, Band band, double beta, double ds, double D1,
            int bandIndex)
    {
        double j = 0.0;
        double ka = 0.0;
        double ks = 0.0;

        // Multiply by doppler shift in distance
        ds *= D1;

        if (p.getJ() != null) j = p.getJ()[bandIndex];
        if (p.getK_a() != null) ka = p.getK_a()[bandIndex];
        if (p.getK_s() != null) ks = p.getK_s()[bandIndex];

        double jP = j + (beta * ks);
        jP *= (D1 * D1);
        double kP = ks + ka;
        jP *= p.getWeight();
        kP *= p.getWeight();
        double I = transfer(band.getIntensity(), jP, kP, ds);
        band.setIntensity(I);
        // Optical depth accumulates kP times ds on top of the band's current tau.
        band.setTau((kP * ds) + band.getTau());

        // The point's own contributor gets its emission and absorption, every other contributor
        // is only attenuated.
        if (input.isCalculateContributors())
        {
            Contributor c = band.getContributor(p.getParent());
            if (c == null)
            {
                // A contributor missing from the band is added with value 0 before the step is
                // applied to it.
                c = new Contributor(p.getParent(), 0);
                band.addContributor(c);
            }
            for (Contributor c2 : band.getContributors())
                c2.setValue(transfer(c2.getValue(), c2 == c ? jP : 0, kP, ds));
        }
    }

    private double transfer(double I, double j, double k, double ds)
    {
        double dI = 0.0;
        if (k == 0.0 && j == 0.0) return I;
        if (k == 0.0 && j != 0.0)
        {
            dI = j * ds;
        }
        else
        {
            double tau = k * ds;
            double S_v = j / k;
            double eTau = Math.exp(-tau);
            dI = (I * (eTau - 1.0)) + (S_v * (1.0 - eTau));
        }
        return (I + dI);
    }

    public String getName()
    {
        return "HD";
    }

    /**
     * Takes the smallest step any volume asks for; an empty list returns the 1.0e80 start value.
     */
    public double getDs(ArrayList<Volume> volumes, int minSteps)
    {
        double dsMin = 1.0e80;

        for (int i = 0; i < volumes.size(); i++)
        {
            Volume volume = volumes.get(i);
            double ds = volume.getDs(minSteps);
            dsMin = Math.min(ds, dsMin);
        }

        return dsMin;
    }

    /**
     * Holds, for one particle system, the parts of the current ray that lie inside its mesh. A
     * system without a MeshInput has no geometry and counts every position as inside.
     */
    class Volume implements Comparable
    {
        private ArrayList<J3DEdge> segments = new ArrayList<J3DEdge>();

        private J3DGeometry geo = null;

        private ArrayList<J3DTriangle> faces;

        private ShapeParticleSystem system = null;

        private J3DIntersections calc = new J3DIntersections();

        private GeoBounds bounds = null;

        /**
         * For mesh inputs, works on a copy of the shape's geometry transformed by the system
         * transform, and keeps its triangles and bounds for intersection tests.
         */
        public Volume(ShapeParticleSystem system)
        {
            this.system = system;
            if (system.getShapeParameters().getInput() instanceof MeshInput)
            {
                geo = system.getHelper().getShape().getGeometry().copy();
                geo.transform(system.getTransform());
                faces = geo.getTriangles();
                bounds = new GeoBounds(geo.getBounds(), faces);
            }
        }

        public Volume()
        {
        }

        /**
         * The copy shares system, faces, geometry and bounds, but gets its own segment list and
         * intersection calculator, so each copy can hold a different ray's segments.
         */
        public Volume copy()
        {
            Volume volume = new Volume();
            volume.system = system;
            volume.faces = faces;
            volume.geo = geo;
            volume.bounds = bounds;
            return volume;
        }

        /**
         * Clears the old segments, converts origin to world units and tests the box before the
         * faces. An odd hit count means origin lies inside the mesh, so origin is added as an
         * entry point and the hits are re-sorted; for example 3 hits become 4 and pair into 2
         * segments. Segment ends are converted back to meters.
         */
        public void setIntersections(Point3d origin, Vector3d dir)
        {
            segments.clear();
            if (geo == null) return;

            Point3d wOrigin = ShapeUnits.metersToWorld(origin.x, origin.y, origin.z);

            if (!bounds.getBounds().intersect(wOrigin, dir)) return;

            ArrayList<J3DIntersectionPoint> wPoints = calc.intersections(wOrigin, dir, bounds
                    .getFaces());

            if (wPoints == null) return;

            if (wPoints.size() % 2 != 0)
            {
                wPoints.add(new J3DIntersectionPoint(wOrigin));
                calc.sort(wPoints, wOrigin);
            }

            for (int i = 0; i < wPoints.size() - 1; i += 2)
            {
                Point3d p1 = wPoints.get(i);
                Point3d p2 = wPoints.get(i + 1);
                // Converts the intersection points in place before building the edge.
                p1.set(ShapeUnits.worldToMeters(p1.x, p1.y, p1.z));
                p2.set(ShapeUnits.worldToMeters(p2.x, p2.y, p2.z));
                J3DEdge segment = new J3DEdge(p1, p2);
                segments.add(segment);
            }
        }

        /**
         * With geometry, a position counts as inside only when it passes inSegment for at least
         * one segment.
         */
        public boolean inVolume(Point3d pos)
        {
            if (geo == null) return true;

            if (segments.isEmpty()) return false;

            for (int i = 0; i < segments.size(); i++)
            {
                J3DEdge segment = segments.get(i);
                if (inSegment(segment, pos)) return true;
            }
            return false;
        }

        /**
         * Accepts a point whose squared distance to each end is no more than the squared length. A
         * point off the line can pass; for a segment of length 2, its midpoint gives 1 and 1
         * against 4.
         */
        private boolean inSegment(J3DEdge edge, Point3d p)
        {
            double d = edge.getLengthSquared();
            double da = edge.getVerticies().get(0).distanceSquared(p);
            double db = edge.getVerticies().get(1).distanceSquared(p);
            if (da <= d && db <= d) return true;
            return false;
        }

        /**
         * Divides the shortest segment by minSteps; segments of 4 and 10 with minSteps 20 give
         * 0.2, and no segments give 1.0e80.
         */
        public double getDs(int minSteps)
        {
            double dsMin = 1.0e80;

            for (int i = 0; i < segments.size(); i++)
            {
                J3DEdge edge = segments.get(i);
                double D = edge.getLength();
                double ds = D / minSteps;
                dsMin = Math.min(ds, dsMin);
            }

            return dsMin;
        }

        /**
         * Returns null when pos is outside or the input has no points there; otherwise every
         * returned point already has its coefficients computed against the template beam.
         */
        public ArrayList<VolumePoint> get(Point3d pos)
        {
            boolean inVolume = inVolume(pos);
            if (!inVolume) return null;

            RenderInput input = system.getShapeParameters().getInput();
            ArrayList<VolumePoint> points = input.get(pos, 1.0);

            if (points == null) return null;

            for (int i = 0; i < points.size(); i++)
            {
                VolumePoint p = points.get(i);
                double n = p.getN();
                double[] ns = p.getSpecies().getNe(n, p.getTemperature());

                double nn = ns[0];
                double ne = ns[1];
                double np = ns[2];

                points.get(i).calculateCoefficients(template, nn, ne, np);
            }

            return points;
        }

        /**
         * Volumes with no segments sort first. Otherwise both first segments are measured against
         * a point 1.0e80 times this volume's first segment vector, reversed, and the one farther
         * from that point orders first.
         */
        public int compareTo(Object o2)
        {
            Volume v1 = this;
            Volume v2 = (Volume) o2;

            if (v1.segments.isEmpty() && v2.segments.isEmpty()) return 0;
            if (v1.segments.isEmpty() && !v2.segments.isEmpty()) return -1;
            if (!v1.segments.isEmpty() && v2.segments.isEmpty()) return 1;

            J3DEdge e0 = v1.segments.get(0);
            Point3d p0 = new Point3d(e0.getVector());
            p0.scale(-1.0e80);
            double d1 = v1.segments.get(0).distanceSq(p0);
            double d2 = v2.segments.get(0).distanceSq(p0);
            if (d1 < d2) return 1;
            if (d1 > d2) return -1;

            return 0;
        }
    }

    /**
     * Pairs a bounding box with the triangles assigned to it.
     */
    class GeoBounds
    {
        private ArrayList<J3DTriangle> faces;

        private BoundingBox bounds = new BoundingBox();

        public GeoBounds(BoundingBox box)
        {
            bounds = box;
            faces = new ArrayList<J3DTriangle>();
        }

        public GeoBounds(BoundingBox box, ArrayList<J3DTriangle> faces)
        {
            bounds = box;
            this.faces = faces;
        }

        public BoundingBox getBounds()
        {
            return bounds;
        }

        /**
         * Keeps a triangle only when its center lies in the box, so a triangle crossing the
         * boundary with its center outside is left out.
         */
        public void add(J3DTriangle tri)
        {
            if (!bounds.intersect(tri.getCenter())) return;
            faces.add(tri);
        }

        public ArrayList<J3DTriangle> getFaces()
        {
            return faces;
        }

        /**
         * Halves along x, then y, then z, giving 8 boxes, and hands each one every triangle whose
         * center falls inside it; a center on a shared face can land in more than one box.
         */
        public ArrayList<GeoBounds> split()
        {
            ArrayList<BoundingBox> xBoxes = split(bounds, 0);
            ArrayList<BoundingBox> yBoxes = new ArrayList<BoundingBox>();
            for (int i = 0; i < xBoxes.size(); i++)
            {
                yBoxes.addAll(split(xBoxes.get(i), 1));
            }
            ArrayList<BoundingBox> zBoxes = new ArrayList<BoundingBox>();
            for (int i = 0; i < yBoxes.size(); i++)
            {
                zBoxes.addAll(split(yBoxes.get(i), 2));
            }
            ArrayList<GeoBounds> list = new ArrayList<GeoBounds>();
            for (int i = 0; i < zBoxes.size(); i++)
            {
                GeoBounds g = new GeoBounds(zBoxes.get(i));
                for (int j = 0; j < faces.size(); j++)
                {
                    J3DTriangle tri = faces.get(j);
                    g.add(tri);
                }
                list.add(g);
            }
            return list;
        }

        /**
         * Splits at the midpoint of axis 0, 1 or 2 for x, y or z; x from 0 to 4 gives 0 to 2 and 2
         * to 4. Any other index returns two copies of the whole box.
         */
        public ArrayList<BoundingBox> split(BoundingBox box, int index)
        {
            Point3d min = new Point3d();
            Point3d max = new Point3d();
            box.getLower(min);
            box.getUpper(max);
            Point3d center = new Point3d(max);
            if (index == 0)
            {
                center.x = (max.x + min.x) / 2.0;
            }
            else if (index == 1)
            {
                center.y = (max.y + min.y) / 2.0;
            }
            else if (index == 2)
            {
                center.z = (max.z + min.z) / 2.0;
            }
            BoundingBox b0 = new BoundingBox();
            b0.setLower(min);
            b0.setUpper(center);
            center.set(min);
            if (index == 0)
            {
                center.x = (max.x + min.x) / 2.0;
            }
            else if (index == 1)
            {
                center.y = (max.y + min.y) / 2.0;
            }
            else if (index == 2)
            {
                center.z = (max.z + min.z) / 2.0;
            }
            BoundingBox b1 = new BoundingBox();
            b1.setLower(center);
            b1.setUpper(max);
            ArrayList<BoundingBox> boxes = new ArrayList<BoundingBox>();
            boxes.add(b0);
            boxes.add(b1);
            return boxes;
        }
    }
}
