// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Comparator;

import javax.vecmath.Point3d;

/**
 * A series of x/y points, each with an error, a selection flag and its own display settings.
 * It is drawn as a line ("Connected") or as markers ("Scatter").
 */
public class PointData extends ChartData {

    private static final long serialVersionUID = 1L;

    /** Written by writeObject (or left out, see savePoints). */
    private transient ArrayList<ChartPoint> points = new ArrayList<ChartPoint>();

    public PointData() {
    }

    /** Appends a point and returns it, so its display settings can be changed. */
    public ChartPoint addPoint(double x, double y) {
        ChartPoint p = new ChartPoint(x, y);
        points.add(p);
        return p;
    }

    public void setPoint(int i, double x, double y) {
        points.get(i).point.set(x, y, 0);
    }

    /** A copy of point i (z is unused). */
    public Point3d getPoint(int i) {
        return new Point3d(points.get(i).point);
    }

    /** A copy of the error of point i (its y is the y error). */
    public Point3d getError(int i) {
        return new Point3d(points.get(i).error);
    }

    public int size() {
        return points.size();
    }

    public void clear() {
        points.clear();
    }

    /** Sorts the points by x (points with equal x keep their order). */
    public void sort() {
        points.sort(Comparator.comparingDouble(p -> p.point.x));
    }

    /** Index of the first point whose x equals x, or -1 when there is none. */
    public int findPoint(double x) {
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).point.x == x) return i;
        }
        return -1;
    }

    /** A deep copy: points, errors, selection, point settings and series parameters. */
    public PointData copy() {
        PointData c = new PointData();
        c.getParameters().copy(getParameters());
        for (ChartPoint p : points) c.points.add(new ChartPoint(p));
        return c;
    }

    public void setLabel(int index, String label) {
        points.get(index).getParameters().setLabel(label);
    }

    /** The settings object of point i. */
    public ChartPoint getChartPoint(int i) {
        return points.get(i);
    }

    public boolean isPointSelected(int i) {
        return points.get(i).selected;
    }

    public void setPointSelected(int i, boolean selected) {
        points.get(i).selected = selected;
    }

    /** Fresh copies of all points, in index order. */
    public ArrayList<Point3d> getDrawablePoints() {
        ArrayList<Point3d> list = new ArrayList<Point3d>(points.size());
        for (ChartPoint p : points) list.add(new Point3d(p.point));
        return list;
    }

    /**
     * Gaussian smoothing of y over x, in place: each y becomes the Gaussian-weighted mean of all
     * y values, with weights exp(-(dx)^2 / (2 sigma^2)), sigma = fwhm / 2.35482. A fwhm of zero
     * or less leaves the points unchanged.
     */
    public static void convolve(ArrayList<Point3d> pts, double fwhm) {
        if (pts == null || pts.size() < 2 || !(fwhm > 0)) return;
        double sigma = fwhm / (2 * Math.sqrt(2 * Math.log(2)));
        double twoS2 = 2 * sigma * sigma;
        int n = pts.size();
        double[] ys = new double[n];
        for (int i = 0; i < n; i++) {
            double xi = pts.get(i).x;
            double sum = 0, wSum = 0;
            for (int j = 0; j < n; j++) {
                double dx = pts.get(j).x - xi;
                double w = Math.exp(-dx * dx / twoS2);
                sum += w * pts.get(j).y;
                wSum += w;
            }
            ys[i] = sum / wSum;
        }
        for (int i = 0; i < n; i++) pts.get(i).y = ys[i];
    }

    /** Whether the points are written when the series is serialized. */
    protected boolean isSavePoints() {
        return true;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(isSavePoints() ? points : new ArrayList<ChartPoint>());
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        points = (ArrayList<ChartPoint>) in.readObject();
        if (points == null) points = new ArrayList<ChartPoint>();
    }
}
