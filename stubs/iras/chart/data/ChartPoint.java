// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.data;

import iras.chart.parameters.PointParameters;

import java.io.Serializable;

import javax.vecmath.Point3d;

/**
 * One point of a PointData series: position, error, selection flag and display settings.
 */
public class ChartPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    final Point3d point = new Point3d();
    final Point3d error = new Point3d();
    boolean selected = true;
    private PointParameters parameters = new PointParameters();

    ChartPoint(double x, double y) {
        point.set(x, y, 0);
    }

    ChartPoint(ChartPoint src) {
        point.set(src.point);
        error.set(src.error);
        selected = src.selected;
        parameters = src.parameters.copy();
    }

    /** Label, colour and size of this point. */
    public PointParameters getParameters() {
        return parameters;
    }
}
