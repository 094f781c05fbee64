package shape_renderer.kernels;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.Dimension3d;
import iras.misc.Range;
import iras.serialization.ObjectSerializer;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.events.KernelChangedEvent;
import shape_renderer.events.KernelChangedListener;
import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;
import shape_renderer.io.RenderText;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.WavelengthLookupTable;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeBackground;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ChannelMapParameters;
import telnoro.project.parameters.ChannelParameters;
import telnoro.project.parameters.RenderParameters;

import dalrelor.chart.ChannelChart;

import valrenex.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Template for a class that acts like a
 * volume rendering algorithm
 */
public abstract class RenderKernel implements Serializable,
        VariableObject {

    private static final long serialVersionUID = 1L;

    private static final Vector3d cameraDir = new Vector3d(0, 0, 1);

    protected transient ArrayList<RenderPackage> rPackages = null;

    protected transient Project project = null;

    protected transient int imageSize = 0;

    protected transient WavelengthLookupTable wTable;

    protected static final Vector3d beamDirection = new Vector3d(0, 0, 1);

    protected transient Beam template = null;

    protected transient Transform3D cameraTransform = null;

    private transient JPanel panel = null;

    transient protected KernelChangedEvent changedEvent;

    /** Render image range (in meters) */
    protected transient Range imageRange = new Range();

    /** Image saved as text */
    protected transient RenderText renderText = null;

    /*******************************************************/
    /* Constructors                                        */
    /*******************************************************/
    public RenderKernel() {
        changedEvent = new KernelChangedEvent();
    }

    public void dispose() {
        changedEvent.removeAllListeners();
    }

    public void addChangedListener(KernelChangedListener l) {
        changedEvent.addEventListener(l);
    }

    public void removeChangedListener(KernelChangedListener l) {
        changedEvent.removeEventListener(l);
    }

    public RenderKernel copy() {
        // The copy goes through serialization, so every transient field comes back at its default
        // and initialize() must run again before rendering.
        return (RenderKernel) ObjectSerializer.deepCopy(this);
    }

    public void reset() {
        if (imageRange == null) {
            imageRange = new Range();
        }
        // The range is set in world units from the project and then converted in place, so
        // imageRange holds meters afterwards.
        imageRange.set(Project.instance().getParameters().imageParam.getRange());
        ShapeUnits.worldToMeters(imageRange);
    }

    /*******************************************************/
    /* Create subtype objects                              */
    /*******************************************************/

    /**
     * Get the available render kernels
     */
    public static ArrayList<RenderKernel> getTypes() {
        // Fresh instances are built on every call; getType returns one of these new objects, never
        // a shared kernel.
        ArrayList<RenderKernel> types = new ArrayList<RenderKernel>();
        types.add(new BasicKernel());
        types.add(new PhysicalKernel());
        types.add(new PreviewKernel());
        types.add(new HDKernel());
        types.add(new HDFKernel());
        return types;
    }

    /**
     * Get the names of the available render kernels
     */
    public static ArrayList<String> getTypeNames() {
        ArrayList<String> typeNames = new ArrayList<String>();
        ArrayList<RenderKernel> types = getTypes();
        for (int i = 0; i < types.size(); i++) {
            typeNames.add(types.get(i).getName());
        }
        return typeNames;
    }

    /**
     * Get the render kernel named 'name' or null if no kernel of that name
     * is found
     */
    public static RenderKernel getType(String name) {
        ArrayList<RenderKernel> types = getTypes();
        for (int i = 0; i < types.size(); i++) {
            // Case is ignored when matching names; if two kernels shared a name the first in
            // getTypes() order wins.
            if (types.get(i).getName().equalsIgnoreCase(name)) {
                return types.get(i);
            }
        }
        return null;
    }

    /*******************************************************/
    /* Render Classes                                      */
    /*******************************************************/

    /**
     * Initializes variables: project, render packages, template beam,
     * image size, optional render text output, wavelength table, camera
     * transform, and resets the background inputs.
     */
    protected void initialize(Project p, ArrayList<RenderPackage> rPackages) {
        this.project = p;
        this.rPackages = rPackages;
        template = project.createTemplateBeam();
        int size = getParameters().getImageSize();
        imageSize = size;
        // Text output is only enabled for a non-empty file name, and must then be written by
        // cleanUp().
        if (!getParameters().getRenderTextFilename().isEmpty()) {
            renderText =
                    new RenderText(size, getParameters().getRenderTextFilename());
        }
        wTable = new WavelengthLookupTable(getParameters().getMinWavelength(),
                getParameters().getMaxWavelength(), getParameters().getNumBands());
        cameraTransform = Renderer.getCameraTransform();
        // Background inputs are reset at the start of every render so state from the previous run
        // does not carry over.
        for (int i = 0; i < project.getData().getBackgrounds().size(); i++) {
            ShapeBackground bg = project.getData().getBackgrounds().get(i);
            bg.getShapeParameters().getInput().reset(bg);
        }
    }

    /**
     * Cleans up the particle system inputs and writes out the render text
     */
    public void cleanUp() {
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData()
                .getParticleSystems();
        for (int i = 0; i < systems.size(); i++) {
            ShapeParticleSystem system = systems.get(i);
            system.getShapeParameters().getInput().cleanUp();
        }
        if (renderText != null) {
            // renderText is cleared after writing so a second cleanUp() does not write the file
            // twice.
            renderText.write();
            renderText.dispose();
            renderText = null;
        }
    }

    /**
     * Creates the image objects
     */
    protected void createImages() {
        for (int i = 0; i < rPackages.size(); i++) {
            RenderPackage p = rPackages.get(i);
            p.initialize(new Dimension(imageSize, imageSize));
        }
    }

    /**
     * Renders the project into the given render packages.
     * 
     * @param project
     *            Project to render
     * @param rPackages
     *            Render packages receiving the rendered output
     * @return The rendered screen
     */
    abstract public Screen render(Project project, ArrayList<RenderPackage> rPackages);

    /**
     * Renders a volume point onto the images of all render packages
     * 
     * @param p
     *            Point to render
     */
    protected void render(VolumePoint p) {
        /* Make sure that the point is inside the image region */
        if (!imageRange.inRange(p.getPosition(), true, true, false)) {
            return;
        }
        /* Make sure that the point is inside the render region */
        RenderParameters rParam = project.getParameters().renderParam;
        if (rParam.isUseRenderWindow()) {
            if (!rParam.getRenderWindow().inRange(p.getPosition(), true, true,
                    false)) {
                return;
            }
        }

        /* Render to the various maps contained in the render package */
        for (int i = 0; i < rPackages.size(); i++) {
            /* Get the molecular, electron, and atomic density */
            Species s = p.getSpecies();
            // Densities are recomputed for every package though they depend only on the point; the
            // returned array is read as neutral, electron and third-species density in that order.
            double[] ns = s.getNe(p.getN(), p.getTemperature());
            double nn = ns[0];
            double ne = ns[1];
            double np = ns[2];

            /* Compute the body's emission-absorption coefficients */
            double[][] coeff = s.getCoefficients(template, p, nn, ne, np);
            if (coeff == null) {
                // A null coefficient table or emission row aborts the whole point, including
                // packages not yet drawn, not just this one.
                return;
            }
            double[] jArray = coeff[0];
            if (jArray == null) {
                return;
            }
            /*
             * Shift the density from the rest band to the observer's band
             */
            if (jArray.length > 1) {
                jArray = shift(jArray, p);
            }
            render(p, rPackages.get(i), jArray);
        }
    }

    protected void renderMaps(RenderPackage rPackage, int startx, int starty,
            int endx, int endy, double value, VolumePoint point) {
        /* Check that the point is in the correct velocity interval */
        ChannelMapParameters chnParam = project.getParameters().chnMapParam;
        double zVel;
        // With lightecho set, the channel axis is light travel time instead of line-of-sight
        // velocity, compared against the same vCenter and range.
        if (!chnParam.lightecho) {
            zVel = point.getVelocity().z;
        } else {
            zVel = point.getLightTravelTime();
        }

        /* Channel map rendering */
        ArrayList<ChannelChart> maps = rPackage.getMaps();
        if (maps == null) {
            return;
        }
        Pixel pix = new Pixel(value, value, value);
        for (int i = 0; i < maps.size(); i++) {
            PrecisionImage image = maps.get(i).getImage();
            ChannelParameters cParam = maps.get(i).getChannelParameters();
            // The channel covers vCenter ± range/2 inclusive at both ends, so a velocity on a
            // shared edge lands in both adjacent maps.
            double min = cParam.vCenter - cParam.range / 2;
            double max = cParam.vCenter + cParam.range / 2;
            /* Render the map if z is within the velocity interval of the map */
            if (min <= zVel && zVel <= max) {
                image.fill(startx, starty, endx, endy, pix, false);
            }
        }
    }

    /**
     * Renders a volume point onto the provided image(s)
     * 
     * @param p
     *            Point to render
     * @param rPackage
     *            The render package to use. This is not the global
     *            rPackage but rather the package containing the
     *            projected images of this volume point.
     * @param jArray
     *            Intensity or weights of the point's wavelengths (if
     *            appropriate)
     */
    protected void render(VolumePoint p, RenderPackage rPackage, double[] jArray) {
        Point3d pos = p.getPosition();
        Dimension3d dxyz = p.getDxyz();

        // convert from width to meters
        Point3d dxyzMeters = ShapeUnits.worldToMeters(dxyz.x, dxyz.y, dxyz.z);

        /* Find start and end pixels */
        Point2i start = new Point2i();
        Point2i end = new Point2i();
        Point2d pix = rPackage.metersToPixels(pos, imageSize);
        if (dxyz.getWidth() > 0 && dxyz.getHeight() > 0) {
            // round as to what pixel to use
            Point3d min = new Point3d(pos);
            min.x -= dxyzMeters.x / 2;
            min.y -= dxyzMeters.y / 2;
            Point3d max = new Point3d(pos);
            max.x += dxyzMeters.x / 2;
            max.y += dxyzMeters.y / 2;
            Point2d minPix = rPackage.metersToPixels(min, imageSize);
            Point2d maxPix = rPackage.metersToPixels(max, imageSize);
            // Pixel y grows downward, so the top row comes from the max corner and the bottom row
            // from the min corner; rounding both edges and then subtracting one from end makes the
            // fill cover exactly the pixels whose span the cell overlaps.
            start.set((int) Math.round(minPix.x), (int) Math.round(maxPix.y));
            end.set((int) Math.round(maxPix.x), (int) Math.round(minPix.y));

            // upper pixel value is be inclusive and not exclusive
            end.x--;
            end.y--;
        } else {
            // width is 0
            start.set((int) pix.x, (int) pix.y);
            end.set((int) pix.x, (int) pix.y);
        }

        /* Find the total intensity summed over all wavelengths */
        double intensity = 0;
        for (int i = 0; i < jArray.length; i++) {
            intensity += jArray[i];
        }
        /*
         * The (scaled) amount of light contributed by a volume element weight
         * dxdy...dV
         */
        intensity *= p.getWeight() / jArray.length;

        /* Color rendered image */
        if (getParameters().isRenderImages()) {
            ArrayList<RenderImage> images = rPackage.getImages();
            for (int i = 0; i < images.size(); i++) {
                RenderImage image = images.get(i);
                Pixel pixel = image.getColor(p, cameraDir, intensity);
                image.fill(start.x, start.y, end.x, end.y, pixel, false);
            }
        }
        /* Render maps */
        if (getParameters().isRenderMaps()) {
            renderMaps(rPackage, start.x, start.y, end.x, end.y, intensity, p);
        }
        /* Render PV images */
        if (getParameters().isRenderPV()) {
            if (!rPackage.getPvImages().isEmpty()) {
                renderPV(p, rPackage, intensity);
            }
        }

        /* Spectrum */
        if (getParameters().isRenderSpectrum()) {
            Beam spectrum = rPackage.getSpectrum();
            Band[] bands = spectrum.getBands();
            // Assumes jArray has at least as many entries as the spectrum has bands; a shorter
            // array throws here.
            for (int i = 0; i < bands.length; i++) {
                Band band = bands[i];
                band.addIntensity(jArray[i]);
            }
        }

        /* Render text */
        if (renderText != null) {
            for (int x = start.x; x <= end.x; x++) {
                for (int y = start.y; y <= end.y; y++) {
                    renderText.add(x, y, p, cameraDir, intensity);
                }
            }
        }
    }

    private void renderPV(VolumePoint p, RenderPackage rPackage, double intensity) {
        Point3d pos = p.getPosition();
        Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
        // check if within z slit range
        boolean inRange = rPackage.getSlitParameters().getRange()
                .inRange(wPos, true, true, false);
        if (!inRange) {
            return;
        }

        Dimension3d dxyz = p.getDxyz();
        Point3d dxyzMeters = ShapeUnits.worldToMeters(dxyz.x, dxyz.y, dxyz.z);
        int x0, x1, y0, y1;
        Vector3d vel = p.getVelocity();

        if (dxyz.getWidth() > 0 && dxyz.getHeight() > 0) {
            // Velocity half-width is the full PV velocity range split across the grid size.
            double vW = rPackage.getPvParameters().velRange / getParameters().getGridSize();
            double vH = dxyzMeters.y / 2;
            double yMin = pos.y - vH;
            double yMax = pos.y + vH;
            // convert y values to world units
            yMin = ShapeUnits.metersToWorld(yMin);
            yMax = ShapeUnits.metersToWorld(yMax);
            Point pvPix0 = ShapeUnits.worldToPVPixel(vel.z - vW, yMin, imageSize,
                    rPackage.getSlitParameters(), rPackage.getPvParameters());
            // The slit spans one grid step of velocity on each side of vel.z and the cell's half
            // height in y; x1 and y1 drop by one so the upper edge is exclusive, and y0/y1 come
            // from opposite corners because pixel y runs downward.
            Point pvPix1 = ShapeUnits.worldToPVPixel(vel.z + vW, yMax, imageSize,
                    rPackage.getSlitParameters(), rPackage.getPvParameters());
            x0 = pvPix0.x;
            x1 = pvPix1.x - 1;
            y0 = pvPix1.y;
            y1 = pvPix0.y - 1;
        } else {
            Point pvPix = ShapeUnits.worldToPVPixel(vel.z, wPos.y, imageSize,
                    rPackage.getSlitParameters(), rPackage.getPvParameters());
            x0 = pvPix.x;
            x1 = pvPix.x;
            y0 = pvPix.y;
            y1 = pvPix.y;
        }
        // vertical y-axis is flipped downwards, swapping y0 with y1.
        ArrayList<RenderImage> pvImages = rPackage.getPvImages();
        for (int i = 0; i < pvImages.size(); i++) {
            RenderImage image = pvImages.get(i);
            Pixel pixel = image.getColor(p, cameraDir, intensity);
            image.fill(x0, y0, x1, y1, pixel, false);
        }
    }

    /**
     * Shifts the provided wavelength array from the rest bands to the
     * observer's bands. Returns null for a null or empty array.
     */
    private double[] shift(double[] array, VolumePoint p) {
        if (array == null || array.length <= 0) {
            return null;
        }
        double[] j = new double[array.length];
        // Each rest band i is moved to the band its Doppler shift lands in; several rest bands may
        // pile onto one index, so values are summed, and shifts falling outside the array are
        // dropped, losing that light.
        for (int i = 0; i < array.length; i++) {
            Band band = template.getBands()[i];
            int index = shift(p, i, band.getWavelength());
            if (index >= 0 && index < array.length) {
                j[index] += array[i];
            }
        }
        return j;
    }

    /**
     * Computes the shifted wavelength band.
     * 
     * @param p
     *            Volume point
     * @param b0
     *            Index of spectral band to be shifted.
     * @param w0
     *            Rest wavelength of the band
     * @return Shifted index in the spectral bands array.
     */
    protected int shift(VolumePoint p, int b0, double w0) {
        double vrel = p.getVelocity().z;
        // return the unshifted band if vrel is 0
        if (vrel == 0) {
            return b0;
        }
        int index = wTable.getShiftedBand(b0, vrel);
        return index;
    }

    /**
     * Returns the render kernel name
     */
    protected abstract String getName();

    /** Returns the area (in square meters) of each kernel pixel */
    protected double getArea() {
        // Example: a 2 by 2 meter range at an image size of 200 gives 4 / 40000 = 1e-4 square
        // meters per pixel; a zero image size before initialize() divides by zero.
        double area = imageRange.getWidth() * imageRange.getHeight()
                / (imageSize * imageSize);
        return area;
    }

    /** Returns the render kernel settings panel */
    public JPanel getPanel() {
        // The panel is built lazily once and then reused; it is transient, so copies build their
        // own.
        if (panel == null) {
            panel = createPanel();
        }
        return panel;
    }

    /**
     * Creates this kernel type's panel.
     * <p>
     * Subclasses should override this function if they wish to give the
     * user a panel with settings that are specific to this kernel type.
     * <p>
     * Make sure to call update() if any changes are made to trigger the
     * property change event (will update the render panel).
     */
    protected JPanel createPanel() {
        return new JPanel();
    }

    /*********************************************************/
    /* Commonly used functions */
    /*********************************************************/

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        // All kernels of one class are equal regardless of settings, which lets a fresh instance
        // from getTypes() match a configured one.
        if (o != null && o.getClass() == getClass()) {
            return true;
        } else {
            return false;
        }
    }

    public void update() {
        changedEvent.fireEvent(this);
    }

    protected void applyModifiers(Project project, Screen screen) {
        if (screen == null) {
            return;
        }
        /* Screen modifiers */
        screen.applyModifiers(project.getScreenModifierList());
    }

    /**
     * Recreates the transient change event after deserialization
     */
    protected Object readResolve() {
        // changedEvent is transient, so without this a deserialized or copied kernel would fail on
        // update(), dispose() and listener calls; earlier listeners are not carried over.
        changedEvent = new KernelChangedEvent();
        return this;
    }

    /**
     * Shortcut to the render parameters
     */
    protected RenderParameters getParameters() {
        return Project.instance().getParameters().renderParam;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return new ArrayList<VariableParameter>();
    }
}
