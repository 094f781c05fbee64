// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.scales;

import java.io.Serializable;

/**
 * Maps data values (e.g. field-vector lengths) to display values between a minimum and a maximum.
 * An auto scale (the default) takes its maximum from the data through setMax.
 */
public abstract class Scale implements Serializable {
    private static final long serialVersionUID = 1L;

    protected double min, max;
    private boolean auto = true;

    protected Scale(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /** The display value of v. */
    public abstract double scale(double v);

    public boolean isAuto() {
        return auto;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /** The display value of the maximum, by which scaled values are divided (1 if it is 0). */
    public double getNormalizationValue() {
        double n = scale(max);
        return n != 0 ? n : 1;
    }
}
