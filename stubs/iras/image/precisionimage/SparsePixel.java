// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage;

/**
 * A pixel stored in a SparseImage, together with its position.
 */
public class SparsePixel extends Pixel {
    private static final long serialVersionUID = 1L;

    private final int x, y;

    public SparsePixel(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
