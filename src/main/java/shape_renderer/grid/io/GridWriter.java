package shape_renderer.grid.io;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.SparseImage;
import iras.image.precisionimage.SparsePixel;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.vecmath.Point3i;

import talriro.ProgramParameters;

import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.grid.io.entries.PointEntry;
import shape_renderer.images.RenderImage;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.project.Project;

/**
 * This class writes the grid info out to an ascii text file, using the list of
 * point entries as columns.
 * 
 * This class also handles writing out 3D image stacks
 * 
 */
public class GridWriter implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<PointEntry> entries = new ArrayList<PointEntry>();
    private boolean useText;
    private String filename = "";
    private boolean merge = false;

    // image stacks
    private String imageFilename = "";
    private boolean useStack = false;
    private boolean useAlpha = false;
    private transient RenderImage templateImage;
    private transient SparseImage images[];

    private transient TextWriter textWriter = null;

    public GridWriter() {
    }

    /**
     * Initializes the writer for the creation of 3D image stacks
     * 
     * @param grid
     */
    public void initialize(final Grid grid) {

        class InitializeTask extends Task {

            @Override
            public void task() {
                // Initialize the images
                this.setName("Initializing grid output");

                // Earlier images are released before new ones replace them, so a second initialize
                // does not leak them.
                GridWriter.this.dispose();

                int size = grid.getSize();
                // One sparse image is made per grid z slice, so index.z selects the image in
                // writeImage.
                images = new SparseImage[size];

                templateImage = (RenderImage) PrimaryDisplay.instance()
                        .getImageChart().getImageData().getImage();
                int imageSize = Project.instance().getParameters().renderParam
                        .getImageSize();
                for (int z = 0; z < images.length; z++) {
                    SparseImage image = new SparseImage(imageSize, imageSize);
                    images[z] = image;
                }
            }
        }

        TaskManager.run(new InitializeTask());

        // Blocks until the task finishes, so images exist when writing starts.
        TaskManager.instance().waitForTask();
    }

    /**
     * Disposes of the writer
     */
    public void dispose() {
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                images[i].dispose();
            }
        }
        images = null;
    }

    /**
     * Checks to see if any of the output options are selected.
     * 
     * @return true or false.
     */
    public boolean isOutput() {
        if (!this.isUseText() && !this.isUseStack()) {
            return false;
        }

        return true;
    }

    /**
     * Writes the grid to whatever output options are selected.
     * 
     * @param grid
     */
    public void write(Grid grid) {
        if (this.isUseText()) {
            write(grid, filename);
        }

        if (this.isUseStack()) {
            // render the images
            writeImage(grid);

            // flush out the images
            this.flushImages();
        }
    }

    /**
     * Writes a grid point to an image by converting it to light, then placing
     * that light on the image. Uses additive overlay to draw each point so that
     * the brightest points are on top, i.e. no opaqueness is used.
     * 
     * @param point
     * @param grid
     * @param index
     * @param alpha
     */
    public void writeImage(VolumePoint point, Grid grid, Point3i index,
            double[] alpha) {
        if (!grid.isValid(index.x, index.y, index.z)) {
            return;
        }

        // Throws if initialize was not called, since images is then null.
        SparseImage image = images[index.z];

        // A fresh beam per point keeps band intensities from one point out of the next.
        Beam beam = new Beam(Cell.getTemplate());

        int size = grid.getSize();
        try {
            double r = 0, g = 0, b = 0, a = 0;
            Band[] bands = beam.getBands();
            for (int i = 0; i < bands.length; i++) {
                Band band = bands[i];

                double value = 0;
                if (point.getJ() != null) {
                    value += point.getJ()[i];
                }

                if (point.getJIon() != null) {
                    value += point.getJIon()[i];
                }

                if (alpha != null) {
                    value += alpha[i];
                }

                // Emission per band is scaled by the point weight and the band frequency width to
                // give an intensity.
                value = value * point.getWeight() * band.getFreqWidth();

                band.setIntensity(value);
            }

            // update the image
            Pixel pixel = templateImage.getColor(beam, beam.getIntensity());
            r = pixel.r();
            g = pixel.g();
            b = pixel.b();

            if (this.isUseAlpha()) {
                // The colour pixel's own alpha is zeroed so that only the opacity average computed
                // below is added.
                pixel.setA(0);

                int count = 0;
                a = 0;
                if (point.getK_a() != null) {
                    for (int j = 0; j < point.getK_a().length; j++, count++) {
                        a += point.getK_a()[j];
                    }
                }

                if (point.getK_s() != null) {
                    for (int j = 0; j < point.getK_s().length; j++, count++) {
                        a += point.getK_s()[j];
                    }
                }

                // a becomes the mean over all absorption and scattering entries; with none present
                // it stays 0.
                if (count > 0) {
                    a /= count;
                }
            }

            // The y index is flipped so that grid row 0 ends at the image bottom; size 100 maps y
            // = 0 to row 99. Reading then adding makes overlapping points accumulate.
            image.get(index.x, size - index.y - 1, pixel);
            pixel.add(r, g, b, a);
            image.set(index.x, size - index.y - 1, pixel);

        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * Performs the image transforms on the grid in order to write it to the
     * image stack
     * 
     * @param grid
     */
    private void writeImage(Grid grid) {
        // The stack cannot be written before initialize, and flushImages disposes it, so each
        // write needs a fresh initialize.
        if (this.images == null) {
            ErrorHandler.writeError("Grid writer has not been initialized!");
            return;
        }

        ArrayList<Point3i> indices = grid.getActiveCells();
        for (int i = 0; i < indices.size(); i++) {
            Point3i index = indices.get(i);
            Cell cell = grid.get(index);

            for (int j = 0; j < cell.size(); j++) {
                VolumePoint p = cell.get(j);
                writeImage(p, grid, index, null);
            }

        }

    }

    /**
     * Gets the alpha channel values from the image
     * 
     * @param z
     * @return
     */
    private double[][] getAImage(int z) {
        if (this.images != null && this.images.length > 0) {
            SparseImage image = this.images[z];

            ArrayList<SparsePixel> pixels = image.getPixels();
            int w = image.getWidth();
            int h = image.getHeight();

            double array[][] = new double[w][h];

            // only the stored pixels are visited, not the whole image
            for (int i = 0; i < pixels.size(); i++) {
                SparsePixel pixel = pixels.get(i);
                if (pixel.a() > 0) {
                    // The y index is kept as stored, matching the colour channels of the flushed image.
                    array[pixel.getX()][pixel.getY()] = pixel.a();
                }
            }

            return array;
        }

        return null;
    }

    /**
     * Writes the image stacks out to file and then disposes of itself.
     * 
     */
    public void flushImages() {
        if (this.images == null) {
            ErrorHandler.writeError("Grid writer has not been initialized!");
            return;
        }

        // expected format: imagename.png
        String buffer[] = this.imageFilename.split("\\.");
        if (buffer.length != 2) {
            ErrorHandler
                    .writeError("Image stack filename is not in the correct format (e.g. imagename.png)");
            return;
        }

        final String prefix = buffer[0];
        final String postfix = buffer[1];

        final DecimalFormat format = new DecimalFormat("0000");
        ShapeForkPool pool = new ShapeForkPool();

        class FlushFork extends ShapeFork {

            public FlushFork(int start, int end, int threshold) {
                super(start, end, threshold);
            }

            @Override
            public FlushFork newInstance(int start, int end, int threshold) {
                return new FlushFork(start, end, threshold);
            }

            @Override
            public void execute() {
                int start = this.getStart();
                int end = this.getEnd();

                ImageModifierList modifiers = PrimaryDisplay.instance()
                        .getImageChart().getImageData().getModifiers();

                // Raw outputs are saved without display modifiers, keeping the unscaled values.
                if (postfix.endsWith("raw") || postfix.endsWith(".araw")) {
                    modifiers = null;
                }

                for (int i = start; i < end; i++) {
                    // Stops early when the task is cancelled, leaving later slices unwritten.
                    if (!this.getTask().advance(1)) {
                        return;
                    }
                    
                    PrecisionImage image = images[i].flush();

                    // "araw" output carries the per-pixel alpha taken from the sparse image as an
                    // extra channel.
                    if (postfix.endsWith("araw")) {
                        image = new TransparentImage(image);
                        ((TransparentImage) image).setA(getAImage(i));
                    }

                    // Slice numbers are padded to four digits, so slice 7 of out.png becomes
                    // out_0007.png.
                    String name;
                    synchronized (format) {
                        name = prefix + "_" + format.format(i) + "."
                                + postfix;
                    }
                    image.save(name, modifiers);
                }
            }

        }

        pool.run(new FlushFork(0, images.length, ProgramParameters
                .threshold(ProgramParameters.numThreads())),
                "Flushing stack images to disk...");

        // Waits for all slices to be saved before dispose releases the images they read from.
        pool.waitUntilDone();

        this.dispose();
    }

    /**
     * Writes the grid to the text filename.
     * 
     * @param grid
     * @param filename
     */
    private void write(Grid grid, String filename) {
        if (textWriter == null) {
            textWriter = new TextWriter();
        }

        textWriter.open(filename, entries);

        for (int x = 0; x < grid.getSize(); x++) {
            for (int y = 0; y < grid.getSize(); y++) {
                for (int z = 0; z < grid.getSize(); z++) {
                    Cell cell = grid.get(x, y, z);

                    if (cell == null) {
                        continue;
                    }

                    // A merged cell is a new object and is disposed after writing; the grid's own
                    // cell is left intact.
                    if (merge) {
                        cell = merge(cell);
                    }

                    for (int i = 0; i < cell.size(); i++) {
                        VolumePoint point = cell.get(i);

                        textWriter.write(point);
                    }

                    if (merge) {
                        cell.dispose();
                    }
                }
            }
        }

        textWriter.close();
    }

    /**
     * Writes the point out to text using the current writer.
     * 
     * @param point
     */
    public synchronized void writeText(VolumePoint point) {
        if (textWriter == null) {
            return;
        }

        textWriter.write(point);
    }

    /**
     * Prepares the writer for more points
     */
    public synchronized void openText() {
        // Reopening closes the old file first, which also strips its duplicate lines.
        if (textWriter != null) {
            textWriter.close();
        } else {
            textWriter = new TextWriter();
        }
        textWriter.open(filename, entries);
    }

    /**
     * Closes the writer
     */
    public synchronized void closeText() {
        if (textWriter != null) {
            textWriter.close();
        }
    }

    /**
     * Ensures that the cell has only one value for each wavelength by
     * integrating out position if necessary.
     * 
     * @param cell
     * @return
     */
    private Cell merge(Cell cell) {
        Cell nCell = cell.merge();
        return nCell;
    }

    public ArrayList<PointEntry> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<PointEntry> entries) {
        this.entries = entries;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public boolean isUseText() {
        return useText;
    }

    public void setUseText(boolean useText) {
        this.useText = useText;
    }

    public boolean isUseStack() {
        return useStack;
    }

    public void setUseStack(boolean useStack) {
        this.useStack = useStack;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public boolean isUseAlpha() {
        return useAlpha;
    }

    public void setUseAlpha(boolean useAlpha) {
        this.useAlpha = useAlpha;
    }

}
