// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage;

/**
 * A PrecisionImage with an alpha channel. Its raw files (".araw") carry the alpha values as a
 * fourth channel.
 */
public class TransparentImage extends PrecisionImage {
    private static final long serialVersionUID = 1L;

    public TransparentImage() {
        alpha = new double[0];
    }

    /** A copy of rgb with an alpha channel (zero unless rgb has one). */
    public TransparentImage(PrecisionImage rgb) {
        super(rgb);
        alpha = new double[getWidth() * getHeight()];
        if (rgb.alpha != null) {
            System.arraycopy(rgb.alpha, 0, alpha, 0, alpha.length);
        }
    }

    /** The alpha value at (x,y), 0 outside the image. */
    public double getA(int x, int y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return 0;
        }
        return alpha[y * getWidth() + x];
    }

    /** Sets the alpha channel from an array indexed [x][y] (values outside it stay unchanged). */
    public void setA(double[][] a) {
        int w = Math.min(getWidth(), a.length);
        for (int x = 0; x < w; x++) {
            int h = Math.min(getHeight(), a[x].length);
            for (int y = 0; y < h; y++) {
                alpha[y * getWidth() + x] = a[x][y];
            }
        }
    }

    @Override
    public TransparentImage copy() {
        return new TransparentImage(this);
    }
}
