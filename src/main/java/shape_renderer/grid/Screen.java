package shape_renderer.grid;

import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.io.IrasFileWriter;
import iras.misc.Range;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;

import qdx.threading.QDXFork;
import qdx.threading.QDXForkPool;

import talriro.ProgramParameters;

import shape_renderer.modifiers.ScreenModifierList;
import shape_renderer.points.ScreenPoint;
import shape_renderer.transfer.ShapeBeam;

import telnoro.Slit;
import telnoro.project.Project;
import telnoro.project.parameters.SlitParameters;

/**
 * This class converts an array of screen points to a screen image
 * 
 * 
 */
public class Screen {
    private ScreenPoint[][] points;

    private ArrayList<ScreenPoint> validPoints = new ArrayList<ScreenPoint>();

    private int size = 0;

    // the pixel dimensions
    private double dx;
    private double dy;

    // the screen range
    private Range range = null;

    /**
     * The screen
     * 
     * @param size
     * @param range
     */
    public Screen(int size, Range range) {
        // A non-positive size leaves points null and size 0, so verify rejects every index and get
        // returns null; range stays null, so getIndex, getPosition and clear would throw.
        if (size <= 0) {
            return;
        }
        points = new ScreenPoint[size][size];
        this.range = range;
        this.size = size;
        initialize();
    }

    /**
     * Initializes the screen and clears all data
     */
    private void initialize() {
        // dispose nulls points and empties the valid list, so the array must be rebuilt right
        // after.
        dispose();
        points = new ScreenPoint[getSize()][getSize()];

        // Pixel width is the range span over the pixel count; a range of 0 to 10 on a 100 pixel
        // screen gives dx = 0.1.
        dx = Math.abs(range.xMax() - range.xMin()) / getSize();
        dy = Math.abs(range.yMax() - range.yMin()) / getSize();
    }

    /**
     * Disposes of the screen
     */
    public void dispose() {
        for (int i = 0; i < validPoints.size(); i++) {
            validPoints.get(i).dispose();
        }
        getValidPoints().clear();

        points = null;
    }
    
    /**
     * Clears out all data but doesn't delete
     */
    public void clear() {
        initialize();
    }

    /**
     * applies the modifiers to the screen image
     * 
     * @param list
     */
    public void applyModifiers(ScreenModifierList list) {
        list.apply(this);
    }

    /**
     * Creates a copy of the screen with copies of all valid points.
     * 
     * @return
     */
    public Screen copy() {
        // The copy shares the same Range object, so setRange on either screen changes both.
        Screen s = new Screen(size, range);

        for (int i = 0; i < validPoints.size(); i++) {
            ScreenPoint oPoint = validPoints.get(i);
            // Each beam is copied so that modifiers applied to the copy leave the source beams
            // untouched.
            ShapeBeam nBeam = new ShapeBeam(oPoint.getBeam());
            ScreenPoint nPoint = new ScreenPoint(nBeam);

            s.set(nPoint, oPoint.getIndex().x, oPoint.getIndex().y);
        }

        return s;
    }

    /**
     * Return the index of the screen at the point p (m)
     * 
     * @param p
     * @return
     */
    public Point2i getIndex(Point3d p) {
        if (p == null) {
            return null;
        }

        Point2i index = new Point2i();
        // Math.floor rather than a cast keeps points just left of xMin at index -1 instead of 0,
        // so verify rejects them. With xMin 0 and dx 0.1, x = -0.05 gives -1.
        index.x = (int) Math.floor((p.x - range.xMin()) / dx);
        index.y = (int) Math.floor((p.y - range.yMin()) / dy);

        return index;
    }

    /**
     * Sets the value of point p at the index (x,y)
     * 
     * @param p
     * @param x
     * @param y
     */
    public synchronized void set(ScreenPoint p, int x, int y) {
        if (p == null) {
            return;
        }
        if (!verify(x, y)) {
            return;
        }

        // An occupied pixel keeps its ScreenPoint and only swaps in the new beam, so validPoints
        // never holds two entries for one pixel.
        if (points[x][y] != null) {
            // the existing point takes over the new beam
            points[x][y].setBeam(p.getBeam());
            return;
        }

        points[x][y] = p;
        getValidPoints().add(p);

        // The index is stored on the point so copy and write can recover its pixel without
        // searching the array.
        p.setIndex(new Point2i(x, y));
    }

    /**
     * Gets the ScreenPoint at the position
     * 
     * @param p
     * @return
     */
    public ScreenPoint get(Point3d p) {
        Point2i index = getIndex(p);
        // get(Point3d) throws on a null point, since getIndex returns null for it.
        return get(index.x, index.y);
    }

    /**
     * Gets the point at the index i
     * 
     * @param i
     * @return
     */
    public ScreenPoint get(int i) {
        // Linear index is row-major with x fastest: on a 100 pixel screen, i = 205 gives x = 5, y
        // = 2.
        int x = i % size;
        int y = (int) (((double) i) / size);

        return get(x, y);
    }

    /**
     * Gets the ScreenPoint at (x, y)
     * 
     * @param x
     * @param y
     * @return
     */
    public ScreenPoint get(int x, int y) {
        if (!verify(x, y)) {
            return null;
        }

        return points[x][y];
    }

    /**
     * Gets the physical position of the pixel with a 1D linear index
     * 
     * @param i
     * @return
     */
    public Point2d getPosition(int i) {
        int x = i % size;
        int y = (int) (((double) i) / size);

        Point2d pos = getPosition(new Point2i(x, y));

        return pos;
    }

    /**
     * Gets the physical position of the pixel at the given index
     * 
     * @param index
     * @return
     */
    public Point2d getPosition(Point2i index) {
        if (index == null) {
            return null;
        }

        Point2d p = new Point2d();
        // Adding half a pixel returns the pixel centre: index 3 with dx 0.1 and xMin 0 gives x =
        // 0.35.
        p.x = index.x * dx + range.xMin() + dx / 2.0;
        p.y = index.y * dy + range.yMin() + dy / 2.0;

        return p;
    }

    /**
     * Verify that x and y are inside the valid range
     * 
     * @param x
     * @param y
     * @return
     */
    private boolean verify(int x, int y) {
        if (points == null) {
            return false;
        }

        // Upper bounds use size, which matches the array dimensions because initialize builds the
        // array from getSize.
        return (x >= 0 && y >= 0 && x < size && y < size);
    }

    public int getSize() {
        return size;
    }

    /**
     * Convert all ScreenPoints from spectral beams to energy units.
     * 
     * @param area the area of the telescope in m^2
     */
    public void convert(final double area) {
        // Only valid points are converted; empty pixels in the array are never visited.
        int s = validPoints.size();
        QDXForkPool pool = new QDXForkPool(ProgramParameters.numThreads());
        try {
            class ConvertFork extends QDXFork {
                private double area = 0;
                private ArrayList<ScreenPoint> points;

                public ConvertFork(int start, int end, int threshold,
                        double area, ArrayList<ScreenPoint> points) {
                    super(start, end, threshold);

                    this.area = area;
                    this.points = points;
                }

                @Override
                public ConvertFork newInstance(int start, int end, int threshold) {
                    return new ConvertFork(start, end, threshold, this.area,
                            points);
                }

                @Override
                public void execute() {
                    int start = this.getStart();
                    int end = this.getEnd();

                    for (int i = start; i < end; i++) {
                        ScreenPoint p = points.get(i);
                        // Beams with zero, negative or NaN intensity are skipped, as the negated
                        // comparison is also true for NaN.
                        if (p == null || p.getBeam() == null
                                || !(p.getBeam().getIntensity() > 0)) {
                            continue;
                        }

                        p.convert(area);
                    }
                }
            }

            pool
                    .run(new ConvertFork(0, s, ProgramParameters.threshold(s),
                            area, validPoints));
        } catch (Exception e) {
            // Any failure in the pool is reported rather than thrown, so some points may be
            // converted and others not.
            ErrorHandler.writeError(e);
        }
    }

    public void setRange(Range r) {
        // The range is updated in place, but dx and dy are not recomputed until clear is called.
        range.set(r);
    }

    public Range getRange() {
        return range;
    }

    /**
     * The pixel range of the point p.
     * 
     * @param p
     * @return
     */
    private Rectangle2D getRange(Point3d p) {
        Point2i index = getIndex(p);
        Point2d pixel = getPosition(index);

        Rectangle2D.Double rect = new Rectangle2D.Double();

        // The rectangle spans exactly one pixel, from its centre minus half a pixel on each side.
        rect.x = pixel.x - dx / 2.0;
        rect.y = pixel.y - dy / 2.0;
        rect.width = dx;
        rect.height = dy;

        return rect;
    }

    /**
     * Gets all of the beams that pass through the slit. Determines this by
     * checking whether the beam origin (i.e. pixel position) is within the slit
     * range.
     * 
     * @param param
     * @return
     */
    public ArrayList<Beam> getSlitBeams(SlitParameters param) {
        ArrayList<Beam> beams = new ArrayList<Beam>();

        Rectangle2D slitRect = Slit.getRange(param);

        for (int i = 0; i < validPoints.size(); i++) {
            ScreenPoint sP = validPoints.get(i);
            Beam beam = sP.getBeam();
            Point3d origin = beam.getOrigin();

            // Only the beam origin is tested, so a pixel partly inside the slit counts entirely or
            // not at all.
            if (slitRect.contains(origin.x, origin.y)) {
                beams.add(beam);
            }
        }

        return beams;
    }

    private double area(Rectangle2D pixel, Rectangle2D slitRect) {
        Rectangle2D interRect = slitRect.createIntersection(pixel);

        if (interRect.isEmpty()) {
            return 0;
        }

        double iArea = interRect.getWidth() * interRect.getHeight();
        double pArea = pixel.getWidth() * pixel.getHeight();
        // Returns the fraction of the pixel covered by the slit, from 0 to 1; half a pixel inside
        // gives 0.5.
        return iArea / pArea;
    }

    /**
     * Computes a spectrum from the image by summing the beams of all valid
     * points.
     * 
     * 
     * @return
     */
    public ShapeBeam getSpectrum() {
        ShapeBeam spectrum = null;

        for (int i = 0; i < validPoints.size(); i++) {
            ScreenPoint sP = validPoints.get(i);
            Beam beam = sP.getBeam();

            // The first beam only serves as a template for the band layout; it is cleared and then
            // added like all the others.
            if (spectrum == null) {
                spectrum = new ShapeBeam(beam);
                spectrum.clear();
            }

            spectrum.add(beam);
        }

        // Returns null when the screen has no valid points.
        return spectrum;
    }

    public ArrayList<ScreenPoint> getValidPoints() {
        return validPoints;
    }

    /**
     * writes the current screen image to a text file, that includes the precise
     * pixel positions of each point.
     * 
     * @param filename
     */
    public void write(String filename) {
        IrasFileWriter writer = new IrasFileWriter();
        writer.open(filename);
        try {
            writer
                    .writeLine("# xPix, yPix, xPos, yPos, Intensity (W/str), zVel (km/s)");

            for (int i = 0; i < validPoints.size(); i++) {
                ScreenPoint p = validPoints.get(i);

                Beam beam = p.getBeam();
                Point2i index = p.getIndex();
                Point3d origin = beam.getOrigin();
                double vel = beam.getVelocity(Project.instance()
                        .getParameters().renderParam.getReferenceWavelength());
                double I = beam.getIntensity();

                // Pixels with no positive intensity are left out of the file.
                if(I <= 0){
                    continue;
                }
                
                writer.writeLine("" + index.x + ", " + index.y + ", "
                        + origin.x + ", " + origin.y + ", "
                        + I + ", " + vel);
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

        // The writer is closed even after an error, since errors are caught above.
        writer.close();
    }
}
