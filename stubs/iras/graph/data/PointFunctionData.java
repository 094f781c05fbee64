// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.data;

import iras.mathparser.functions.FunctionPoint;
import iras.mathparser.functions.PointFunction;

/**
 * Graph data holding the points of a point-list function.
 */
public class PointFunctionData extends GraphData {

    private static final long serialVersionUID = 1L;

    public PointFunctionData(PointFunction f) {
        for (FunctionPoint p : f.getPoints()) add(new GraphPoint(p.x, p.y));
    }
}
