// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage;

import iras.error.ErrorHandler;
import iras.image.fitsimage.FitsImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.buffered.ImageFileChooser;
import iras.imaging.buffered.ImageOp;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.vecmath.Color3f;

/**
 * A width x height image of double precision r, g, b values with its origin at the top left, like
 * BufferedImage. The nominal display range is 0..1: getBufferedImage clamps to it.
 * <p>
 * Reading or writing outside the image is silently ignored (get returns black there).
 * <p>
 * File formats: ".raw" (and ".araw" with an alpha channel) hold the raw double values, FITS files
 * go through FitsImage, and every other extension is a standard image format (ImageIO).
 */
public class PrecisionImage implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Marks the start of a raw file. */
    private static final int RAW_MAGIC = 0x50524157; // "PRAW"

    private int width, height;

    /** Channel values, indexed y * width + x. */
    private double[] r, g, b;

    /** Alpha values, present only in images with an alpha channel (TransparentImage). */
    double[] alpha;

    /** An empty (0 x 0) image; create or read gives it its content. */
    public PrecisionImage() {
        this(new Dimension(0, 0));
    }

    /** A black image of the given size. */
    public PrecisionImage(Dimension size) {
        alloc(size.width, size.height);
    }

    /** A deep copy of src. */
    public PrecisionImage(PrecisionImage src) {
        alloc(src.width, src.height);
        System.arraycopy(src.r, 0, r, 0, r.length);
        System.arraycopy(src.g, 0, g, 0, g.length);
        System.arraycopy(src.b, 0, b, 0, b.length);
    }

    /** An image holding the 8-bit colours of img scaled to 0..1. */
    public PrecisionImage(BufferedImage img) {
        load(img);
    }

    private void alloc(int w, int h) {
        width = Math.max(0, w);
        height = Math.max(0, h);
        int n = width * height;
        r = new double[n];
        g = new double[n];
        b = new double[n];
        if (alpha != null) {
            alpha = new double[n];
        }
    }

    private void load(BufferedImage img) {
        alloc(img.getWidth(), img.getHeight());
        boolean hasAlpha = img.getColorModel().hasAlpha();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = img.getRGB(x, y);
                int i = y * width + x;
                r[i] = ((argb >> 16) & 0xff) / 255.0;
                g[i] = ((argb >> 8) & 0xff) / 255.0;
                b[i] = (argb & 0xff) / 255.0;
                if (alpha != null) {
                    alpha[i] = hasAlpha ? ((argb >>> 24) & 0xff) / 255.0 : 1.0;
                }
            }
        }
    }

    private boolean inside(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    /** Reallocates the image at size d, all black. */
    public void create(Dimension d) {
        alloc(d.width, d.height);
    }

    /**
     * Loads a file into this image: ".raw"/".araw", FITS or any ImageIO format. A failure is
     * reported through ErrorHandler and leaves the image as it was.
     */
    public void create(String filename) {
        try {
            String lower = filename.toLowerCase();
            if (lower.endsWith(".raw") || lower.endsWith(".araw")) {
                read(filename);
            } else if (FitsImage.isFits(filename)) {
                PrecisionImage fits = FitsImage.read(filename);
                alloc(fits.width, fits.height);
                System.arraycopy(fits.r, 0, r, 0, r.length);
                System.arraycopy(fits.g, 0, g, 0, g.length);
                System.arraycopy(fits.b, 0, b, 0, b.length);
            } else {
                BufferedImage img = ImageIO.read(new File(filename));
                if (img == null) {
                    throw new IOException("Not a readable image file: " + filename);
                }
                load(img);
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * Reads a raw file written by save: a header (magic, width, height, channels) followed by the
     * channel values of each pixel as doubles, row by row from the top. A 4-channel (".araw") file
     * also fills the alpha channel when this image has one.
     */
    public void read(String filename) throws Exception {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)))) {
            if (in.readInt() != RAW_MAGIC) {
                throw new IOException("Not a raw image file: " + filename);
            }
            int w = in.readInt();
            int h = in.readInt();
            int channels = in.readInt();
            if (w < 0 || h < 0 || (channels != 3 && channels != 4)) {
                throw new IOException("Corrupt raw image file: " + filename);
            }
            alloc(w, h);
            for (int i = 0; i < w * h; i++) {
                r[i] = in.readDouble();
                g[i] = in.readDouble();
                b[i] = in.readDouble();
                if (channels == 4) {
                    double a = in.readDouble();
                    if (alpha != null) {
                        alpha[i] = a;
                    }
                }
            }
        }
    }

    private void writeRaw(String filename) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filename)))) {
            out.writeInt(RAW_MAGIC);
            out.writeInt(width);
            out.writeInt(height);
            out.writeInt(alpha != null ? 4 : 3);
            for (int i = 0; i < width * height; i++) {
                out.writeDouble(r[i]);
                out.writeDouble(g[i]);
                out.writeDouble(b[i]);
                if (alpha != null) {
                    out.writeDouble(alpha[i]);
                }
            }
        }
    }

    /** A deep copy. */
    public PrecisionImage copy() {
        return new PrecisionImage(this);
    }

    /**
     * Copies src into this image at (0,0). This image first becomes the larger of the two sizes
     * in each dimension and is cleared, so a larger target keeps its size and is padded black.
     */
    public void copy(PrecisionImage src) {
        int w = Math.max(width, src.width);
        int h = Math.max(height, src.height);
        if (w != width || h != height) {
            alloc(w, h);
        } else {
            clear();
        }
        for (int y = 0; y < src.height; y++) {
            int s = y * src.width;
            int d = y * width;
            System.arraycopy(src.r, s, r, d, src.width);
            System.arraycopy(src.g, s, g, d, src.width);
            System.arraycopy(src.b, s, b, d, src.width);
            if (alpha != null && src.alpha != null) {
                System.arraycopy(src.alpha, s, alpha, d, src.width);
            }
        }
    }

    /** Reads pixel (x,y) into out; outside the image out becomes black. */
    public void get(int x, int y, Pixel out) {
        if (!inside(x, y)) {
            out.set(0, 0, 0);
            out.setA(0);
            return;
        }
        int i = y * width + x;
        out.set(r[i], g[i], b[i]);
        out.setA(alpha != null ? alpha[i] : 0);
    }

    /** Sets pixel (x,y) to p (its alpha too, if this image has an alpha channel). */
    public void set(int x, int y, Pixel p) {
        if (!inside(x, y)) {
            return;
        }
        int i = y * width + x;
        r[i] = p.r();
        g[i] = p.g();
        b[i] = p.b();
        if (alpha != null) {
            alpha[i] = p.a();
        }
    }

    public void set(int x, int y, double r, double g, double b) {
        if (!inside(x, y)) {
            return;
        }
        int i = y * width + x;
        this.r[i] = r;
        this.g[i] = g;
        this.b[i] = b;
    }

    /** Adds the values to pixel (x,y). */
    public synchronized void add(int x, int y, double r, double g, double b) {
        if (!inside(x, y)) {
            return;
        }
        int i = y * width + x;
        this.r[i] += r;
        this.g[i] += g;
        this.b[i] += b;
    }

    /**
     * Fills the rectangle from (x0,y0) to (x1,y1), both corners included and clipped to the
     * image, with p (overwrite) or adds p to every pixel in it (overwrite false). An end below
     * its start fills nothing.
     */
    public synchronized void fill(int x0, int y0, int x1, int y1, Pixel p, boolean overwrite) {
        int xs = Math.max(0, x0), xe = Math.min(width - 1, x1);
        int ys = Math.max(0, y0), ye = Math.min(height - 1, y1);
        for (int y = ys; y <= ye; y++) {
            for (int x = xs; x <= xe; x++) {
                int i = y * width + x;
                if (overwrite) {
                    r[i] = p.r();
                    g[i] = p.g();
                    b[i] = p.b();
                    if (alpha != null) {
                        alpha[i] = p.a();
                    }
                } else {
                    r[i] += p.r();
                    g[i] += p.g();
                    b[i] += p.b();
                    if (alpha != null) {
                        alpha[i] += p.a();
                    }
                }
            }
        }
    }

    /** The sum of column x (black outside the image). */
    public Pixel getColumn(int x) {
        Pixel p = new Pixel();
        if (x < 0 || x >= width) {
            return p;
        }
        for (int y = 0; y < height; y++) {
            int i = y * width + x;
            p.add(r[i], g[i], b[i], alpha != null ? alpha[i] : 0);
        }
        return p;
    }

    /** Sets every pixel to black (and alpha to 0). */
    public void clear() {
        Arrays.fill(r, 0);
        Arrays.fill(g, 0);
        Arrays.fill(b, 0);
        if (alpha != null) {
            Arrays.fill(alpha, 0);
        }
    }

    /** An 8-bit RGB copy of the image, each channel clamped to 0..1. */
    public BufferedImage getBufferedImage() {
        BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                img.setRGB(x, y, (to8Bit(r[i]) << 16) | (to8Bit(g[i]) << 8) | to8Bit(b[i]));
            }
        }
        return img;
    }

    private static int to8Bit(double v) {
        if (!(v > 0)) {
            return 0;
        }
        if (v >= 1) {
            return 255;
        }
        return (int) Math.round(v * 255.0);
    }

    /** Replaces the contents with img (size included), channels scaled to 0..1. */
    public void setImage(BufferedImage img) {
        load(img);
    }

    /** Draws every non-black pixel of img over this image (e.g. contour lines). */
    public void overlay(BufferedImage img) {
        int w = Math.min(width, img.getWidth());
        int h = Math.min(height, img.getHeight());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y) & 0xffffff;
                if (rgb != 0) {
                    set(x, y, ((rgb >> 16) & 0xff) / 255.0, ((rgb >> 8) & 0xff) / 255.0, (rgb & 0xff) / 255.0);
                }
            }
        }
    }

    /** Adds colour c along the line from (x0,y0) to (x1,y1), both ends included. */
    public void drawLine(int x0, int y0, int x1, int y1, Color3f c) {
        int dx = Math.abs(x1 - x0), sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0), sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        int x = x0, y = y0;
        while (true) {
            add(x, y, c.x, c.y, c.z);
            if (x == x1 && y == y1) {
                break;
            }
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y += sy;
            }
        }
    }

    /** Paints the outline of the rectangle from (x,y) to (x+w, y+h) in colour c, like Graphics.drawRect. */
    public void drawRect(int x, int y, int w, int h, Color3f c) {
        for (int i = x; i <= x + w; i++) {
            set(i, y, c.x, c.y, c.z);
            set(i, y + h, c.x, c.y, c.z);
        }
        for (int j = y; j <= y + h; j++) {
            set(x, j, c.x, c.y, c.z);
            set(x + w, j, c.x, c.y, c.z);
        }
    }

    /**
     * Saves the image. ".raw"/".araw" and FITS files get the raw values; any other extension
     * writes a modified copy (modifiers may be null) through ImageOp.saveImage, so the animation
     * stamp is drawn on it. Errors are reported through ErrorHandler.
     */
    public void save(String filename, ImageModifierList modifiers) {
        try {
            String lower = filename.toLowerCase();
            if (lower.endsWith(".raw") || lower.endsWith(".araw")) {
                writeRaw(filename);
            } else if (FitsImage.isFits(filename)) {
                new FitsImage(this).write(filename);
            } else {
                PrecisionImage img = this;
                if (modifiers != null) {
                    img = modifiers.apply(this, null);
                }
                ImageOp.saveImage(filename, img.getBufferedImage());
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /** Asks for a file name and saves the image there with the modifiers. */
    public void save(ImageModifierList modifiers) {
        String filename = new ImageFileChooser().getSaveFilename();
        if (filename == null || filename.isEmpty()) {
            return;
        }
        save(filename, modifiers);
    }

    /** Frees the pixel arrays; the image is then empty (0 x 0). */
    public void dispose() {
        alloc(0, 0);
    }

    protected Object readResolve() throws ObjectStreamException {
        if (r == null || g == null || b == null) {
            alloc(width, height);
        }
        return this;
    }
}
