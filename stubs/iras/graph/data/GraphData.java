// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.data;

import iras.graph.parameters.DataParameters;
import iras.misc.Range;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A series of points drawn by a Graph, with its DataParameters.
 */
public class GraphData implements Serializable {

    private static final long serialVersionUID = 1L;

    protected ArrayList<GraphPoint> points = new ArrayList<GraphPoint>();
    private DataParameters parameters = new DataParameters();

    public GraphData() {
    }

    public void add(GraphPoint p) {
        points.add(p);
    }

    /**
     * The points to draw for the x range [xMin, xMax] of the graph; stored data returns all its
     * points.
     */
    public ArrayList<GraphPoint> getPoints(double xMin, double xMax) {
        return points;
    }

    /** The bounding box of the finite points (an empty Range when there are none). */
    public Range getRange() {
        double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
        double yMin = Double.POSITIVE_INFINITY, yMax = Double.NEGATIVE_INFINITY;
        for (GraphPoint p : points) {
            if (!Double.isFinite(p.getX()) || !Double.isFinite(p.getY())) continue;
            xMin = Math.min(xMin, p.getX());
            xMax = Math.max(xMax, p.getX());
            yMin = Math.min(yMin, p.getY());
            yMax = Math.max(yMax, p.getY());
        }
        if (xMin > xMax) return new Range();
        return new Range(xMin, xMax, yMin, yMax);
    }

    /** The settings; never null. */
    public DataParameters getParameters() {
        return parameters;
    }

    public void setParameters(DataParameters p) {
        parameters = p == null ? new DataParameters() : p;
    }

    /** Selects the points whose x lies in the selection window of the parameters. */
    public void applySelection() {
        for (GraphPoint p : points) {
            p.setSelected(p.getX() >= parameters.selectionMin && p.getX() <= parameters.selectionMax);
        }
    }
}
