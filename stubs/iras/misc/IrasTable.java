// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

/**
 * A table of num y samples spaced evenly on [min, max], read with linear interpolation.
 * All samples start at 0.
 */
public class IrasTable {

    private final double min;
    private final double max;
    private final double[] y;

    public IrasTable(double min, double max, int num) {
        this.min = min;
        this.max = max;
        this.y = new double[num];
    }

    /**
     * Linearly interpolated y at x.
     * @throws IllegalArgumentException if x lies outside [min, max]
     */
    public double getY(double x) {
        if (x < min || x > max || Double.isNaN(x)) {
            throw new IllegalArgumentException("x=" + x + " outside table [" + min + ", " + max + "]");
        }
        if (y.length == 1 || max == min) {
            return y[0];
        }
        double pos = (x - min) / (max - min) * (y.length - 1);
        int i = Math.min((int) pos, y.length - 2);
        double f = pos - i;
        return y[i] + (y[i + 1] - y[i]) * f;
    }
}
