package valrenex.species.panels.dust;

import iras.mathparser.functions.Function;
import iras.mathparser.functions.FunctionPoint;
import iras.mathparser.functions.PointFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An optical constant (real refractive index n or absorption index k) of a dust material as a
 * function of wavelength, held as points (x = wavelength in metres, y = value) so it can be edited
 * like any point function. It is filled from the material's built-in table and evaluated by
 * interpolation in log wavelength (and in log value for k, which spans decades); outside the
 * points it keeps the value of the nearest end point.
 */
abstract class OpticalConstantFunction extends PointFunction {

    private static final long serialVersionUID = 1L;

    /** Whether the value is interpolated in log space (k) or linearly (n). */
    private boolean logValue;

    /**
     * @param table rows of {wavelength (micron), value}, in increasing wavelength
     * @param logValue interpolate the logarithm of the value
     */
    protected OpticalConstantFunction(double[][] table, boolean logValue) {
        this.logValue = logValue;
        // Rows are appended to the base class's point list with the wavelength converted to
        // metres. For example, 0.55 micron becomes 5.5e-7.
        ArrayList<FunctionPoint> points = getPoints();
        for (int i = 0; i < table.length; i++)
            points.add(new FunctionPoint(table[i][0] * 1e-6, table[i][1]));
    }

    /**
     * The value at wavelength x (metres).
     */
    @Override
    public double getY(double x) {
        ArrayList<FunctionPoint> list = getPoints();
        int n = list.size();
        // With no points at all, the value is 0.
        if (n == 0)
            return 0;
        // Edited points may be out of order, so the list is sorted in place once any pair is found
        // descending. The binary search below needs ascending x.
        synchronized (list) {
            for (int i = 1; i < n; i++) {
                if (list.get(i).x < list.get(i - 1).x) {
                    Collections.sort(list, new Comparator<FunctionPoint>() {
                        public int compare(FunctionPoint a, FunctionPoint b) {
                            return Double.compare(a.x, b.x);
                        }
                    });
                    break;
                }
            }
        }
        FunctionPoint first = list.get(0);
        // Outside the range the value is clamped to the nearest end point. A single point gives a
        // constant.
        if (x <= first.x || n == 1)
            return first.y;
        FunctionPoint last = list.get(n - 1);
        if (x >= last.x)
            return last.y;

        // Binary search for the segment [lo, hi] holding x.
        int lo = 0, hi = n - 1;
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (list.get(mid).x <= x)
                lo = mid;
            else
                hi = mid;
        }
        FunctionPoint a = list.get(lo);
        FunctionPoint b = list.get(hi);
        // Two points at the same wavelength give the upper one's value instead of dividing by
        // zero.
        if (b.x == a.x)
            return b.y;

        // Position within the segment in log wavelength (linear if an edited point is not > 0).
        double t;
        // Example: a.x = 1e-6, b.x = 1e-5 and x = 3.16e-6 give t of about 0.5.
        if (a.x > 0)
            t = Math.log(x / a.x) / Math.log(b.x / a.x);
        else
            t = (x - a.x) / (b.x - a.x);

        // At t = 0.5 between 0.1 and 1.0 this gives about 0.316, not 0.55. If either value is not
        // positive, it falls back to linear.
        if (logValue && a.y > 0 && b.y > 0)
            return Math.exp(Math.log(a.y) + t * Math.log(b.y / a.y));
        return a.y + t * (b.y - a.y);
    }

    @Override
    public void copy(Function src) {
        // The interpolation mode travels with the points. A source of another type leaves this
        // function's own mode unchanged.
        super.copy(src);
        if (src instanceof OpticalConstantFunction)
            logValue = ((OpticalConstantFunction) src).logValue;
    }
}
