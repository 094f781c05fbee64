// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A memory-light image that stores only the pixels that were set.
 */
public class SparseImage {
    private final int width, height;
    private HashMap<Integer, SparsePixel> pixels = new HashMap<Integer, SparsePixel>();

    public SparseImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Reads pixel (x,y) into out (all zero when it was never set). */
    public synchronized void get(int x, int y, Pixel out) {
        SparsePixel p = pixels.get(y * width + x);
        if (p == null) {
            out.set(0, 0, 0);
            out.setA(0);
        } else {
            out.set(p);
        }
    }

    /** Stores a copy of p at (x,y); positions outside the image are ignored. */
    public synchronized void set(int x, int y, Pixel p) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        SparsePixel s = new SparsePixel(x, y);
        s.set(p);
        pixels.put(y * width + x, s);
    }

    /** The stored pixels with their positions. */
    public synchronized ArrayList<SparsePixel> getPixels() {
        return new ArrayList<SparsePixel>(pixels.values());
    }

    /** A dense image of the r, g, b values. */
    public synchronized PrecisionImage flush() {
        PrecisionImage image = new PrecisionImage(new Dimension(width, height));
        for (SparsePixel p : pixels.values()) {
            image.set(p.getX(), p.getY(), p.r(), p.g(), p.b());
        }
        return image;
    }

    public synchronized void dispose() {
        pixels.clear();
    }
}
