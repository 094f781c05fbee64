// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.data;

import iras.mathparser.functions.AnalyticFunction;

import java.util.ArrayList;

/**
 * Graph data defined by an expression y(x): sampled over the graph's x range when drawn (first
 * over [0, 1]).
 */
public class AnalyticFunctionData extends GraphData {

    private static final long serialVersionUID = 1L;

    /** Number of samples over the x range. */
    private static final int SAMPLES = 200;

    private final AnalyticFunction function;

    public AnalyticFunctionData(AnalyticFunction f) {
        function = f;
        sample(0, 1);
    }

    @Override
    public ArrayList<GraphPoint> getPoints(double xMin, double xMax) {
        sample(xMin, xMax);
        return points;
    }

    private void sample(double xMin, double xMax) {
        ArrayList<GraphPoint> list = new ArrayList<GraphPoint>(SAMPLES);
        for (int i = 0; i < SAMPLES; i++) {
            double x = xMin + (xMax - xMin) * i / (SAMPLES - 1);
            list.add(new GraphPoint(x, function.getY(x)));
        }
        points = list;
        applySelection();
    }
}
