// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

/**
 * An axis-aligned box [xMin,xMax] x [yMin,yMax] x [zMin,zMax], also used as a 1-D or 2-D range.
 * A new Range() is empty: it contains nothing, its bounds read as 0, and the first point or range
 * included becomes its extent. Any setter makes the range non-empty.
 */
public class Range implements Serializable {

    private static final long serialVersionUID = 1L;

    private double xMin, xMax, yMin, yMax, zMin, zMax;

    /** True until a bound is set or something is included. */
    private boolean empty = true;

    /** Creates an empty range. */
    public Range() {
    }

    /** Copy constructor. */
    public Range(Range r) {
        set(r);
    }

    public Range(Point3d min, Point3d max) {
        set(min, max);
    }

    /** A cube of half side halfSize around center. */
    public Range(Point3d center, double halfSize) {
        set(center.x - halfSize, center.x + halfSize, center.y - halfSize, center.y + halfSize,
                center.z - halfSize, center.z + halfSize);
    }

    /** An x range; y and z are [0,0]. */
    public Range(double xMin, double xMax) {
        set(xMin, xMax);
    }

    /** An x/y range; z is [0,0]. */
    public Range(double xMin, double xMax, double yMin, double yMax) {
        set(xMin, xMax, yMin, yMax);
    }

    public Range(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax) {
        set(xMin, xMax, yMin, yMax, zMin, zMax);
    }

    // ---------------------------------------------------------------- setters

    /** Copies r, including its empty state. */
    public void set(Range r) {
        xMin = r.xMin;
        xMax = r.xMax;
        yMin = r.yMin;
        yMax = r.yMax;
        zMin = r.zMin;
        zMax = r.zMax;
        empty = r.empty;
    }

    public void set(Point3d min, Point3d max) {
        set(min.x, max.x, min.y, max.y, min.z, max.z);
    }

    /** Sets the x range only; y and z keep their values. */
    public void set(double xMin, double xMax) {
        setX(xMin, xMax);
    }

    /** Sets the x and y ranges; z keeps its value. */
    public void set(double xMin, double xMax, double yMin, double yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        empty = false;
    }

    public void set(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax) {
        set(xMin, xMax, yMin, yMax);
        this.zMin = zMin;
        this.zMax = zMax;
    }

    public void setX(double min, double max) {
        xMin = min;
        xMax = max;
        empty = false;
    }

    public void setxMin(double v) {
        xMin = v;
        empty = false;
    }

    public void setxMax(double v) {
        xMax = v;
        empty = false;
    }

    public void setyMin(double v) {
        yMin = v;
        empty = false;
    }

    public void setyMax(double v) {
        yMax = v;
        empty = false;
    }

    public void setzMin(double v) {
        zMin = v;
        empty = false;
    }

    public void setzMax(double v) {
        zMax = v;
        empty = false;
    }

    /** Makes the range empty again. */
    public void clear() {
        xMin = xMax = yMin = yMax = zMin = zMax = 0.0;
        empty = true;
    }

    // ---------------------------------------------------------------- getters

    public double xMin() {
        return xMin;
    }

    public double xMax() {
        return xMax;
    }

    public double yMin() {
        return yMin;
    }

    public double yMax() {
        return yMax;
    }

    public double zMin() {
        return zMin;
    }

    public double zMax() {
        return zMax;
    }

    /** A new point holding the lower corner. */
    public Point3d getMin() {
        return new Point3d(xMin, yMin, zMin);
    }

    /** A new point holding the upper corner. */
    public Point3d getMax() {
        return new Point3d(xMax, yMax, zMax);
    }

    public double getWidth() {
        return xMax - xMin;
    }

    public double getHeight() {
        return yMax - yMin;
    }

    public double getDepth() {
        return zMax - zMin;
    }

    public Point3d getCenterPoint() {
        return new Point3d((xMin + xMax) / 2.0, (yMin + yMax) / 2.0, (zMin + zMax) / 2.0);
    }

    /** Length of the box diagonal. */
    public double getDiagonal() {
        double w = getWidth(), h = getHeight(), d = getDepth();
        return Math.sqrt(w * w + h * h + d * d);
    }

    /** width * height. */
    public double getArea() {
        return getWidth() * getHeight();
    }

    // ---------------------------------------------------------------- tests and operations

    /** True if p lies inside the box (bounds included). An empty range contains nothing. */
    public boolean inRange(Tuple3d p) {
        return inRange(p, true, true, true);
    }

    /** Like inRange(p), but only the flagged axes are tested. */
    public boolean inRange(Tuple3d p, boolean useX, boolean useY, boolean useZ) {
        if (empty) {
            return false;
        }
        if (useX && (p.x < xMin || p.x > xMax)) {
            return false;
        }
        if (useY && (p.y < yMin || p.y > yMax)) {
            return false;
        }
        return !(useZ && (p.z < zMin || p.z > zMax));
    }

    /** Tests x and y only. */
    public boolean inRange(double x, double y) {
        return !empty && x >= xMin && x <= xMax && y >= yMin && y <= yMax;
    }

    /** Grows the range to contain p; an empty range becomes the point itself. */
    public void includePoint(Tuple3d p) {
        if (empty) {
            set(p.x, p.x, p.y, p.y, p.z, p.z);
            return;
        }
        xMin = Math.min(xMin, p.x);
        xMax = Math.max(xMax, p.x);
        yMin = Math.min(yMin, p.y);
        yMax = Math.max(yMax, p.y);
        zMin = Math.min(zMin, p.z);
        zMax = Math.max(zMax, p.z);
    }

    /** Grows the range to contain r; an empty r changes nothing. */
    public void include(Range r) {
        if (r.empty) {
            return;
        }
        if (empty) {
            set(r);
            return;
        }
        includePoint(r.getMin());
        includePoint(r.getMax());
    }

    /** True if the two boxes overlap on all three axes (touching counts). */
    public boolean intersects(Range r) {
        return overlap(r, true, true, true);
    }

    /** True if the two boxes overlap on each flagged axis (touching counts). */
    public boolean overlap(Range r, boolean x, boolean y, boolean z) {
        if (empty || r.empty) {
            return false;
        }
        if (x && (r.xMin > xMax || xMin > r.xMax)) {
            return false;
        }
        if (y && (r.yMin > yMax || yMin > r.yMax)) {
            return false;
        }
        return !(z && (r.zMin > zMax || zMin > r.zMax));
    }
}
