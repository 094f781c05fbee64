/*
 * Renders an image by stepping rays through a grid of volume points and integrating emission and
 * absorption along each ray. calculate first runs preCalculate, which builds the wavelength table,
 * reads the cell spacing and emits one beam per grid source. If the grid scatters and is not yet
 * initialized, it then fills each scattering point's beta array. It does this by casting every
 * source beam to each active cell and weighting the arriving intensity with the point's phase
 * function. Pixel rays are then traced on worker threads, and each sample step passes through
 * processStep and two levels of transfer.
 */
package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.Contributor;
import iras.grid.interpolation.NearestNeighbourInterpolator;
import iras.mathparser.functions.Function;
import iras.misc.Dimension3d;
import iras.misc.IrasArray;
import iras.misc.Range;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import qdx.threading.QDXThread;
import qdx.threading.QDXThreadGroup;

import talriro.ProgramParameters;

import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.grid.InterpolatedCell;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.ScalePoint;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.interpolators.VolumePointInterpolator;

import telnoro.project.data.Emitter;
import telnoro.project.parameters.RenderParameters;

/**
 * Perspective radiative transfer algorithm.
 */
public class PerspectiveAlgorithm extends StepAlgorithm {

    private static final long serialVersionUID = 1L;

    /**
     * Cell depth along z, taken from the grid spacing in preCalculate.
     */
    protected double dz = 0;

    /**
     * Beams emitted by the grid sources in preCalculate; calcBeta copies them as templates when
     * beta is computed.
     */
    private ArrayList<Beam> sourceBeams = new ArrayList<Beam>();

    /**
     * Cell face area dx*dy from preCalculate; cast uses it as the numerator of its inverse-square
     * dilution.
     */
    protected double area = 0;

    /**
     * Rebuilt on every preCalculate from the current wavelength range and band count; transient,
     * so it is not serialized with the algorithm.
     */
    protected transient WavelengthLookupTable wTable;

    /**
     * Creates the algorithm for the radiative transfer calculation.
     * 
     * @param param
     *            the RenderParameters containing the parameters for the
     *            algorithm
     * @param k
     *            the grid kernel
     */
    public PerspectiveAlgorithm(RenderParameters param, GridKernel k) {
        super(param, k);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Performs the calculation by casting one ray per pixel of the screen.
     */
    public void calculate() {
        // Source beams and the cell area must exist before beta can be computed, so preCalculate
        // runs first.
        preCalculate();
        // Beta is computed once per grid: the initialized flag set just below stops later calls
        // from computing it again.
        if (input.getGrid().isScattering() &&
                !input.getGrid().isInitialized()) {
            preCalculateBArray();
        }
        input.getGrid().setInitialized(true);
        int imageSize = input.getScreen().getSize();
        final int size = imageSize * imageSize;
        class CalculateTask extends Task {

            public void task() {
                setName("Ray-tracing");
                setSteps(size);
                int numThreads = ProgramParameters.numThreads();
                QDXThread[] threads = new QDXThread[numThreads];

                class WorkerThread extends QDXThread {
                    private Task task;
                    private int imageSize;

                    public WorkerThread(int imageSize, Task task) {
                        this.imageSize = imageSize;
                        this.task = task;
                    }

                    /**
                     * Walks the flat pixel indices from start up to end, turning each into x and y
                     * on an imageSize-square layout and casting one ray for it. A false return
                     * from advance stops this worker early.
                     */
                    public void doWork(int start, int end) {
                        Point3i index = new Point3i();
                        for (int i = start; i < end; i++) {
                            IrasArray.getIndex(i, imageSize, imageSize, 0,
                                    index);
                            cast(index.x, index.y, imageSize);
                            if (!task.advance(1)) {
                                break;
                            }
                        }
                    }
                }
                for (int i = 0; i < numThreads; i++) {
                    threads[i] = new WorkerThread(imageSize, this);
                }
                QDXThreadGroup group = new QDXThreadGroup();
                group.setThreads(threads);
                group.start(imageSize * imageSize, numThreads);
            }

        }
        TaskManager.run(new CalculateTask());
    }

    /**
     * The direction is copied so the beam does not share the caller's vector. Every beam covers
     * the input's full wavelength range and band count, with a solid angle of 1.
     */
    protected ShapeBeam createBeam(Point3d origin, Vector3d dir) {
        Vector3d nDir = new Vector3d(dir);
        ShapeBeam beam = new ShapeBeam(origin, nDir, input
                .getMinWavelength(), input.getMaxWavelength(),
                input.getNumBands());
        beam.setSolidAngle(1.0);
        return beam;
    }

    protected void preCalculate() {
        wTable = new WavelengthLookupTable(input.getMinWavelength(),
                input.getMaxWavelength(), input.getNumBands());
        Grid grid = input.getGrid();
        output = new ArrayList<>();
        Dimension3d dimensions = grid.getDxyz();
        dz = dimensions.z;
        area = dimensions.x * dimensions.y;
        // Each source emits along -z from its own position, and its beam's intensity is scaled by
        // the source scale times the emitter's surface area.
        for (int i = 0; i < grid.getSources().size(); i++) {
            SourcePoint source = grid.getSources().get(i);
            ShapeBeam sBeam = createBeam(source.getPosition(),
                    new Vector3d(0, 0, -1));
            Emitter e = new Emitter();
            e.getParameters().setRadius(source.getRadius());
            e.getParameters().setTemperature(
                    source.getTemperature());
            e.emmit(sBeam);
            sBeam.scaleIntensity(source.getScale() * e.surfaceArea());
            sourceBeams.add(sBeam);
        }
    }

    /**
     * Runs calcBeta on every active cell in parallel. All workers share one source-beam array and
     * one observer beam, whose direction (0,0,-1) sets the scattering angle the phase function
     * sees.
     */
    protected void preCalculateBArray() {
        ArrayList<Point3i> cells = input.getGrid().getActiveCells();
        Point3i[] cellArray = cells.toArray(new Point3i[0]);
        ShapeBeam oBeam = createBeam(new Point3d(), new Vector3d(
                0, 0, -1));
        Beam[] beamArray = sourceBeams.toArray(new Beam[0]);
        class CalculateTask extends Task {

            @SuppressWarnings("synthetic-access")
            public void task() {
                int size = cellArray.length;
                setName("Pre-calculating scattering");
                setSteps(size);
                int numThreads = ProgramParameters.numThreads();
                QDXThread[] threads = new QDXThread[numThreads];

                class CalculateThread extends QDXThread {

                    private Point3i[] cellArray;

                    private Beam[] sourceBeams;

                    private ShapeBeam oBeam;

                    private Task task;

                    private Grid grid;

                    public CalculateThread(Point3i[] cells,
                            Beam[] sourceBeams, ShapeBeam oBeam, Task task) {
                        cellArray = cells;
                        this.sourceBeams = sourceBeams;
                        this.oBeam = oBeam;
                        this.task = task;
                        grid = input.getGrid();
                    }

                    public void doWork(int start, int end) {
                        for (int i = start; i < end; i++) {
                            Cell cell = grid.get(cellArray[i]);
                            calcBeta(grid, cell, sourceBeams, oBeam);
                            if (!task.advance(1)) {
                                break;
                            }
                        }
                    }
                }
                for (int i = 0; i < threads.length; i++) {
                    threads[i] = new CalculateThread(cellArray, beamArray,
                            oBeam, this);
                }
                QDXThreadGroup g = new QDXThreadGroup();
                g.setThreads(threads);
                g.start(size, numThreads);
            }

        }
        TaskManager.run(new CalculateTask());
    }

    /**
     * Cells that neither scatter nor ionize are skipped. For the others, each source beam is
     * copied, given its own origin object and cast to the cell's position, so each copy carries
     * the attenuated, diluted intensity arriving there. Every point of the cell then gets its beta
     * from these copies.
     */
    protected void calcBeta(Grid grid, Cell cell, Beam[] sourceBeams,
            ShapeBeam oBeam) {
        ArrayList<ShapeBeam> sBeams = new ArrayList<ShapeBeam>();
        Point3i index = cell.getIndex();
        if (cell.scatters() || cell.ionizes()) {
            for (int j = 0; j < sourceBeams.length; j++) {
                ShapeBeam sBeam = new ShapeBeam(sourceBeams[j]);
                Point3d nPoint = new Point3d(sBeam.getOrigin());
                sBeam.setOrigin(nPoint);
                Point3d dst = grid.getPosition(index.x, index.y, index.z);
                cast(sBeam, dst);
                sBeams.add(sBeam);
            }
            cell = grid.get(index);
            for (int k = 0; k < cell.size(); k++) {
                calcBeta(cell.get(k), sBeams, oBeam);
            }
        }
    }
    
    /**
     * Bundles the pixel, direction and step length with a fresh beam that starts at the ray
     * origin; the ray argument is not read here.
     */
    protected StepPackage preCast(int x, int y, Point3d origin, Vector3d dir,
            Ray ray, double ds) {
        StepPackage p = new StepPackage();
        p.setPixel(x, y);
        p.setDir(dir);
        p.setDs(ds);
        ShapeBeam iBeam = createBeam(origin, dir);
        p.setBeam(iBeam);
        return p;
    }

    /**
     * With an interpolator other than nearest-neighbour, a new interpolated cell is built at pos.
     * Otherwise the package's cell is used, or else the cell whose index contains pos. A missing
     * cell leaves the beam unchanged.
     */
    protected void processStep(StepPackage p, Point3d pos) {
        Cell cell = p.getCell();
        boolean interpolate = !(p.getInterpolator() instanceof NearestNeighbourInterpolator);
        if (interpolate) {
            cell = interpolate(p,pos,input.getGrid());
        } else if (cell == null) {
            Point3i index = input.getGrid().getIndex(pos);
            cell = input.getGrid().get(index);
        }
        if (cell == null) {
            return;
        }
        transfer(cell, p.getBeam(), p.getDs());
        // The interpolated cell exists for this step only, so it is released after the transfer.
        if (interpolate) {
            cell.dispose();
        }
    }

    protected void postCast(StepPackage p) {
        ScreenPoint sP = new ScreenPoint(p.getBeam());
        input.getScreen().set(sP,p.getPixel().x,p.getPixel().y);
    }
    
    /**
     * Marches the beam from its origin toward dest in steps of ds = stepScale * width / (2n). For
     * example, width 10, n 100 and stepScale 1 give ds 0.05. After the march the intensity is
     * diluted by area / (4 pi d^2), where d is the full origin-to-dest distance.
     */
    protected void cast(ShapeBeam beam, Point3d dest) {
        int n = input.getGrid().getSize();
        Range r = input.getGrid().getRange();
        double range = r.getWidth();
        double ds = kernel.getStepScale() * (range / (2.0 * n));
        Point3d origin = beam.getOrigin();
        Vector3d direction = new Vector3d(dest);
        direction.sub(origin);
        direction.normalize();
        beam.setDirection(direction);
        double d = origin.distance(dest);
        Point3d pos = new Point3d();
        StepPackage stepPackage = new StepPackage();
        stepPackage.setDir(direction);
        stepPackage.setDs(ds);
        stepPackage.setBeam(beam);
        stepPackage.setInterpolator(kernel.getInterpolator());
        direction.scale(ds);
        pos.set(origin);
        double scale = area / (d * d * 4.0 * Math.PI);
        // The position advances before each sample, so sampling starts one ds past the origin and
        // may end past dest. With d 0.12 and ds 0.05 there are three samples, the last at 0.15.
        while (d >= 0) {
            pos.add(direction);
            processStep(stepPackage, pos);
            d -= ds;
        }
        beam.scaleIntensity(scale);
    }

    /**
     * Applies every rendered point of the cell to the beam. Each point's Doppler factor D1 along
     * the beam axis maps a band's rest wavelength lS to the observed lO = lS / D1. The point's
     * coefficients for band j are then applied to the band that holds lO. Shifts that fall outside
     * the beam's range, which give a negative index, are dropped.
     */
    private void transfer(Cell cell, ShapeBeam beam, double ds) {
        if (cell == null) {
            return;
        }
        Band[] bands = beam.getBands();
        Vector3d axis = beam.getDirection();
        axis.normalize();
        for (int i = 0; i < cell.size(); i++) {
            VolumePoint p = cell.get(i);
            // Source points flagged as not rendered add nothing to the beam.
            if ((p instanceof SourcePoint) && !((SourcePoint) p).isRender()) {
                continue;
            }
            double[] bArray = p.getBeta();
            double D1 = AstronomyCalculator.dopplerFactor(p.getVelocity(),
                    axis);
            double dF = 1.0 / D1;

            double vel = p.getVelocity().dot(axis);
            for (int j = 0; j < bands.length; j++) {
                wTable.getShiftedBand(j, vel);
                double lS = bands[j].getWavelength();
                double lO = lS * dF;
                int index = beam.getBandIndex(lO);
                if (index >= 0) {
                    double beta = 0;
                    if (bArray != null) {
                        beta = bArray[index];
                    }
                    transfer(p, bands[index], beta, ds, D1, j);
                }
            }
        }
    }

    /**
     * Emission j plus scattered light beta*ks forms jP. Absorption plus the non-forward part of
     * scattering, ka + ks*(1 - phase0) with phase0 capped at 1, forms kP. Both are scaled by the
     * point's weight, jP also by D1 squared, and the step length is scaled by D1. Missing
     * coefficient arrays count as 0, and the band's optical depth grows by kP*ds.
     */
    private void transfer(VolumePoint p, Band band, double beta, double ds,
            double D1, int bandIndex) {
        double j = 0;
        double ka = 0;
        double ks = 0;
        double I;
        double prob = p.getPhase0();
        if (prob > 1.0)
            prob = 1.0;
        ds *= D1;
        if (p.getJ() != null) {
            j = p.getJ()[bandIndex];
        }
        if (p.getK_a() != null) {
            ka = p.getK_a()[bandIndex];
        }
        if (p.getK_s() != null) {
            ks = p.getK_s()[bandIndex];
        }
        double jP = j + beta * ks;
        jP *= D1 * D1;
        double kP = ka + ks - ks * prob;
        jP *= p.getWeight();
        kP *= p.getWeight();
        I = transfer(band.getIntensity(), jP, kP, ds);
        band.setIntensity(I);
        band.setTau((kP * ds) + band.getTau());
        // When contributors are tracked, the point's parent gets its own intensity integrated with
        // the same coefficients, starting from 0 on first sight. Every other contributor is only
        // attenuated by kP.
        if (rParam.isCalculateContributors()) {
            Contributor c = band.getContributor(p.getParent());
            if (c == null) {
                c = new Contributor(p.getParent(), 0.0);
                band.addContributor(c);
            }
            I = transfer(c.getValue(), jP, kP, ds);
            
            c.setValue(I);
            ArrayList<Contributor> cList = band.getContributors();
            if (cList != null) {
                for (int k = 0; k < cList.size(); k++) {
                    Contributor c2 = cList.get(k);
                    if (!c2.equals(c)) {
                        I = transfer(c2.getValue(), 0.0, kP, ds);
                        c2.setValue(I);
                    }
                }
            }
        }
    }

    private double transfer(double I, double j, double k, double ds) {
        double dI = 0;
        if (k == 0 && j == 0) {
            return I;
        }
        if (k == 0 && j != 0) {
            dI = j * ds;
        } else {
            double tau = k * ds;
            double S_v = j / k;
            double eTau = Math.exp(-tau);
            dI = I * (eTau - 1.0) + S_v * (1.0 - eTau);
        }
        return I + dI;
    }

    /**
     * Returns the band index for band b0's wavelength after a Doppler shift by the point's
     * velocity, multiplied by 1000, along the beam direction. b0 itself is returned when the beam
     * has no direction or the point has zero velocity.
     */
    protected int shift(VolumePoint p, int b0, double w0, Beam iBeam) {
        Vector3d axis = iBeam.getDirection();
        if (axis == null)
            return b0;
        axis.normalize();
        Vector3d vel = new Vector3d(p.getVelocity());
        if (vel.length() == 0)
            return b0;
        vel.scale(1000);
        double ls = (iBeam.getBands()[b0]).getWavelength();
        double l0 = AstronomyCalculator.dopplerShift(ls, vel, axis);
        int index = iBeam.getBandIndex(l0);
        return index;
    }

    /**
     * Calculates Beta for the point <code>p</code>.
     * 
     * @param p
     *            the point to calculate Beta at
     * @param sBeams
     *            the source beams cast to the point
     * @param oBeam
     *            the observer beam
     */
    protected void calcBeta(VolumePoint p, ArrayList<ShapeBeam> sBeams,
            ShapeBeam oBeam) {
        if (oBeam == null || sBeams == null || sBeams.size() <= 0)
            return;
        if (p instanceof SourcePoint)
            return;

        if (!p.scatters()) {
            return;
        }
        // Beta is rebuilt from zero on each call and replaces any earlier array. Its size comes
        // from the observer beam, whose band count matches the source beams because createBeam
        // gives all of them the input's count.
        double[] beta = new double[oBeam.numBands()];
        for (int i = 0; i < sBeams.size(); i++) {
            ShapeBeam sBeam = sBeams.get(i);
            if (sBeam == null) {
                continue;
            }
            Band[] iBands = sBeam.getBands();
            // The scattering angle lies between the observer and source directions; a NaN result,
            // as from a zero-length direction, is treated as 0.
            double angle = oBeam.getDirection().angle(sBeam.getDirection());
            if (Double.isNaN(angle))
                angle = 0.0;
            Function phase = p.getG();
            double prob = phase.getY(angle);
            if (prob > 1.0)
                prob = 1.0;
            // Each band adds its arriving intensity weighted by the phase probability, capped at
            // 1, and the contributions of all source beams are summed.
            for (int k = 0; k < iBands.length; k++) {
                Band iBand = iBands[k];
                double value = prob * iBand.getIntensity();
                beta[k] += value;
            }
        }
        p.setBeta(beta);
    }

    public String getName() {
        return "Perspective";
    }

    /**
     * Builds a new cell for the index containing pos, holding an interpolated copy of each point
     * except scale points. Points whose interpolation returns null are left out, and null is
     * returned when no cell exists there.
     */
    protected Cell interpolate(StepPackage stepPackage, Point3d pos, Grid grid) {
        Point3i index = grid.getIndex(pos);
        Cell cell = grid.get(index);
        if (cell == null) {
            return null;
        }
        InterpolatedCell returnCell = new InterpolatedCell(index);
        VolumePointInterpolator interpolator;
        for (int i = 0; i < cell.size(); i++) {
            VolumePoint p = cell.get(i);
            if (p instanceof ScalePoint) {
                continue;
            }
            interpolator = new VolumePointInterpolator(p);
            VolumePoint rPoint = interpolator.interpolate(stepPackage.getInterpolator(),
                    pos,grid);
            if (rPoint != null) {
                returnCell.add(rPoint);
            }
        }
        return returnCell;
    }
}
