// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

/**
 * Linear pixel/value conversions.
 */
public final class UnitConverter {

    private UnitConverter() {
    }

    /** Maps pixel from [p0, p1] linearly onto [v0, v1]; p0 > p1 is allowed (flipped axis). */
    public static double pixelToValue(double p0, double p1, double v0, double v1, double pixel) {
        return v0 + (pixel - p0) * (v1 - v0) / (p1 - p0);
    }

    /** pixels * valueSpan / pixelSpan. */
    public static double pixelToValue(double pixelSpan, double valueSpan, double pixels) {
        return pixels * valueSpan / pixelSpan;
    }

    /** value * pixelSpan / valueSpan. */
    public static double valueToPixel(double pixelSpan, double valueSpan, double value) {
        return value * pixelSpan / valueSpan;
    }
}
