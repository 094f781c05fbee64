// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.scales;

/**
 * Linear scale: (v - min) / (max - min).
 */
public class LinearScale extends Scale {
    private static final long serialVersionUID = 1L;

    public LinearScale(double min, double max) {
        super(min, max);
    }

    @Override
    public double scale(double v) {
        double span = max - min;
        return span != 0 ? (v - min) / span : 0;
    }
}
