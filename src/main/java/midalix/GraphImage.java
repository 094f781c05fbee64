/*
 * Serializable settings for a background image on a graph: the file name, the rectangle it spans
 * from min to max, and a transparency that defaults to 0.5.
 */
package midalix;

import java.io.Serializable;

import javax.vecmath.Point2d;

public class GraphImage implements Serializable{

    private Point2d min = new Point2d();
    private Point2d max = new Point2d();
    private String filename = "";
    private double transperancy = 0.5;

    public GraphImage() {
    }

    /**
     * Returns the stored point itself, so changing it changes this object's bounds; the setters
     * likewise keep the caller's instance.
     */
    public Point2d getMin() {
        return min;
    }

    public void setMin(Point2d min) {
        this.min = min;
    }

    public Point2d getMax() {
        return max;
    }

    public void setMax(Point2d max) {
        this.max = max;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public double getTransperancy() {
        return transperancy;
    }

    public void setTransperancy(double transperancy) {
        this.transperancy = transperancy;
    }
}
