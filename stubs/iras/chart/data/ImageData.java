// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.data;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.misc.Range;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * An image layer of a chart: a PrecisionImage, the modifier chain that turns it into the
 * displayed 8-bit image, its transparency and the value-space extent it covers. An empty extent
 * (width or height not above zero) means the image fills the chart's axis range.
 */
public class ImageData extends ChartData {

    private static final long serialVersionUID = 1L;

    private PrecisionImage image = null;
    private ImageModifierList modifiers = new ImageModifierList();
    private String filename = "";
    private double transparency = 0.0;
    private final Point2D.Double min = new Point2D.Double();
    private final Point2D.Double max = new Point2D.Double();

    /** The displayed image: the image with the modifiers applied. Rebuilt when null. */
    protected transient BufferedImage bImage = null;

    public ImageData() {
    }

    /**
     * Loads the file (any format PrecisionImage.create reads, FITS included) into a new image
     * now, applies the modifiers and notifies listeners. An empty name removes the image.
     */
    public void setFilename(String f) {
        filename = f == null ? "" : f;
        PrecisionImage img = null;
        if (!filename.isEmpty()) {
            img = new PrecisionImage();
            img.create(filename);
            if (img.getWidth() <= 0 || img.getHeight() <= 0) img = null;
        }
        image = img;
        update();
    }

    public String getFilename() {
        return filename;
    }

    /** The source image (the same instance that was set). */
    public PrecisionImage getImage() {
        return image;
    }

    /** Keeps this very instance; the displayed image is rebuilt when next needed. */
    public void setImage(PrecisionImage img) {
        image = img;
        bImage = null;
    }

    /** The modifier chain; never null. */
    public ImageModifierList getModifiers() {
        return modifiers;
    }

    public void setModifiers(ImageModifierList m) {
        modifiers = m == null ? new ImageModifierList() : m;
        if (image != null) bImage = null;
    }

    /** The image with the modifiers applied, or null when there is no image. */
    public BufferedImage getBufferedImage() {
        if (bImage == null && image != null) bImage = render();
        return bImage;
    }

    private BufferedImage render() {
        PrecisionImage img = image;
        if (img == null || img.getWidth() <= 0 || img.getHeight() <= 0) return null;
        PrecisionImage modified = modifiers.apply(img, null);
        return (modified != null ? modified : img).getBufferedImage();
    }

    /** Applies the modifiers again, then notifies listeners. */
    public void update() {
        bImage = render();
        fireChangedEvent();
    }

    /** 0 is opaque, 1 invisible; clamped to [0, 1]. Does not notify listeners. */
    public double getTransparency() {
        return transparency;
    }

    public void setTransparency(double t) {
        transparency = Math.max(0.0, Math.min(1.0, t));
    }

    /** Lower left corner of the value extent (a copy). */
    public Point2D getMin() {
        return new Point2D.Double(min.x, min.y);
    }

    /** Upper right corner of the value extent (a copy). */
    public Point2D getMax() {
        return new Point2D.Double(max.x, max.y);
    }

    public void setMin(Point2D p) {
        min.setLocation(p.getX(), p.getY());
    }

    public void setMax(Point2D p) {
        max.setLocation(p.getX(), p.getY());
    }

    /** A new range built from the extent (width not above zero: no extent set). */
    public Range getRange() {
        return new Range(min.x, max.x, min.y, max.y);
    }

    /** True when the extent has a positive width and height. */
    public boolean hasExtent() {
        return max.x > min.x && max.y > min.y;
    }

    /**
     * The source image pixel at the value coordinates, or null when there is no image, no extent
     * or the point is outside it. Value y grows upwards, image rows downwards.
     */
    public Pixel getPixel(double xValue, double yValue) {
        PrecisionImage img = image;
        if (img == null || !hasExtent()) return null;
        int w = img.getWidth();
        int h = img.getHeight();
        double fx = (xValue - min.x) / (max.x - min.x);
        double fy = (max.y - yValue) / (max.y - min.y);
        if (!(fx >= 0 && fx <= 1 && fy >= 0 && fy <= 1)) return null;
        int px = Math.min(w - 1, (int) Math.floor(fx * w));
        int py = Math.min(h - 1, (int) Math.floor(fy * h));
        Pixel p = new Pixel();
        img.get(px, py, p);
        return p;
    }

    /** Copies image, modifiers (deep), filename, extent, transparency and name from src. */
    public void copy(ImageData src) {
        if (src.image != null) setImage(src.image);
        else image = null;
        modifiers = src.modifiers.copy();
        filename = src.filename;
        min.setLocation(src.min);
        max.setLocation(src.max);
        transparency = src.transparency;
        getParameters().setName(src.getParameters().getName());
        bImage = null;
    }

    /** Writes the image with its modifiers applied (raw and FITS files get the raw values). */
    public void save(String filename) {
        if (getImage() != null) getImage().save(filename, getModifiers());
    }
}
