// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.data;

import iras.mathparser.functions.PointFunction;

import java.util.ArrayList;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

/**
 * Point data that also acts as a function: y(x) interpolated through its points. Model data uses
 * it with savePoints false, so its points are rebuilt instead of saved.
 */
public class PointFunctionData extends PointData {

    private static final long serialVersionUID = 1L;

    private boolean savePoints = true;

    public PointFunctionData() {
    }

    /** False leaves the points out of serialization. */
    public void setSavePoints(boolean save) {
        savePoints = save;
    }

    @Override
    protected boolean isSavePoints() {
        return savePoints;
    }

    /** A new piecewise-linear function through the current points, in x order. */
    public PointFunction getFunction() {
        ArrayList<Point3d> pts = getDrawablePoints();
        pts.sort((a, b) -> Double.compare(a.x, b.x));
        PointFunction f = new PointFunction();
        for (Point3d p : pts) f.addPoint(new Point2d(p.x, p.y));
        return f;
    }
}
