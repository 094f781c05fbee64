// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.functions;

import java.util.ArrayList;
import java.util.Comparator;

import javax.vecmath.Point2d;

/**
 * A piecewise-linear function through points sorted by x. Outside the points it keeps the value
 * of the nearest end point; with no points it is 0.
 */
public class PointFunction extends Function {

    private static final long serialVersionUID = 1L;

    private static final Comparator<Point2d> BY_X = (a, b) -> Double.compare(a.x, b.x);

    private ArrayList<FunctionPoint> points = new ArrayList<FunctionPoint>();

    public PointFunction() {
    }

    /** The live point list. After changing x values directly, call update() to re-sort. */
    public ArrayList<FunctionPoint> getPoints() {
        return points;
    }

    /** The point at exactly x, or null. */
    public Point2d getPoint(double x) {
        ArrayList<FunctionPoint> list = getPoints();
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).x == x)
                return list.get(i);
        return null;
    }

    /** Adds a copy of p at its place in x order. */
    public void addPoint(Point2d p) {
        ArrayList<FunctionPoint> list = getPoints();
        synchronized (list) {
            int i = 0;
            while (i < list.size() && list.get(i).x <= p.x)
                i++;
            list.add(i, new FunctionPoint(p.x, p.y));
        }
    }

    /** Removes all points. */
    public void removePoints() {
        ArrayList<FunctionPoint> list = getPoints();
        synchronized (list) {
            list.clear();
        }
    }

    @Override
    public double getY(double x) {
        ArrayList<FunctionPoint> list = getPoints();
        int n = list.size();
        if (n == 0)
            return 0;
        if (!isSorted(list))
            sort(list);
        Point2d first = list.get(0);
        if (x <= first.x || n == 1)
            return first.y;
        Point2d last = list.get(n - 1);
        if (x >= last.x)
            return last.y;
        // Binary search for the segment [lo, lo+1] holding x.
        int lo = 0, hi = n - 1;
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (list.get(mid).x <= x)
                lo = mid;
            else
                hi = mid;
        }
        Point2d a = list.get(lo);
        Point2d b = list.get(hi);
        if (b.x == a.x)
            return b.y;
        return a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
    }

    private static boolean isSorted(ArrayList<FunctionPoint> list) {
        for (int i = 1; i < list.size(); i++)
            if (list.get(i).x < list.get(i - 1).x)
                return false;
        return true;
    }

    private static void sort(ArrayList<FunctionPoint> list) {
        synchronized (list) {
            list.sort(BY_X);
        }
    }

    /** Re-sorts the points (x values may have been edited) and fires a change. */
    @Override
    public void update() {
        sort(getPoints());
        super.update();
    }

    /** Copies the points of another PointFunction. */
    @Override
    public void copy(Function src) {
        if (!(src instanceof PointFunction) || src == this)
            return;
        ArrayList<FunctionPoint> from = ((PointFunction) src).getPoints();
        ArrayList<FunctionPoint> to = getPoints();
        synchronized (to) {
            to.clear();
            for (int i = 0; i < from.size(); i++)
                to.add(new FunctionPoint(from.get(i).x, from.get(i).y));
        }
    }
}
