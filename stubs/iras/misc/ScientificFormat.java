// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.util.Locale;

/**
 * A DecimalFormat that switches to exponent notation for large or small magnitudes: a value v
 * is written with the decimal pattern while |log10 |v|| &lt; threshold (and for 0), otherwise as
 * pattern + "E0", e.g. "0.0" gives 5.0E-7. The decimal point is always '.', so the text parses
 * back with Double.parseDouble.
 */
public class ScientificFormat extends DecimalFormat {

    private static final long serialVersionUID = 1L;

    private final DecimalFormat exponent;
    private int threshold = 3;

    public ScientificFormat(String decimalPattern) {
        super(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
        exponent = new DecimalFormat(decimalPattern + "E0", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** Decades around 1 that are written without exponent (default 3). */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public StringBuffer format(double v, StringBuffer result, FieldPosition pos) {
        if (v == 0.0 || Double.isNaN(v) || Double.isInfinite(v)
                || Math.abs(Math.log10(Math.abs(v))) < threshold) {
            return super.format(v, result, pos);
        }
        return exponent.format(v, result, pos);
    }

    @Override
    public StringBuffer format(long v, StringBuffer result, FieldPosition pos) {
        return format((double) v, result, pos);
    }
}
